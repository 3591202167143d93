package com.talvabex.allfestivalapp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talvabex.allfestivalapp.R;

import unnamed.BaseFullscreenActivity;
import unnamed.ConfirmDialog;
import unnamed.DialogFinishListener;
import unnamed.EraserFragment;
import unnamed.LoadCallback;

/**
 * The background eraser: hosts EraserFragment (its arguments are this activity's extras "img_file_path" and
 * "bg_image"), with undo, redo and save in the toolbar. The fragment returns the cut-out as RESULT_OK with
 * "img_file_path".
 */
public class EraserActivity extends BaseFullscreenActivity implements View.OnClickListener {

  public LoadCallback eraserListener;
  private EraserFragment fragment;
  private View btnUndo;
  private View btnRedo;
  private TextView txtUndoCount;
  private TextView txtRedoCount;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_eraser);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    btnUndo = findViewById(R.id.btnUndo);
    btnRedo = findViewById(R.id.btnRedo);
    txtUndoCount = (TextView) findViewById(R.id.txtUndoCount);
    txtRedoCount = (TextView) findViewById(R.id.txtRedoCount);
    btnUndo.setOnClickListener(this);
    btnRedo.setOnClickListener(this);
    fragment = (EraserFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    if (fragment == null) {
      fragment = EraserFragment.newInstance(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
  }

  @Override
  public void onClick(View v) {
    if (eraserListener == null) {
      return;
    }
    if (v == btnUndo) {
      eraserListener.onUndo();
    } else {
      eraserListener.onRedo();
    }
  }

  public void setUndoAlpha(float alpha) {
    btnUndo.setAlpha(alpha);
  }

  public void setRedoAlpha(float alpha) {
    btnRedo.setAlpha(alpha);
  }

  public void updateUndoRedoCount(int undoCount, int redoCount) {
    txtUndoCount.setText(String.valueOf(undoCount));
    txtRedoCount.setText(String.valueOf(redoCount));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_eraser, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    menu.findItem(R.id.action_save).setEnabled(!EraserFragment.isSaving);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_save && !EraserFragment.isSaving) {
      fragment.new MaskPrepareTask((byte) 0).execute();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.dialog_confirm), getString(R.string.exit_dialog),
        getString(R.string.yes), getString(R.string.no));
    dialog.setListener(new DialogFinishListener(fragment));
    ConfirmDialog.show(dialog, this);
  }
}

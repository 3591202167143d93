package com.talvabex.allfestivalapp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.talvabex.allfestivalapp.R;

import unnamed.BaseFragment;

/**
 * Hosts the BaseFragment handed in the extra "EXTRA_FRAGMENT_SIGNUP", with the extra "bundle" as its arguments.
 */
public class BaseFragmentActivity extends AppCompatActivity {

  public TextView toolbarTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_fragment);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);

    if (savedInstanceState == null) {
      BaseFragment fragment = (BaseFragment) getIntent().getSerializableExtra("EXTRA_FRAGMENT_SIGNUP");
      if (fragment == null) {
        finish();
        return;
      }
      fragment.setArguments(getIntent().getBundleExtra("bundle"));
      getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
  }
}

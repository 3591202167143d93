package com.talvabex.allfestivalapp.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.talvabex.allfestivalapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.AdManager;
import unnamed.AssetReader;
import unnamed.BackgroundAdapter;
import unnamed.BaseFullscreenActivity;
import unnamed.CatalogBySubCatFragment;
import unnamed.Category;
import unnamed.CategoryLinkResponse;
import unnamed.ColorAdapter;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;
import unnamed.DimenUtils;
import unnamed.EffectImageView;
import unnamed.FileHelper;
import unnamed.FilterFactory;
import unnamed.FontAdapter;
import unnamed.FontEntry;
import unnamed.GlideImageLoader;
import unnamed.ImageCacheProvider;
import unnamed.ImageItem2;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageResponseListener;
import unnamed.ImageStickerView;
import unnamed.NetworkUtils;
import unnamed.PreferenceStore;
import unnamed.ResultCallback;
import unnamed.ShareImageFragment;
import unnamed.StickerView;
import unnamed.TextFlag;

/**
 * The editor: the picture of "img_file_path" (filters, eraser) over the background of "bg_image", under the frame of
 * "frame_image", with pictures and text stickers over them. Done saves the composed picture and opens the share screen.
 */
public class BackgroundActivity extends BaseFullscreenActivity implements View.OnClickListener, ResultCallback {

  static final int REQUEST_ERASE = 2;

  /** A picture added over the background: its view and where it came from. */
  public static class SampleImage {
    public int viewId;
    public String path;
  }

  View rootLayout, editorLayout, imageMenuLayout, imageToolLayout, textMenuLayout;
  FrameLayout stickerContainer, sampleImgContainer;
  EffectImageView effectImageView;
  ImageView compareImageView;
  Bitmap originalBitmap, savedBitmap;
  boolean isTextEdit, isBtnLongClick;
  int selectedViewId = -1, selectedMenu, selectedPosition = -1;
  ArrayList<SampleImage> sampleImgPathList = new ArrayList<>();
  ArrayList<ImageItem2> sampleItems = new ArrayList<>();
  ArrayList<TextFlag> colors = new ArrayList<>();
  String bgUrl, frameUrl, pictureUrl;
  ImageLoader imageLoader;
  InterstitialAd saveAd, itemAd;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_background);
    rootLayout = findViewById(R.id.rootLayout);
    editorLayout = findViewById(R.id.editorLayout);
    imageMenuLayout = findViewById(R.id.imageMenuLayout);
    imageToolLayout = findViewById(R.id.imageToolLayout);
    textMenuLayout = findViewById(R.id.textMenuLayout);
    stickerContainer = (FrameLayout) findViewById(R.id.stickerContainer);
    sampleImgContainer = (FrameLayout) findViewById(R.id.sampleImgContainer);
    effectImageView = (EffectImageView) findViewById(R.id.effectImageView);
    compareImageView = (ImageView) findViewById(R.id.compareImageView);
    imageLoader = new GlideImageLoader(getApplicationContext());

    findViewById(R.id.btnDone).setOnClickListener(new DoneClickListener(this));
    findViewById(R.id.btnMore).setOnClickListener(new MoreClickListener(this));
    findViewById(R.id.btnCompare).setOnLongClickListener(new CompareLongClickListener(this));
    findViewById(R.id.btnCompare).setOnTouchListener(new CompareTouchListener(this));
    findViewById(R.id.btnText).setOnClickListener(this);
    findViewById(R.id.btnErase).setOnClickListener(this);
    findViewById(R.id.btnClearAll).setOnClickListener(this);
    findViewById(R.id.btnDeleteImage).setOnClickListener(this);
    stickerContainer.setOnTouchListener(new ContainerTouchListener(this, new ContainerTapListener(this)));

    ArrayList<FontEntry> fonts = new ArrayList<>();
    for (String path : getResources().getStringArray(R.array.text_fonts)) {
      FontEntry font = new FontEntry(path.substring(6, path.length() - 4), Typeface.createFromAsset(getAssets(), path));
      font.path = path;
      fonts.add(font);
    }
    FontAdapter fontAdapter = new FontAdapter(this, fonts);
    fontAdapter.clickListener = new FontClickListener(this, fonts);
    ((RecyclerView) findViewById(R.id.fontList)).setAdapter(fontAdapter);
    for (String code : getResources().getStringArray(R.array.text_colors)) {
      TextFlag color = new TextFlag();
      color.text = code;
      colors.add(color);
    }
    ColorAdapter colorAdapter = new ColorAdapter(this, colors);
    colorAdapter.clickListener = this;
    ((RecyclerView) findViewById(R.id.colorList)).setAdapter(colorAdapter);
    // the pictures to put over the background: the images of the app's offline catalogs
    String catalogs = AssetReader.readAsset(this, "frame_catalog.json");
    for (Category catalog : new Gson().fromJson(catalogs, CategoryLinkResponse.class).getResponse().categoryList) {
      sampleItems.addAll(catalog.getImageList());
    }
    BackgroundAdapter sampleAdapter = new BackgroundAdapter(this, imageLoader, sampleItems, 4);
    sampleAdapter.clickListener = this;
    ((RecyclerView) findViewById(R.id.sampleImgList)).setAdapter(sampleAdapter);
    ViewGroup filterList = (ViewGroup) findViewById(R.id.filterList);
    for (int i = 0; i < 18; i++) {
      TextView filter = (TextView) getLayoutInflater().inflate(R.layout.card_text, filterList, false);
      filter.setText(String.valueOf(i));
      filter.setTag(i);
      filter.setOnClickListener(this);
      filterList.addView(filter);
    }

    saveAd = loadAd(R.string.interstitial_ad1_crop_done, new SaveAdListener(this));
    itemAd = loadAd(R.string.interstitial_ad2_catalog_view, new ItemAdListener(this));

    bgUrl = getIntent().getStringExtra("bg_image");
    frameUrl = getIntent().getStringExtra("frame_image");
    pictureUrl = getIntent().getStringExtra("img_file_path");
    ProgressBar bgProgress = (ProgressBar) findViewById(R.id.bgProgress);
    if (bgUrl != null && bgUrl.length() > 0) {
      imageLoader.loadImage((ImageView) findViewById(R.id.bgImage), bgUrl, new BackgroundLoadListener(this, bgProgress));
    } else {
      bgProgress.setVisibility(View.GONE);
    }
    if (frameUrl != null && frameUrl.length() > 0) {
      imageLoader.loadImage((ImageView) findViewById(R.id.frameImage), frameUrl, null);
    }
    if (pictureUrl != null) {
      loadPicture();
    }
  }

  private InterstitialAd loadAd(int adUnitId, AdListener listener) {
    InterstitialAd ad = new InterstitialAd(this);
    ad.setAdUnitId(getString(adUnitId));
    ad.setAdListener(listener);
    ad.loadAd(AdManager.buildAdRequest());
    return ad;
  }

  /**
   * Shows the picture of pictureUrl as it is, the base of the filters and of the compare button. Its file is rewritten
   * under the same name (the crop, the eraser's cut-out), so it is read past Glide's caches.
   */
  void loadPicture() {
    ImageCacheProvider.with(this).asBitmap().load(pictureUrl)
        .apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE))
        .into(new ImageResponseListener<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        originalBitmap = bitmap;
        effectImageView.setImageBitmap(bitmap);
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnText:
        isTextEdit = false;
        showTextDialog(this, "", isTextEdit);
        break;
      case R.id.btnErase:
        if (pictureUrl != null) {
          Intent intent = new Intent(this, EraserActivity.class);
          intent.putExtra("img_file_path", pictureUrl);
          intent.putExtra("bg_image", bgUrl);
          startActivityForResult(intent, REQUEST_ERASE);
        }
        break;
      case R.id.btnClearAll:
        confirm(R.string.reset_dialog, new ClearAllDialogListener(this));
        break;
      case R.id.btnDeleteImage:
        confirm(R.string.del_dialog, new DeleteImageDialogListener(this, sampleImgContainer.findViewById(selectedViewId)));
        break;
      default:
        if (v instanceof ImageStickerView) {
          selectedViewId = v.getId();
          onViewSelected(selectedViewId);
        } else if (originalBitmap != null) {
          effectImageView.setImageBitmap(FilterFactory.createFilter(this, (Integer) v.getTag()).apply(originalBitmap));
        }
    }
  }

  private void confirm(int messageId, ConfirmDialogListener listener) {
    ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.dialog_confirm), getString(messageId),
        getString(R.string.yes), getString(R.string.no));
    dialog.setListener(listener);
    ConfirmDialog.show(dialog, this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_ERASE && resultCode == RESULT_OK) {
      pictureUrl = FileHelper.getFileUri(data.getStringExtra("img_file_path"));
      loadPicture();
    }
  }

  /** A colour of the text menu: the selected text takes it. */
  @Override
  public void onResult(int position) {
    StickerView sticker = (StickerView) stickerContainer.findViewById(selectedViewId);
    if (sticker != null) {
      sticker.setEditTextColor(Color.parseColor(colors.get(position).text));
    }
  }

  @Override
  public void onResult(int resultCode, Object data) {
  }

  /** A picture of the list: it goes over the background, selected. */
  @Override
  public void onResult(int layoutType, String url) {
    ImageStickerView picture = new ImageStickerView(this);
    picture.setId(View.generateViewId());
    picture.setOnClickListener(this);
    picture.setImageFromURI(url);
    int size = DimenUtils.dpToPx(150);
    sampleImgContainer.addView(picture, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    SampleImage sampleImage = new SampleImage();
    sampleImage.viewId = picture.getId();
    sampleImage.path = url;
    sampleImgPathList.add(sampleImage);
    selectedPosition = -1;
    for (int i = 0; i < sampleItems.size() && selectedPosition == -1; i++) {
      if (url.equals(sampleItems.get(i).getCompressedImg())) selectedPosition = i;
    }
    imageMenuLayout.setVisibility(View.VISIBLE);
    imageToolLayout.setVisibility(View.VISIBLE);
    selectedViewId = picture.getId();
  }

  /** Done: the interstitial first when one is loaded and the user has not bought ad-free, then saving. */
  void handleViewClick() {
    InterstitialAd ad = selectedPosition == -1 ? saveAd : itemAd;
    if (!PreferenceStore.getInstance().isAdFreePurchased() && ad.isLoaded()) {
      ad.show();
    } else {
      continueAfterAd();
    }
  }

  /** Saves the composed picture as a PNG and opens the share screen with it. */
  void continueAfterAd() {
    resetStickerSelection();
    Bitmap composed = Bitmap.createBitmap(editorLayout.getWidth(), editorLayout.getHeight(), Bitmap.Config.ARGB_8888);
    editorLayout.draw(new Canvas(composed));
    String name = "AllFestival_" + new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
    String path = FileHelper.saveBitmap(this, composed, "AllFestival", name, Bitmap.CompressFormat.PNG);
    if (path == null) {
      Snackbar.make(rootLayout, R.string.err_save_img, Snackbar.LENGTH_LONG).show();
      return;
    }
    Intent intent = new Intent(this, BaseFragmentActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("img_file_path", path);
    intent.putExtra("bundle", bundle);
    intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new ShareImageFragment());
    startActivity(intent);
  }

  View getCurrentView() {
    return effectImageView;
  }

  void resetStickerSelection() {
    for (int i = 0; i < stickerContainer.getChildCount(); i++) {
      ((StickerView) stickerContainer.getChildAt(i)).setViewActivation(false);
    }
  }

  void onViewSelected(int viewId) {
    findViewById(viewId).bringToFront();
  }

  void onStickersCleared() {
    selectedViewId = -1;
    hideTextMenu(this);
  }

  /** Adds a text sticker, or sets the text of the selected one. */
  void setText(String text, boolean isEdit) {
    StickerView sticker = isEdit ? (StickerView) stickerContainer.findViewById(selectedViewId) : new StickerView(this);
    if (!isEdit) {
      sticker.setId(View.generateViewId());
      sticker.maxWidth = stickerContainer.getWidth();
      sticker.maxHeight = stickerContainer.getHeight();
      stickerContainer.addView(sticker);
    }
    sticker.setViewText(text);
    if (!isEdit) {
      TextStickerListener listener = new TextStickerListener(this, sticker);
      sticker.setOnFitViewOperationListener(listener);
      listener.onTouchDown();
    }
  }

  /** Hides the text menu. */
  static void hideTextMenu(BackgroundActivity activity) {
    activity.selectedMenu = 0;
    activity.textMenuLayout.setVisibility(View.GONE);
  }

  /** Shows the text menu: fonts and colours. */
  static void showTextMenu(BackgroundActivity activity) {
    activity.selectedMenu = 5;
    activity.textMenuLayout.setVisibility(View.VISIBLE);
  }

  /** Removes every text sticker. */
  static void removeAllStickers(BackgroundActivity activity) {
    activity.stickerContainer.removeAllViews();
  }

  /** Opens the server's list of catalogs of the current kind: frames (48) or backgrounds (49). */
  static void openCatalogList(BackgroundActivity activity) {
    boolean isFrame = activity.frameUrl != null && activity.frameUrl.length() > 0;
    Intent i = new Intent(activity, BaseFragmentActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("sub+category_id", isFrame ? 48 : 49);
    bundle.putString("api_name", isFrame ? "https://203.0.113.10/app_backend/api/public/api/getCatalogBySubCategoryId"
        : "https://203.0.113.10/app_backend/api/public/api/getBackgroundCatalogBySubCategoryId");
    i.putExtra("bundle", bundle);
    i.putExtra("EXTRA_FRAGMENT_SIGNUP", new CatalogBySubCatFragment());
    activity.startActivity(i);
  }

  /** A font of the text menu: the selected text takes it. */
  static void setStickerFont(BackgroundActivity activity, int position, String path) {
    StickerView sticker = (StickerView) activity.stickerContainer.findViewById(activity.selectedViewId);
    if (sticker != null) {
      sticker.getFitView().typefacePos = position;
      sticker.setEditTextTypeface(Typeface.createFromAsset(activity.getAssets(), path));
    }
  }

  /** Records the selected item's event (analytics, which here only logs, as HomeFragment.pushGetCatalogEvent). */
  static void pushGetItemEvent(BackgroundActivity activity, String itemId) {
    Log.i("BackgroundActivity", "get item: " + itemId);
  }

  /** The text dialog: a new text, or the selected one's when isEdit. */
  static void showTextDialog(final BackgroundActivity activity, String text, final boolean isEdit) {
    final EditText input = new EditText(activity);
    input.setText(text);
    new AlertDialog.Builder(activity).setView(input)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            activity.setText(input.getText().toString(), isEdit);
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  static final class DoneClickListener implements View.OnClickListener {
    final BackgroundActivity activity;

    DoneClickListener(BackgroundActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
      activity.handleViewClick();
    }
  }

  static final class TextStickerListener implements StickerView.OnStickerOperationListener {
    final BackgroundActivity activity;
    final StickerView stickerView;

    TextStickerListener(BackgroundActivity activity, StickerView stickerView) {
      this.activity = activity;
      this.stickerView = stickerView;
    }

    @Override
    public final void onTouchDown() {
      activity.resetStickerSelection();
      stickerView.setViewActivation(true);
      activity.selectedViewId = stickerView.getId();
      activity.onViewSelected(activity.selectedViewId);
      showTextMenu(activity);
    }

    @Override
    public final void onDelete() {
      if (activity.stickerContainer.getChildCount() == 0) {
        hideTextMenu(activity);
      }
    }

    @Override
    public final void onTap() {
      activity.isTextEdit = true;
      activity.selectedViewId = stickerView.getId();
      activity.onViewSelected(activity.selectedViewId);
      showTextDialog(activity, stickerView.getFitView().getText().toString(), activity.isTextEdit);
      showTextMenu(activity);
    }
  }

  static final class ContainerTapListener extends GestureDetector.SimpleOnGestureListener {
    final BackgroundActivity activity;

    ContainerTapListener(BackgroundActivity activity) {
      this.activity = activity;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
      new StringBuilder("stickerContainer onSingleTapConfirmed() -> ").append(activity.selectedMenu);
      if (activity.selectedMenu == 5) {
        activity.resetStickerSelection();
      }
      return true;
    }
  }

  static final class FontClickListener implements ResultCallback {
    final BackgroundActivity activity;
    final ArrayList<FontEntry> items;

    FontClickListener(BackgroundActivity activity, ArrayList<FontEntry> items) {
      this.activity = activity;
      this.items = items;
    }

    @Override
    public final void onResult(int position) {
      setStickerFont(activity, position, items.get(position).path);
    }

    @Override
    public final void onResult(int position, Object return_value) {
    }

    @Override
    public final void onResult(int position, String value) {
    }
  }

  static final class ClearAllDialogListener implements ConfirmDialogListener {
    final BackgroundActivity activity;

    ClearAllDialogListener(BackgroundActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onDialogResult(int which) {
      if (which == Dialog.BUTTON_POSITIVE) {
        removeAllStickers(activity);
        activity.onStickersCleared();
      }
    }
  }

  static final class SaveAdListener extends AdListener {
    final BackgroundActivity activity;

    SaveAdListener(BackgroundActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
      super.onAdClosed();
      activity.continueAfterAd();
    }

    @Override
    public final void onAdLoaded() {
      super.onAdLoaded();
    }
  }

  static final class DeleteImageDialogListener implements ConfirmDialogListener {
    final BackgroundActivity activity;
    final View view;

    DeleteImageDialogListener(BackgroundActivity activity, View view) {
      this.activity = activity;
      this.view = view;
    }

    @Override
    public final void onDialogResult(int which) {
      if (which == Dialog.BUTTON_POSITIVE) {
        // to remove view from frameview
        activity.sampleImgContainer.removeView(view);
        // if framecontainer count is 0
        if (activity.sampleImgContainer.getChildCount() == 0) {
          activity.imageMenuLayout.setVisibility(View.GONE);
          activity.imageToolLayout.setVisibility(View.GONE);
        }
        new StringBuilder("sampleImgPathList size(Before): ").append(activity.sampleImgPathList.size());
        // remove sample item from sampleImgPathList(arraylist)
        for (BackgroundActivity.SampleImage data : activity.sampleImgPathList) {
          if (data.viewId == activity.selectedViewId) {
            new StringBuilder("Matched found @ ").append(data.toString());
            activity.sampleImgPathList.remove(data); // remove item
            break;
          }
        }
        new StringBuilder("sampleImgPathList size(After): ").append(activity.sampleImgPathList.size());
      }
    }
  }

  static final class BackgroundLoadListener implements ImageLoadListener<Drawable> {
    final BackgroundActivity activity;
    final ProgressBar progressBar;

    BackgroundLoadListener(BackgroundActivity activity, ProgressBar progressBar) {
      this.activity = activity;
      this.progressBar = progressBar;
    }

    @Override
    public final boolean onLoadFailed() {
      progressBar.setVisibility(View.GONE);
      return false;
    }

    @Override
    public final boolean onLoadSuccess() {
      progressBar.setVisibility(View.GONE);
      return false;
    }
  }

  static final class MoreClickListener implements View.OnClickListener {
    final BackgroundActivity activity;

    MoreClickListener(BackgroundActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
      if (NetworkUtils.isNetworkAvailable()) {
        openCatalogList(activity);
      } else {
        Toast.makeText(activity.getApplicationContext(), R.string.err_no_internet, Toast.LENGTH_LONG).show();
      }
    }
  }

  static final class ContainerTouchListener implements View.OnTouchListener {
    final BackgroundActivity activity;
    final GestureDetector.SimpleOnGestureListener listener;

    ContainerTouchListener(BackgroundActivity activity, GestureDetector.SimpleOnGestureListener listener) {
      this.activity = activity;
      this.listener = listener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
      listener.onSingleTapConfirmed(motionEvent);
      return false;
    }
  }

  static final class CompareLongClickListener implements View.OnLongClickListener {
    final BackgroundActivity activity;

    CompareLongClickListener(BackgroundActivity activity) {
      this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
      try {
        View currentView = activity.getCurrentView();
        if (currentView != null && currentView instanceof EffectImageView) {
          EffectImageView imgAdjEffect = (EffectImageView) currentView;
          BitmapDrawable bitmapDrawable = (BitmapDrawable) imgAdjEffect.getDrawable();
          if (bitmapDrawable == null) return false;
          Bitmap bmp = bitmapDrawable.getBitmap();
          if (bmp == null) return false;
          // Keep the edited bitmap and show the original one while the button is held
          activity.savedBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
          activity.isBtnLongClick = true;
          imgAdjEffect.setVisibility(View.GONE);
          activity.compareImageView.setVisibility(View.VISIBLE);
          activity.compareImageView.setImageBitmap(activity.originalBitmap);
          activity.compareImageView.setImageMatrix(imgAdjEffect.getMatrix());
          new StringBuilder("onLongClick() -> isBtnLongClick:").append(activity.isBtnLongClick);
        }
      } catch (Throwable err) {
        err.printStackTrace();
      }
      return true;
    }
  }

  static final class CompareTouchListener implements View.OnTouchListener {
    final BackgroundActivity activity;

    CompareTouchListener(BackgroundActivity activity) {
      this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
      if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
        new StringBuilder("setOnTouchListener() -> isBtnLongClick:").append(activity.isBtnLongClick);
        if (activity.isBtnLongClick) {
          activity.isBtnLongClick = false;
          // Restore the edited bitmap once the long press ends
          if (activity.savedBitmap != null) {
            View currentView = activity.getCurrentView();
            if (currentView != null && currentView instanceof EffectImageView) {
              EffectImageView imgAdjEffect = (EffectImageView) currentView;
              imgAdjEffect.setImageBitmap(activity.savedBitmap);
              activity.compareImageView.setVisibility(View.GONE);
              imgAdjEffect.setVisibility(View.VISIBLE);
            }
          }
        }
      }
      return false;
    }
  }

  static final class ItemAdListener extends AdListener {
    final BackgroundActivity activity;

    ItemAdListener(BackgroundActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onAdOpened() {
      super.onAdOpened();
    }

    @Override
    public final void onAdClosed() {
      super.onAdClosed();
      activity.continueAfterAd();
      pushGetItemEvent(activity, String.valueOf(activity.selectedPosition));
    }

    @Override
    public final void onAdLeftApplication() {
      super.onAdLeftApplication();
    }

    @Override
    public final void onAdLoaded() {
      super.onAdLoaded();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
      super.onAdFailedToLoad(errorCode);
      switch (errorCode) {
        case AdRequest.ERROR_CODE_NETWORK_ERROR:
          Snackbar.make(activity.rootLayout, R.string.err_no_internet, Snackbar.LENGTH_LONG).show();
          break;
        default:
          break;
      }
    }

  }
}

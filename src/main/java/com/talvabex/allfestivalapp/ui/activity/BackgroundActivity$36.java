package com.talvabex.allfestivalapp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import unnamed.EffectImageView;

final class BackgroundActivity$36 implements View.OnLongClickListener {
  final BackgroundActivity activity;

  BackgroundActivity$36(BackgroundActivity activity) {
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

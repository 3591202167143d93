package com.talvabex.allfestivalapp.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import unnamed.ImageLoadListener;

final class BackgroundActivity$31 implements ImageLoadListener<Drawable> {
  final BackgroundActivity activity;
  final ProgressBar progressBar;

  BackgroundActivity$31(BackgroundActivity activity, ProgressBar progressBar) {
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

package com.talvabex.allfestivalapp.ui.activity;

import com.google.android.gms.ads.AdListener;

final class BackgroundActivity$29 extends AdListener {
  final BackgroundActivity activity;

  BackgroundActivity$29(BackgroundActivity activity) {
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

package com.talvabex.allfestivalapp.ui.activity;

import android.support.design.widget.Snackbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.talvabex.allfestivalapp.R;

final class BackgroundActivity$38 extends AdListener {
  final BackgroundActivity activity;

  BackgroundActivity$38(BackgroundActivity activity) {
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
    BackgroundActivity.access$4300(activity, String.valueOf(activity.selectedPosition));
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

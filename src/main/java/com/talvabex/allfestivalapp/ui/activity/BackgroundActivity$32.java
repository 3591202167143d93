package com.talvabex.allfestivalapp.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.talvabex.allfestivalapp.R;

import unnamed.NetworkUtils;

final class BackgroundActivity$32 implements View.OnClickListener {
  final BackgroundActivity activity;

  BackgroundActivity$32(BackgroundActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (NetworkUtils.isNetworkAvailable()) {
      BackgroundActivity.access$3300(activity);
    } else {
      Toast.makeText(activity.getApplicationContext(), R.string.err_no_internet, Toast.LENGTH_LONG).show();
    }
  }
}

package com.talvabex.allfestivalapp.ui.activity;

import android.view.View;

final class BackgroundActivity$12 implements View.OnClickListener {
  final BackgroundActivity activity;

  BackgroundActivity$12(BackgroundActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.handleViewClick();
  }
}

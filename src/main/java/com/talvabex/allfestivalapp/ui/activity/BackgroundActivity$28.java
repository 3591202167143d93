package com.talvabex.allfestivalapp.ui.activity;

import android.app.Dialog;

import unnamed.ConfirmDialogListener;

final class BackgroundActivity$28 implements ConfirmDialogListener {
  final BackgroundActivity activity;

  BackgroundActivity$28(BackgroundActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDialogResult(int which) {
    if (which == Dialog.BUTTON_POSITIVE) {
      BackgroundActivity.access$2400(activity);
      activity.onStickersCleared();
    }
  }
}

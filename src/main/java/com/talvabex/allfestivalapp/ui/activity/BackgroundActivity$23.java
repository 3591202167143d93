package com.talvabex.allfestivalapp.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class BackgroundActivity$23 extends GestureDetector.SimpleOnGestureListener {
  final BackgroundActivity activity;

  BackgroundActivity$23(BackgroundActivity activity) {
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

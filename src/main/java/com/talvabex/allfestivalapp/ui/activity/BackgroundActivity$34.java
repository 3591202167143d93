package com.talvabex.allfestivalapp.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class BackgroundActivity$34 implements View.OnTouchListener {
  final BackgroundActivity activity;
  final GestureDetector.SimpleOnGestureListener listener;

  BackgroundActivity$34(BackgroundActivity activity, GestureDetector.SimpleOnGestureListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    listener.onSingleTapConfirmed(motionEvent);
    return false;
  }
}

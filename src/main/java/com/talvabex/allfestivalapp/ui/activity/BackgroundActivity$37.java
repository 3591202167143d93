package com.talvabex.allfestivalapp.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import unnamed.EffectImageView;

final class BackgroundActivity$37 implements View.OnTouchListener {
  final BackgroundActivity activity;

  BackgroundActivity$37(BackgroundActivity activity) {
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

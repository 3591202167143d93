/*
 * Decides for each gesture whether the refresh layout may take it over. Once the finger has moved
 * sideways by more than the touch slop, every later move of that gesture is left to the children;
 * until then SwipeRefreshLayout's own interception applies.
 */
package com.talvabex.allfestivalapp.ui.view.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves sideways swipes to its children (the home screen's pagers and lists).
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

  private final int touchSlop;
  private float startX;
  private boolean sideways;

  public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startX = event.getX();
        sideways = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // The flag keeps a sideways gesture sideways even if it later turns vertical; only the
        // next ACTION_DOWN clears it.
        if (sideways || Math.abs(event.getX() - startX) > touchSlop) {
          sideways = true;
          return false;
        }
        break;
    }
    return super.onInterceptTouchEvent(event);
  }
}

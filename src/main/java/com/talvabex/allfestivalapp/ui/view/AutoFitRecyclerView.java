package com.talvabex.allfestivalapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A grid RecyclerView that fits as many columns as its width holds of the layout's android:columnWidth
 * (one column when none is given).
 */
public class AutoFitRecyclerView extends RecyclerView {

  private final GridLayoutManager manager;
  private final int columnWidth;

  public AutoFitRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
    // -1 when the layout gives no columnWidth; the span count then stays at the 1 set below.
    columnWidth = array.getDimensionPixelSize(0, -1);
    array.recycle();
    manager = new GridLayoutManager(context, 1);
    setLayoutManager(manager);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
    if (columnWidth > 0) {
      // Needs the width from super.onMeasure. The width over the column width, rounded down and at
      // least one: 1080px over 300px gives 3 columns.
      manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
    }
  }

  public int getSpanCount() {
    return manager.getSpanCount();
  }
}

package com.talvabex.allfestivalapp.ui.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The home screen's horizontal list: a LinearLayoutManager, which measures a wrap_content RecyclerView by its items.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

  /**
   * Passes everything to LinearLayoutManager; orientation is HORIZONTAL or VERTICAL, and
   * reverseLayout lays the items out from the end.
   */
  public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }
}

package com.talvabex.allfestivalapp.ui.activity;

import android.app.Dialog;
import android.view.View;

import unnamed.ConfirmDialogListener;

final class BackgroundActivity$30 implements ConfirmDialogListener {
  final BackgroundActivity activity;
  final View view;

  BackgroundActivity$30(BackgroundActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public final void onDialogResult(int which) {
    if (which == Dialog.BUTTON_POSITIVE) {
      // to remove view from frameview
      activity.sampleImgContainer.removeView(view);
      // if framecontainer count is 0
      if (activity.sampleImgContainer.getChildCount() == 0) {
        activity.imageMenuLayout.setVisibility(View.GONE);
        activity.imageToolLayout.setVisibility(View.GONE);
      }
      new StringBuilder("sampleImgPathList size(Before): ").append(activity.sampleImgPathList.size());
      // remove sample item from sampleImgPathList(arraylist)
      for (BackgroundActivity.SampleImage data : activity.sampleImgPathList) {
        if (data.viewId == activity.selectedViewId) {
          new StringBuilder("Matched found @ ").append(data.toString());
          activity.sampleImgPathList.remove(data); // remove item
          break;
        }
      }
      new StringBuilder("sampleImgPathList size(After): ").append(activity.sampleImgPathList.size());
    }
  }
}

package com.talvabex.allfestivalapp.ui.activity;

import unnamed.StickerView;

final class BackgroundActivity$21 implements StickerView.OnStickerOperationListener {
  final BackgroundActivity activity;
  final StickerView stickerView;

  BackgroundActivity$21(BackgroundActivity activity, StickerView stickerView) {
    this.activity = activity;
    this.stickerView = stickerView;
  }

  @Override
  public final void onTouchDown() {
    activity.resetStickerSelection();
    stickerView.setViewActivation(true);
    activity.selectedViewId = stickerView.getId();
    activity.onViewSelected(activity.selectedViewId);
    BackgroundActivity.access$2200(activity);
  }

  @Override
  public final void onDelete() {
    if (activity.stickerContainer.getChildCount() == 0) {
      BackgroundActivity.access$2100(activity);
    }
  }

  @Override
  public final void onTap() {
    activity.isTextEdit = true;
    activity.selectedViewId = stickerView.getId();
    activity.onViewSelected(activity.selectedViewId);
    BackgroundActivity.access$4400(activity, stickerView.getFitView().getText().toString(), activity.isTextEdit);
    BackgroundActivity.access$2200(activity);
  }
}

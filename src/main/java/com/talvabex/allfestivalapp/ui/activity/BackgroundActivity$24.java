package com.talvabex.allfestivalapp.ui.activity;

import java.util.ArrayList;

import unnamed.FontEntry;
import unnamed.ResultCallback;

final class BackgroundActivity$24 implements ResultCallback {
  final BackgroundActivity activity;
  final ArrayList items;

  BackgroundActivity$24(BackgroundActivity activity, ArrayList items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public final void onResult(int position) {
    BackgroundActivity.access$4000(activity, position, ((FontEntry) items.get(position)).path);
  }

  @Override
  public final void onResult(int position, Object return_value) {
  }

  @Override
  public final void onResult(int position, String value) {
  }
}

/*
 * Draws the image clipped to a rounded rectangle that fills the view, so the picture's corners are
 * cut off whatever its scale type.
 */
package com.talvabex.allfestivalapp.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is drawn with rounded corners.
 */
public class SelectableRoundedImageView extends ImageView {

  private static final float RADIUS_DP = 8f;
  private final Path path = new Path();
  private final RectF bounds = new RectF();

  public SelectableRoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // 8 dp in pixels, recomputed on each draw; at density 2.0 the radius is 16 px.
    float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
    bounds.set(0, 0, getWidth(), getHeight());
    path.reset();
    path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    canvas.save();
    // The restore below undoes this clip, so whatever is drawn after this view is not clipped.
    canvas.clipPath(path);
    super.onDraw(canvas);
    canvas.restore();
  }
}

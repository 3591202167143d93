package com.talvabex.allfestivalapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The eraser's cursor over the picture: the brush circle drawn offsetY above the finger, and the lasso path.
 */
public class BrushView extends View {

  /**
   * The tool modes. PAN draws nothing, FILL draws a small fixed circle, BRUSH a circle of radius,
   * and LASSO also draws the path.
   */
  public static final int MODE_PAN = 0;
  public static final int MODE_BRUSH = 1;
  public static final int MODE_FILL = 2;
  public static final int MODE_LASSO = 3;

  public float centerX;
  public float centerY;
  public float radius;
  /**
   * In view pixels. It is subtracted from centerY, so the circle sits above the finger.
   */
  public float offsetY;
  public final Path lassoPath = new Path();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int mode = MODE_PAN;

  public BrushView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(3);
    paint.setColor(Color.RED);
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mode == MODE_PAN) {
      return;
    }
    if (mode == MODE_LASSO) {
      canvas.drawPath(lassoPath, paint);
    }
    // the auto tool only marks the point it will pick the colour at
    canvas.drawCircle(centerX, centerY - offsetY, mode == MODE_FILL ? 10 : radius, paint);
    // The dot marks the finger itself, offsetY below the circle's centre.
    canvas.drawPoint(centerX, centerY, paint);
  }
}

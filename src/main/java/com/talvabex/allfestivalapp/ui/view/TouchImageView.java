/*
 * Shows a picture through one matrix: fitImage first scales the whole picture into the view and
 * centres it, then a pinch scales about the fingers' focus and a one-finger drag translates. The
 * zoom stays between the fitted scale and eight times it. getCurrentZoom and getTransForm read
 * that same matrix back as its scale and offset. A new drawable or a new view size refits the
 * picture, so any zoom and pan is lost.
 */
package com.talvabex.allfestivalapp.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image view whose picture is fitted to the view, then zoomed by pinching and panned by dragging.
 */
public class TouchImageView extends AppCompatImageView {

  private final Matrix matrix = new Matrix();
  /**
   * Scratch array for Matrix.getValues, reused on each read.
   */
  private final float[] values = new float[9];
  private final PointF last = new PointF();
  private final ScaleGestureDetector scaleDetector;
  /**
   * The fitted scale set by fitImage; pinching never goes below it or above eight times it.
   */
  private float minZoom = 1f;

  public TouchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.MATRIX);
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        // Clamps the new zoom: with a fitted 0.5, a current 3.8 and a factor of 1.1 the result is
        // 4.18, which is cut to 4.0 (0.5 × 8).
        float zoom = Math.max(minZoom, Math.min(getCurrentZoom() * detector.getScaleFactor(), minZoom * 8));
        // Post-scaling by the ratio to the clamped zoom makes the scale land exactly on it; at a
        // limit the ratio is 1 and nothing moves.
        float factor = zoom / getCurrentZoom();
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(matrix);
        return true;
      }
    });
  }

  /** View pixels per picture pixel. */
  public float getCurrentZoom() {
    matrix.getValues(values);
    // Only the x scale is read; every scale applied here is uniform, so it equals the y scale.
    return values[Matrix.MSCALE_X];
  }

  /** Where the picture's top left corner is in the view. */
  public PointF getTransForm() {
    matrix.getValues(values);
    return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    fitImage();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    fitImage();
  }

  private void fitImage() {
    Drawable drawable = getDrawable();
    // With no picture or before layout there is nothing to fit; onSizeChanged calls this again
    // once the view has a size.
    if (drawable == null || getWidth() == 0 || getHeight() == 0) {
      return;
    }
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    // The smaller ratio keeps the whole picture visible: a 1000×500 picture in a 500×500 view gets
    // 0.5 and is drawn 500×250.
    minZoom = Math.min((float) getWidth() / width, (float) getHeight() / height);
    matrix.setScale(minZoom, minZoom);
    // Centres the fitted picture; in that example it moves down by (500 − 250) / 2 = 125.
    matrix.postTranslate((getWidth() - width * minZoom) / 2, (getHeight() - height * minZoom) / 2);
    setImageMatrix(matrix);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The scale detector sees every event first, so a pinch works alongside the panning below.
    scaleDetector.onTouchEvent(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        last.set(event.getX(), event.getY());
        break;
      case MotionEvent.ACTION_POINTER_UP:
        // go on panning with the finger that stays
        int index = event.getActionIndex() == 0 ? 1 : 0;
        last.set(event.getX(index), event.getY(index));
        break;
      case MotionEvent.ACTION_MOVE:
        // Only a single finger pans; while two are down, the detector changes the matrix instead.
        if (event.getPointerCount() == 1) {
          matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
          setImageMatrix(matrix);
          last.set(event.getX(), event.getY());
        }
        break;
    }
    // Consuming every event keeps the rest of each gesture coming to this view.
    return true;
  }
}

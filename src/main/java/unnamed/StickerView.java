/*
 * Builds a movable text sticker: a FrameLayout that stacks a BorderView, an AutoResizeTextView and
 * three handle images for scaling, deleting and rotating. One touch listener is shared by the
 * sticker, the text and the scale and rotate handles, and it tells them apart by tag. Dragging the
 * body moves the sticker with setX and setY; the scale handle grows or shrinks the layout size;
 * the rotate handle sets the rotation from the touch angle around the centre. The style setters
 * show the controls and change the text view, and the text, size and typeface setters then
 * recompute the sticker size from the text's pixel bounds in updateBounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvabex.allfestivalapp.R;

public final class StickerView extends FrameLayout {
    /**
     * Upper limits used by updateBounds and set by callers; they need values before text is set,
     * because the computed size is clamped to them.
     */
    public int maxWidth, maxHeight;
    /**
     * Last value passed to setEditTextSize, in the sp units that setTextSize(float) takes.
     */
    public float fontSize;
    /**
     * Inset of the text and border from the sticker edges, so that the 40dp handles overlap the
     * corners.
     */
    int borderPadding = DimenUtils.dpToPx(12);
    private OnTextListener textListener;
    /**
     * Previous raw pointer position during a drag; each move shifts the sticker by the difference
     * and then updates these fields.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Time of the last ACTION_UP, taken from uptimeMillis, used for double-tap detection.
     */
    private long lastTapTime = 0;
    private OnStickerOperationListener fitViewListener;
    // rotate
    private float rotateStartRawX;
    private float rotateStartRawY;
    private float rotateRawX;
    private float rotateRawY;
    // scale
    private float scaleStartRawX;
    private float scaleStartRawY;
    /**
     * Sticker centre in raw screen coordinates; it is computed on ACTION_DOWN of the scale or
     * rotate handle and read by their moves.
     */
    private double centerX;
    private double centerY;
    private BorderView borderView;
    private ImageView scaleHandle;
    private ImageView deleteHandle;
    private ImageView rotateHandle;
    public AutoResizeTextView textView;
    private Runnable hideControlsTask;
    protected Boolean selected = false;
    /**
     * Handles dragging of the sticker and its text, and the scale and rotate handles.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            long lastClickTime = SystemClock.uptimeMillis();
            boolean performClick = false;
            // Views without a tag are not handled and the event is passed on; any tagged view
            // consumes it.
            if (v.getTag() != null) {
                switch (v.getTag().toString()) {
                    case "main_view":
                    case "edit_view":
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // While the finger is down the controls stay visible with no hide
                                // timer.
                                showControls(false);
                                if (fitViewListener != null) {
                                    fitViewListener.onTouchDown();
                                }
                                lastRawX = event.getRawX();
                                lastRawY = event.getRawY();
                                if (v instanceof EditText) {
                                    v.setFocusableInTouchMode(true);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                showControls(true);
                                if (fitViewListener != null) {
                                    getFitView();
                                }

                                // A second tap counts when it comes within DOUBLE_TAP_TIMEOUT (300
                                // ms) of the previous ACTION_UP: ups at 1000 and 1250 ms trigger
                                // onTap, but ups at 1000 and 1400 ms do not.
                                if (lastClickTime - lastTapTime < DOUBLE_TAP_TIMEOUT) {
                                    if (fitViewListener != null) {
                                        getFitView();
                                        fitViewListener.onTap();
                                    }
                                }
                                lastTapTime = lastClickTime;
                                // On ACTION_UP the result of performClick decides whether the
                                // event is consumed.
                                return (performClick());
                            case MotionEvent.ACTION_MOVE:
                                // A drag on the text view removes its touch focus and closes the
                                // keyboard, so moving does not start editing.
                                if (v instanceof EditText) {
                                    v.setFocusableInTouchMode(false);
                                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                                }
                                showControls(false);
                                // These locals are drag deltas that shadow the centre fields. A
                                // move from raw (100,200) to (130,190) shifts the sticker 30 right
                                // and 10 up.
                                float centerX = event.getRawX() - lastRawX;
                                float centerY = event.getRawY() - lastRawY;
                                StickerView.this.setX(getX() + (centerX));
                                StickerView.this.setY(getY() + (centerY));
                                lastRawX = event.getRawX();
                                lastRawY = event.getRawY();
                                break;
                        }

                        break;
                    case "img_scale":
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                showControls(false);
                                scaleStartRawX = event.getRawX();
                                scaleStartRawY = event.getRawY();

                                // getX and getY are relative to the parent, so the parent's
                                // position and, for y, the status bar height are added to compare
                                // with raw touch coordinates; the status bar height is 0 when the
                                // system resource is not found.
                                centerX = getX() + ((View) StickerView.this.getParent()).getX() + getWidth() / 2.0;
                                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                                double statusBarHeight = 0;
                                if (resourceId > 0) {
                                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                                }
                                centerY = getY() + statusBarHeight + ((View) StickerView.this.getParent()).getY() + getHeight() / 2.0;
                                break;
                            case MotionEvent.ACTION_UP:
                                showControls(true);
                                return (performClick());
                            case MotionEvent.ACTION_MOVE:
                                showControls(false);

                                // The handle's distance from the centre before and after this move
                                // decides whether the sticker grows or shrinks.
                                double lastLength = Math.sqrt(Math.pow(scaleStartRawY - centerY, 2) + Math.pow(scaleStartRawX - centerX, 2));
                                double nowLength = Math.sqrt(Math.pow(event.getRawY() - centerY, 2) + Math.pow(event.getRawX() - centerX, 2));
                                float now_x = event.getRawX();
                                float now_y = event.getRawY();
                                float last_x = scaleStartRawX;
                                float last_y = scaleStartRawY;

                                // The change applied is the absolute move on each axis. Example:
                                // with the centre at (500,500), a previous touch at (600,600) is
                                // about 141px away and the current touch at (610,605) about 150px,
                                // so width grows by 10 and height by 5.
                                float x = Math.abs(event.getRawX() - scaleStartRawX);
                                float y = Math.abs(event.getRawY() - scaleStartRawY);
                                if (nowLength > lastLength) {
                                    getLayoutParams().width += x;
                                    getLayoutParams().height += y;
                                } else if (nowLength < lastLength) {
                                    // Shrinking is applied only while both sides are above
                                    // minWidth and minHeight, which are 80dp each.
                                    if ((getLayoutParams().width > minWidth)
                                            && (getLayoutParams().height > minHeight)) {
                                        getLayoutParams().width -= x;
                                        getLayoutParams().height -= y;
                                    }
                                }

                                // Gives the text view the same new size; requestLayout then
                                // applies both layout changes.
                                resizeText(getLayoutParams().width, getLayoutParams().height);

                                // Resetting the start point makes each move apply only the change
                                // since the last event.
                                scaleStartRawX = event.getRawX();
                                scaleStartRawY = event.getRawY();

                                postInvalidate();
                                requestLayout();
                                break;
                        }
                        break;
                    case "img_rotate":
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                showControls(false);
                                rotateStartRawX = event.getRawX();
                                rotateStartRawY = event.getRawY();
                                centerX = getX() + ((View) StickerView.this.getParent()).getX() + getWidth() / 2.0;
                                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                                double statusBarHeight = 0;
                                if (resourceId > 0) {
                                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                                }
                                centerY = getY() + statusBarHeight + ((View) StickerView.this.getParent()).getY() + getHeight() / 2.0;
                                break;
                            case MotionEvent.ACTION_UP:
                                showControls(true);
                                return (performClick());
                            case MotionEvent.ACTION_MOVE:
                                showControls(false);
                                rotateRawX = event.getRawX();
                                rotateRawY = event.getRawY();
                                // Angle of the touch around the centre in degrees, with y growing
                                // downward. The rotate handle sits at the bottom left, which is
                                // 135 degrees for a square sticker, so subtracting 135 gives
                                // rotation 0 there; a touch straight below the centre (90) gives
                                // -45.
                                double degree = Math.atan2(rotateRawY - centerY, rotateRawX - centerX) * 180 / Math.PI;
                                StickerView.this.setRotation((float) degree - 135);
                                getRotation();
                                rotateStartRawX = rotateRawX;
                                rotateStartRawY = rotateRawY;
                                postInvalidate();
                                requestLayout();
                                break;
                        }
                        break;
                }
                performClick = true;
            }
            return performClick;
        }
    };
    /**
     * double click timeout
     */
    private int DOUBLE_TAP_TIMEOUT = 300;
    /**
     * Minimum size of the sticker when scaling down.
     */
    int minWidth, minHeight;
    public StickerView(Context context) {
        super(context);
        // 40dp is the handle size, and the minimum sticker size is twice that.
        int defSize = DimenUtils.dpToPx(40);

        borderView = new BorderView(getContext());
        scaleHandle = new ImageView(getContext());
        deleteHandle = new ImageView(getContext());
        rotateHandle = new ImageView(getContext());

        scaleHandle.setImageResource(R.drawable.ic_scale);
        deleteHandle.setImageResource(R.drawable.ic_remove);
        rotateHandle.setImageResource(R.drawable.ic_rotate_bg);

        borderView.setTag("borderView");
        scaleHandle.setTag("img_scale");
        deleteHandle.setTag("img_delete");
        rotateHandle.setTag("img_rotate");

        this.textView = new AutoResizeTextView(context);

        minWidth = defSize * 2;
        minHeight = defSize * 2;

        // These tags are the keys the touch listener switches on; the sticker and its text share
        // the drag branch.
        this.setTag("main_view");
        textView.setTag("edit_view");

        FrameLayout.LayoutParams textViewLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textViewLP.gravity = Gravity.CENTER;
        // The text and border are inset by borderPadding on every side, while the handles sit in
        // the corners without margins.
        textViewLP.setMargins(borderPadding, borderPadding, borderPadding, borderPadding);

        FrameLayout.LayoutParams strokeLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        strokeLP.setMargins(borderPadding, borderPadding, borderPadding, borderPadding);

        FrameLayout.LayoutParams lpScale = new FrameLayout.LayoutParams(defSize, defSize);
        lpScale.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        FrameLayout.LayoutParams lpDel = new FrameLayout.LayoutParams(defSize, defSize);
        lpDel.gravity = Gravity.TOP | Gravity.RIGHT;

        FrameLayout.LayoutParams lpRotate = new FrameLayout.LayoutParams(defSize, defSize);
        lpRotate.gravity = Gravity.BOTTOM | Gravity.LEFT;

        new StringBuilder("MainView Bounds: ").append(minWidth).append("*").append(minHeight);

        // Children are added in drawing order, so the handles sit above the text and get touches
        // first where they overlap.
        addView(borderView, strokeLP);
        addView(textView, textViewLP);
        addView(scaleHandle, lpScale);
        addView(deleteHandle, lpDel);
        addView(rotateHandle, lpRotate);

        this.setOnTouchListener(touchListener);
        textView.setOnTouchListener(touchListener);
        textView.setOnResizeListener(new AutoResizeTextView.OnResizeListener() {
            @Override
            public void onResize(float oldSize, float newSize, int textHeight) {
                new StringBuilder("oldSize: ").append(oldSize).append("\tnewSize: ").append(newSize)
                        .append("\ttextHeight: ").append(textHeight);
            }
        });
        scaleHandle.setOnTouchListener(touchListener);
        rotateHandle.setOnTouchListener(touchListener);

        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any pending hide task and removes the sticker from its parent before
                // notifying the listener; nothing happens when the sticker is already detached.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    removeCallbacks(hideControlsTask);
                    parent.removeView(StickerView.this);
                    if (fitViewListener != null) {
                        getFitView();
                        fitViewListener.onDelete();
                    }
                }
            }
        });

        hideControlsTask = new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    /**
     * Shows the handles and border; when isHide is true, schedules hideControlsTask after a delay.
     */
    private void showControls(boolean isHide) {
        scaleHandle.setVisibility(VISIBLE);
        deleteHandle.setVisibility(VISIBLE);
        borderView.setVisibility(VISIBLE);
        rotateHandle.setVisibility(VISIBLE);
        // Any earlier pending task is removed first, so only the latest call's 3000 ms timer
        // remains.
        borderView.removeCallbacks(hideControlsTask);
        if (isHide)
            borderView.postDelayed(hideControlsTask, 3000);
    }

    private void updateBounds() {
        Rect bounds = new Rect();
        Paint paint = textView.getPaint();
        // getTextBounds measures the whole text as one run, ignoring line breaks and wrapping.
        paint.getTextBounds(textView.getText().toString(), 0, textView.length(), bounds);

        new StringBuilder("Text size: ").append(paint.getTextSize());
        new StringBuilder("Text size (Px): ").append(DimenUtils.dpToPx(paint.getTextSize()));
        // Sizes the sticker from the text's pixel bounds with room to spare, clamped first to the
        // minimum and then to the maximum. Example: bounds of 200x40 give 350x120; if minHeight is
        // 160px and maxWidth 600, the result is 350x160.
        int textWidth = (int) (bounds.width() * 1.75);
        int textHeight = (int) (bounds.height() * 3.00);
        int width = textWidth > minWidth ? textWidth : minWidth;
        int height = textHeight > minHeight ? textHeight : minHeight;
        width = width > maxWidth ? maxWidth : width;
        // A height above the limit becomes maxHeight minus borderPadding, not maxHeight itself.
        height = height > maxHeight ? (maxHeight - borderPadding) : height;
        FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(width, height);

        result.width = width;
        result.height = height;

        result.setMargins(borderPadding * 2, borderPadding * 2, borderPadding * 2, borderPadding * 2);
        setLayoutParams(result);

        // Passes the new sticker size on so that the text view is sized to match.
        resizeText(getLayoutParams().width, getLayoutParams().height);
    }

    public void resizeText(int width, int height) {
        new StringBuilder("resizeText -> Width: ").append(width).append("\theight: ").append(height);
        // The text view gets fresh layout params of exactly this size, which replace the centred
        // gravity and margins set in the constructor, plus padding of twice borderPadding on each
        // side.
        FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(width, height);
        textView.setPadding(borderPadding * 2, borderPadding * 2, borderPadding * 2, borderPadding * 2);
        textView.setLayoutParams(result);
    }

    public boolean toggleAllCaps() {
        try {
            if (textView != null) {
                setViewActivation(true);
                // Flips the flag that the text view stores in its setAllCaps override.
                textView.setAllCaps(!textView.allCaps);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Returns the caps state after the toggle.
        return textView.allCaps;
    }

    public AutoResizeTextView getFitView() {
        return textView != null ? textView : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setEditTextColor(int colorCode) {
        try {
            if (textView != null) {
                setViewActivation(true);
                textView.setTextColor(colorCode);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setEditTextSize(float data) {
        if (textView != null) {
            // The controls are shown and set to hide after 3 seconds before the style change.
            setViewActivation(true);
            // Goes through AutoResizeTextView's override, which records this size as the base for
            // later fits.
            textView.setTextSize(data);
            fontSize = data;
            // A new size changes the text bounds, so the sticker is measured again.
            updateBounds();
        }
    }

    public void setEditTextTypeface(Typeface tfv) {
        try {
            if (textView != null) {
                setViewActivation(true);
                textView.setTypeface(tfv);
                // A new typeface changes glyph widths, so the bounds are recomputed.
                updateBounds();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setEditViewAlignment(int align) {
        try {
            if (textView != null) {
                setViewActivation(true);
                // 1 is left, 2 centre and 3 right, as mapped in AutoResizeTextView.setAlign.
                textView.setAlign(align);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @NonNull
    public void setOnFitViewOperationListener(@Nullable OnStickerOperationListener fitViewListener) {
        this.fitViewListener = fitViewListener;
    }

    public void setOnTextListener(OnTextListener textListener) {
        this.textListener = textListener;
    }

    /**
     * Shows the controls when active, hides them otherwise.
     */
    public void setViewActivation(boolean isActive) {
        // True shows the controls and starts the 3000 ms hide timer; false hides them at once with
        // GONE.
        if (isActive) {
            showControls(isActive);
        } else {
            scaleHandle.setVisibility(GONE);
            deleteHandle.setVisibility(GONE);
            borderView.setVisibility(GONE);
            rotateHandle.setVisibility(GONE);
        }
    }

    /**
     * Sets the sticker text and updates the bounds.
     *
     * @param text String
     */
    public void setViewText(String text) {
        if (textView != null) {
            // Allows up to 100 lines and cuts any overflow at the end with an ellipsis.
            textView.setMaxLines(100);

            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Setting the text flags the text view for a fit on its next layout; updateBounds then
            // resizes the sticker around the text.
            textView.setText(text);
            new StringBuilder("text Height -> ").append(textView.getTextHeight());
            updateBounds();
        }
    }

    final class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }
        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            // Expects FrameLayout params, as given when the sticker adds this view.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            Rect border = new Rect();
            // getLeft and the other edges are positions in the parent, and subtracting the margins
            // moves them into this view's own coordinates. With the equal borderPadding margins
            // from the constructor, left and top become 0 and right becomes the view's width, so
            // the rect covers the view.
            border.left = getLeft() - lp.leftMargin;
            border.right = getRight() - lp.rightMargin;
            border.top = getTop() - lp.topMargin;
            border.bottom = getBottom() - lp.bottomMargin;
            Paint borderPaint = new Paint();
            borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_30per_black));
            borderPaint.setStyle(Paint.Style.FILL);
            // Fills with the color_30per_black resource, then outlines the same rect in white with
            // a 5px stroke.
            canvas.drawRect(border, borderPaint);

            borderPaint.setStrokeWidth(5f);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(border, borderPaint);
        }
    }

    /**
     * onTouchDown comes on each ACTION_DOWN on the body or text, onTap on a double tap, and
     * onDelete after the sticker is removed.
     */
    public interface OnStickerOperationListener {
        void onTouchDown();

        void onDelete();

        void onTap();
    }
    /**
     * Declares no methods; setOnTextListener only stores it.
     */
    public interface OnTextListener {
    }

}

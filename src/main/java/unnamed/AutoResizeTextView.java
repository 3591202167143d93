/*
 * Fits the text to the space inside the view's compound padding by binary searching text sizes and
 * measuring each with StaticLayout. Changes to the text or size set needsResize, and the next
 * onLayout then runs resizeText. resizeText applies the size it finds through the inherited setter
 * and reports it to the OnResizeListener. originalTextSize holds the size last chosen through
 * setTextSize and is restored on every text change, so each fit starts from it. Style values the
 * view is given (color, alpha, alignment, spacing, shadow, caps) are also kept in fields so
 * callers can read them back.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ScaleXSpan;
import android.util.TypedValue;
import android.view.Gravity;

import com.talvabex.allfestivalapp.R;

/**
 * Text view that auto adjusts text size to fit within the view.
 */
public final class AutoResizeTextView extends AppCompatTextView {
    /**
     * Public and never assigned in this class; getTypefacePos returns whatever a caller stored
     * here.
     */
    public int typefacePos;
    // In pixels.
    int textHeight;
    private int textColor;
    // Flag for text and/or size changes to force a resize.
    private boolean needsResize = false;
    /**
     * Bounds, in pixels, of the binary search in resizeText; a fitted size never falls outside
     * minTextSize to maxTextSize.
     */
    private float maxTextSize = 1024f;
    private float minTextSize = 8f;
    /**
     * Kept in step with the view through the setLineSpacing overrides, because measureTextHeight
     * must lay out text with the same spacing the view draws with.
     */
    private float lineSpacingMult = 1.0f;
    private float lineSpacingAdd = 0.0f;
    private float letterSpacingAdd = 0.0f;
    /**
     * Mirrors the last value passed to setAlpha.
     */
    private float opacity = 1f;
    private float shadowProgress = 0.0f;

    public boolean allCaps = false;
    /**
     * 1 is left, 2 centre and 3 right, as mapped in setAlign.
     */
    private int align = 1;

    // Add ellipsis to text that overflows at the smallest text size?
    private boolean addEllipsis = true;
    /**
     * Field initializers run after the superclass constructor, so this captures the size the base
     * TextView set up; the setTextSize overrides keep it current afterwards.
     */
    private float originalTextSize = getTextSize();

    {
        new StringBuilder("mTextSize: ").append(originalTextSize);
    }

    private OnResizeListener onResizeListener;

    /**
     * Passes null attributes and default style 0, so no XML attributes are read.
     */
    public AutoResizeTextView(final Context context) {
        super(context, null, 0);

    }

    /**
     * Measures the height of the text laid out at the given width and size.
     *
     * @param text     Text to display.
     * @param textPaint text paint
     * @param textSize Text size to compute with.
     * @return The height of the laid-out text.
     */
    private int measureTextHeight(final CharSequence text,
                                  final TextPaint textPaint, final int width, final float textSize) {
        // Measures on a copy of the paint so that trying sizes never changes the paint the view
        // draws with.
        final TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        // The final true is includePad, so the height includes font padding above the first line
        // and below the last.
        final StaticLayout layout = new StaticLayout(text, paint, width,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingAdd, true);
        return layout.getHeight();
    }

    /**
     * Starting point to resize the text. Resizes text by performing a binary
     * search to find the best fit.
     */
    private void resizeText(int targetWidth, int targetHeight) {
        final CharSequence originalText = getText();
        // There is nothing to fit for empty text or a zero or negative box, as during layouts
        // before the view has a size.
        if (originalText == null || originalText.length() == 0
                || targetHeight <= 0 || targetWidth <= 0) {
            return;
        }
        // A zero originalTextSize means no starting size was recorded, so the current size is left
        // alone.
        if (originalTextSize == 0) {
            return;
        }

        final TextPaint textPaint = getPaint();
        // Captured before fitting so the listener receives both the old size and the new one.
        final float originalSize = textPaint.getTextSize();

        measureTextHeight(originalText, textPaint, targetWidth,
                (minTextSize + maxTextSize) / 2);

        float low = minTextSize;
        float high = maxTextSize;
        int bestFitTextHeight = 0;
        int iterationCount = 1;
        int maxIterations = 30;
        // The loop stops when the window is 1px or narrower or after 29 halvings; with the
        // defaults 8 and 1024 the 1016px window drops below 1 after ten halvings.
        int variance = 1;
        // nextSize only ever takes sizes that fit, so if no middle fits the result stays at
        // minTextSize.
        float nextSize = low;
        // Binary search algorithm.
        while ((iterationCount < maxIterations) && ((high - low) > variance)) {
            iterationCount++;

            final float middle = (low + high) / 2f;
            int test = measureTextHeight(originalText, textPaint, targetWidth,
                    middle);

            // Example: with 8 and 1024 the first try is 516; if that height exceeds targetHeight
            // the window becomes 8 to 516 and the next try is 262.
            if (test <= targetHeight) {
                low = nextSize = middle;
            } else {
                high = middle;
            }
        }

        final float newTextSize = nextSize;
        final int newTextSizeHeight = measureTextHeight(originalText,
                textPaint, targetWidth, newTextSize);

        bestFitTextHeight = newTextSizeHeight;
        // Locate the last visible line when even the minimum text size
        // overflows the bounds.
        if (addEllipsis && nextSize == minTextSize
                && bestFitTextHeight > targetHeight) {
            TextPaint tp = new TextPaint(textPaint);
            tp.setTextSize(nextSize);
            final StaticLayout layout_min = new StaticLayout(originalText, tp,
                    targetWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMult,
                    lineSpacingAdd, false);
            if (layout_min.getLineCount() > 0) {
                // Get the last line.
                int lastLine = layout_min.getLineForVertical(targetHeight);
            }
        }

        // Uses the inherited setter rather than this class's overrides, so originalTextSize keeps
        // the caller's size and the next text change restarts from it.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextSize);
        // Re-applies the tracked spacing so the view lays out with the same values the search
        // measured with.
        setLineSpacing(lineSpacingAdd, lineSpacingMult);

        if (onResizeListener != null) {
            onResizeListener.onResize(originalSize, newTextSize,
                    newTextSizeHeight);
        }
        setTextHeight(newTextSizeHeight);
        // Cleared last, so the next onLayout does not fit again unless the size or text changes.
        needsResize = false;
    }

    public float getShadowProgress() {
        new StringBuilder("getShadowProgress() -> ").append(shadowProgress);
        return shadowProgress;
    }

    public float getSpacingAdd() {
        return lineSpacingAdd;
    }

    public boolean getAddEllipsis() {
        return addEllipsis;
    }

    public float getOpacity() {
        return opacity;
    }

    public int getAlign() {
        return align;
    }

    public float getLetterSpacingAdd() {
        return letterSpacingAdd;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextHeight() {
        return textHeight;
    }

    public int getTypefacePos() {
        return typefacePos;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // changed covers new bounds; needsResize covers text or size changes that left the bounds
        // alone. The fit runs before super.onLayout so the layout uses the new size.
        if (changed || needsResize) {
            // Compound padding includes the space taken by compound drawables, so the text is
            // fitted only to the area it can draw in.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only sets the flag; the fit happens in the following onLayout.
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        needsResize = true;

        // If text is changed, reset the mTextSize to original
        if (originalTextSize > 0) {
            // Restores the base size through the inherited setter, so new text is fitted starting
            // from the caller's size and not from the previous fit.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }
    }

    public void setAddEllipsis(boolean addEllipsis) {
        this.addEllipsis = addEllipsis;
    }

    public void setAlign(int align) {
        try {
            // Gravity is reset to left first, so values other than 2 and 3 leave the text
            // left-aligned while still being stored in align.
            setGravity(Gravity.LEFT);
            this.align = align;
            switch (align) {
                case 2:
                    setGravity(Gravity.CENTER);
                    break;
                case 3:
                    setGravity(Gravity.RIGHT);
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        this.allCaps = allCaps;

    }

    @Override
    public void setAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        super.setAlpha(alpha);
        this.opacity = alpha;
    }

    public void setLetterSpacingAdd(float letterSpacingAdd) {
        // Set letter spacing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setLetterSpacing(letterSpacingAdd);
        else {
            try {
                // Uses plain toString, so any spans already in the text are dropped.
                String strToSpan = getText().toString();
                if (this != null && strToSpan != null) {
                    // Puts a no-break space between each pair of characters: abc becomes a, space,
                    // b, space, c.
                    StringBuilder strB = new StringBuilder();
                    for (int i = 0; i < strToSpan.length(); i++) {
                        strB.append(strToSpan.charAt(i));
                        if (i + 1 < strToSpan.length()) {
                            strB.append("\u00A0");
                        }
                    }
                    SpannableString spannableString = new SpannableString(strB.toString());

                    if (strB.toString().length() > 1)
                        for (int k = 1; k < strB.toString().length(); k += 2) {
                            spannableString.setSpan(new ScaleXSpan((letterSpacingAdd + 1) / 10), k,
                                    k + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    // The inherited setText still triggers onTextChanged, which resets the size
                    // and flags a fit.
                    super.setText(spannableString, BufferType.SPANNABLE);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
        this.letterSpacingAdd = letterSpacingAdd;
        // Uses the plain padding, not the compound padding that onLayout uses, and fits at once
        // instead of waiting for layout.
        int height = getHeight() - getPaddingBottom() - getPaddingTop();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        resizeText(width, height);
    }

    /**
     * Sets the extra line spacing, keeping the current multiplier.
     */
    public void setLineSpacing(float add) {
        // Keeps lineSpacingMult so that later measurements use the same multiplier.
        super.setLineSpacing(add, lineSpacingMult);
        lineSpacingAdd = add;
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMult = mult;
        lineSpacingAdd = add;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        // requestLayout leads to onLayout, but a fit runs there only if the bounds changed or
        // needsResize is set.
        requestLayout();
        invalidate();
    }

    /**
     * Set the lower text size limit and invalidate the view.
     *
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.onResizeListener = onResizeListener;
    }

    public void setShadowProgress(float shadowProgress) {
        // Radius and both offsets scale together: a progress of 0.4 gives a 10px blur offset 10px
        // right and down, in the colorAccent resource.
        setShadowLayer(25.0f * shadowProgress, 25f * shadowProgress, 25f
                * shadowProgress, ContextCompat.getColor(getContext(), R.color.colorAccent));
        this.shadowProgress = shadowProgress;
    }

    public interface OnResizeListener {
        /**
         * oldSize is the paint size before fitting, newSize the fitted size and textHeight its
         * laid-out height, all in pixels.
         */
        void onResize(float oldSize, float newSize, int textHeight);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        this.textColor = color;
    }

    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // setTextSize(float) takes sp, so the resulting pixel size is read back and stored.
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels, so originalTextSize is in pixels whatever unit was passed.
        originalTextSize = getTextSize();
    }

}

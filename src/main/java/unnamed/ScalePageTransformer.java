package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the centred page of a padded ViewPager at full size and the pages beside it smaller.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    public ScalePageTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        // the pager's left padding shifts every position; measure from the centred page instead
        ViewPager pager = (ViewPager) page.getParent();
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        // Skips the shift before the pager is measured, so there is no division by zero.
        if (clientWidth > 0) {
            // For example, a padding of 40 with a client width of 280 shifts the position by about
            // 0.14.
            position -= (float) pager.getPaddingLeft() / clientWidth;
        }
        // The centred page scales to 1.0, position 0.5 to 0.925, and 1 or further to 0.85.
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(position) * (1f - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}

package unnamed;

import android.content.Context;
import android.widget.Scroller;

/**
 * A ViewPager scroller whose every page change takes the same time.
 */
public class FixedSpeedScroller extends Scroller {
    private static final int DURATION = 800;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored, so every scroll takes 800ms however far it goes.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}

/*
 * Image-load listener that hides the given progress bar when loading ends, whether the load
 * succeeded or failed. Both callbacks return false.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

final class HomeFragment$8 implements ImageLoadListener<Drawable> {
    final HomeFragment fragment;
    final ProgressBar progressBar;

    HomeFragment$8(HomeFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public final boolean onLoadFailed() {
        // 8 is the value of View.GONE, so the bar also stops taking up space.
        this.progressBar.setVisibility(8);
        return false;
    }

    @Override
    public final boolean onLoadSuccess() {
        this.progressBar.setVisibility(8);
        return false;
    }
}

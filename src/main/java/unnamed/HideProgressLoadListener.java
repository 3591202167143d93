/*
 * Hides the EraserFragment's loadingBar when an image load ends, whether it succeeds or fails;
 * both callbacks return false.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

final class HideProgressLoadListener implements ImageLoadListener<Drawable> {

    private final EraserFragment fragment;

    HideProgressLoadListener(EraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadSuccess() {
        this.fragment.loadingBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onLoadFailed() {
        this.fragment.loadingBar.setVisibility(View.GONE);
        return false;
    }
}

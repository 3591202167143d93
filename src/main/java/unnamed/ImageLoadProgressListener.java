/*
 * Hides the preview spinner of the purchase dialog once the preview image load finishes or fails.
 * CatalogItemClickListener passes in the dialog's own progressBar, so the fragment's page spinner
 * is not touched.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

final class ImageLoadProgressListener implements ImageLoadListener<Drawable> {

    private final CatalogBySubCatFragment fragment;
    private final ProgressBar progressBar;

    ImageLoadProgressListener(CatalogBySubCatFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public boolean onLoadSuccess() {
        this.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onLoadFailed() {
        this.progressBar.setVisibility(View.GONE);
        return false;
    }
}

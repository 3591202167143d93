/*
 * Handles taps on catalog grid items by writing to and calling into CatalogBySubCatFragment's
 * package-private state. A paid catalog, with isFree 0, opens a purchase dialog with a preview
 * image and a button wired to PurchaseClickListener. Any other catalog opens at once: from its own
 * image list when offline, or through fetchCatalogImages otherwise. After that, the catalog-view
 * interstitial is shown if a non-pro user has one loaded.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.app.AlertDialog;

import com.talvabex.allfestivalapp.R;

final class CatalogItemClickListener implements ResultCallback {
    private final CatalogBySubCatFragment fragment;

    CatalogItemClickListener(CatalogBySubCatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Ignored; taps are handled by onResult(int, Object).
     */
    @Override
    public void onResult(int pos) {
    }

    @Override
    public void onResult(int itemPos, Object object) {
        // The object argument is not used. The category is read again from catalogList by
        // position, so it reflects isFree changes made by fetchCatalogs and the ad listener.
        if (fragment.catalogList != null && fragment.catalogList.size() > itemPos && fragment.catalogList.get(itemPos) != null) {
            Category category = (Category) fragment.catalogList.get(itemPos);
            new StringBuilder("Catalog Click: ").append(category.getCatalogId());
            // Stored before branching, so fetchCatalogImages and InterstitialAdListener know which
            // catalog and which grid position to act on.
            fragment.selectedCatalogId = category.getCatalogId();
            fragment.clickedPrivateCatalogAt = itemPos;

            // Only an explicit 0 counts as paid; a null isFree is treated as free.
            if (category.getIsFree() != null && category.getIsFree() == 0) {
                String url = category.getCompressedImg();
                try {
                    //Show payment dialog or UI
                    AlertDialog.Builder builder;

                    View purchaseDialog = LayoutInflater.from(fragment.getActivity())
                            .inflate(R.layout.dialog_catalog_purchase, null);
                    fragment.btnPurchase = (Button) purchaseDialog.findViewById(R.id.btnPurchase);

                    ImageView ivPreviewImg = (ImageView) purchaseDialog.findViewById(R.id.previewImg);
                    ProgressBar progressBar = (ProgressBar) purchaseDialog.findViewById(R.id.progressBar);

                    //Payment progress
                    fragment.paymentProgress = (ProgressBar) purchaseDialog.findViewById(R.id.paymentProgress);
                    fragment.paymentProgress.setVisibility(View.GONE);
                    fragment.paymentProgress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

                    fragment.btnPurchase.setText(R.string.btn_try_for_free);

                    builder = new AlertDialog.Builder(fragment.getActivity());

                    builder.setView(purchaseDialog);
                    fragment.paymentDialog = builder.create();
                    // If showing fails, the error is printed and the rest of the setup still runs
                    // on the created dialog.
                    try {
                        fragment.paymentDialog.show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    fragment.paymentDialog.setCanceledOnTouchOutside(false);
                    if (fragment.paymentDialog != null && fragment.paymentDialog.getWindow() != null)
                        fragment.paymentDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    progressBar.setVisibility(View.VISIBLE);


                    // The dialog's own spinner is hidden by ImageLoadProgressListener whether the
                    // preview loads or fails.
                    fragment.imageLoader.loadImage(ivPreviewImg, url, new ImageLoadProgressListener(fragment, progressBar));

                    fragment.btnPurchase.setOnClickListener(new PurchaseClickListener(fragment));

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                // openImageList hides this spinner on the offline path, and the response handlers
                // hide it on the online path.
                fragment.showProgressBarWithoutHide();
                if (category.isOffline()) {
                    ImageListContainer imageListContainer = new ImageListContainer();
                    imageListContainer.setImageList(category.getImageList());
                    fragment.openImageList(imageListContainer);
                } else {
                    fragment.fetchCatalogImages();
                }

                //Do not display Ad when user has purchased pro
                if (!fragment.hasPurchasedPro && fragment.mInterstitialCatViewAd != null && fragment.mInterstitialCatViewAd.isLoaded()) {
                    fragment.mInterstitialCatViewAd.show();
                }
            }
        }
    }

    @Override
    public void onResult(int resultCode, String message) {
    }
}

package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.talvabex.allfestivalapp.R;

/**
 * Listener for the paid-catalog ad. Any close of the ad unlocks selectedCatalogId: it records the
 * purchase, marks the tapped row free, switches the dialog to downloading and fetches the images.
 */
final class InterstitialAdListener extends AdListener {
    private final CatalogBySubCatFragment fragment;

    InterstitialAdListener(CatalogBySubCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        fragment.loadInterstitialAd();//Refresh Ad Cache

        // The order id is the catalog id as text, so unlocking the same catalog again records the
        // same id.
        String orderId = String.valueOf(fragment.selectedCatalogId);
        fragment.purchaseDAO.recordPurchase(orderId, fragment.selectedCatalogId);

        //UI Changes
        if(fragment.clickedPrivateCatalogAt>=0 && fragment.catalogList.get(fragment.clickedPrivateCatalogAt) != null)
            fragment.catalogList.get(fragment.clickedPrivateCatalogAt).setIsFree(1);
        new StringBuilder("Update catalog ").append(fragment.catalogList.get(fragment.clickedPrivateCatalogAt).getName());
        fragment.catalogAdapter.notifyItemChanged(fragment.clickedPrivateCatalogAt);
        // Runs only when the payment progress is not already visible, so the button is disabled
        // once.
        if(fragment.paymentProgress != null && fragment.btnPurchase != null && fragment.paymentProgress.getVisibility() != View.VISIBLE) {
            fragment.paymentProgress.setVisibility(View.VISIBLE);
            fragment.btnPurchase.setText(R.string.btn_downloading);
            fragment.btnPurchase.setEnabled(false);
        }

        fragment.fetchCatalogImages();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        // Code to be executed when the user has left the app.
        super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        super.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when the ad is displayed.
        super.onAdOpened();
    }
}

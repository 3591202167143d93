package unnamed;

import com.google.android.gms.ads.AdListener;

/**
 * Listener for the catalog-view interstitial. Closing it requests the next ad right away, so a
 * loaded one is ready for the next free catalog tap.
 */
final class CatViewAdListener extends AdListener {
    private final CatalogBySubCatFragment fragment;

    CatViewAdListener(CatalogBySubCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        fragment.loadCatViewAd();//Refresh Ad Cache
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

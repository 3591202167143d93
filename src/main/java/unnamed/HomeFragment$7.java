/*
 * Ad listener for the paid-catalog ad. When the ad closes, it loads the next one with
 * loadPaidCatalogAd, then sends pushGetCatalogEvent with the fragment's catalogId as a string.
 * That is the id HomeFragment$17 stored when the catalog was picked.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

final class HomeFragment$7 extends AdListener {
    final HomeFragment homeFragment;

    HomeFragment$7(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        this.homeFragment.loadPaidCatalogAd();
        this.homeFragment.pushGetCatalogEvent(String.valueOf(this.homeFragment.catalogId));
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
    }
}

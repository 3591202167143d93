/*
 * Ad listener bound to a HomeFragment. When the user closes the ad, it asks the fragment to load
 * the next one with loadCropDoneAd. Every other callback only calls the AdListener default.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

final class HomeFragment$6 extends AdListener {
    final HomeFragment homeFragment;

    HomeFragment$6(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        this.homeFragment.loadCropDoneAd();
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

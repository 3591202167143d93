package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the ads of a screen, unless the user bought the ad free app
 */
public final class AdManager {
    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * A plain request with no extras.
     */
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadBannerAd(AdView adView) {
        // GONE so the banner takes no space; no ad is requested for users who bought the ad-free
        // app.
        if (PreferenceStore.getInstance().isAdFreePurchased()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(buildAdRequest());
        }
    }
}

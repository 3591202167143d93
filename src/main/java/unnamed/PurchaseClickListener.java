/*
 * Handles the purchase dialog's button. With a network, it shows the paid-catalog interstitial if
 * one is loaded, and closing that ad unlocks the catalog in InterstitialAdListener. Without a
 * network, it shows a no-internet toast. If no ad has loaded yet, a tap does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.talvabex.allfestivalapp.R;

final class PurchaseClickListener implements View.OnClickListener {
    private final CatalogBySubCatFragment fragment;

    PurchaseClickListener(CatalogBySubCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable()) {
            //check if ad is loaded, if yes, show it
            if (fragment.mInterstitialAd != null && fragment.mInterstitialAd.isLoaded()) {
                fragment.mInterstitialAd.show();
            }

        } else {
            Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.err_no_internet, Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Click handler that reloads the fragment's data with loadOfflineData only when NetworkUtils
 * reports an available network. Otherwise it shows the no-internet message as a long toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.talvabex.allfestivalapp.R;

final class HomeFragment$9 implements View.OnClickListener {
    final HomeFragment fragment;

    HomeFragment$9(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable()) {
            this.fragment.loadOfflineData();
        } else {
            Toast.makeText(this.fragment.getActivity().getApplicationContext(), R.string.err_no_internet, Toast.LENGTH_LONG).show();
        }
    }
}

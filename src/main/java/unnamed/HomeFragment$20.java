/*
 * Success handler for the recommendation request. It always chains to loadFeaturedCatalogs first,
 * so featured catalogs load after recommendations. Then, if the fragment is still attached, it
 * shows recommendedLayout with a pager of the returned links, or hides that layout when there are
 * none.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.volley.Response;
import com.talvabex.allfestivalapp.R;

final class HomeFragment$20 implements Response.Listener {
    final HomeFragment fragment;

    HomeFragment$20(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj) {
        CategoryLinkResponse categoryLinkResponse = (CategoryLinkResponse) obj;
        StringBuilder stringBuilder = new StringBuilder("getAllAdvertise Response : ");
        stringBuilder.append(categoryLinkResponse.getResponse().linkList.size());
        // Called before the attached check, so the featured request starts even if the fragment
        // has been detached.
        this.fragment.loadFeaturedCatalogs();
        if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
            if (categoryLinkResponse.getResponse().linkList.size() > 0) {
                this.fragment.recommendedLayout.setVisibility(View.VISIBLE);
                // The pager reuses the fragment's imageLoader. The adapter is set before the
                // indicator is bound to the pager, and the indicator's stroke and fill both use
                // colorPrimary.
                AdvertisePagerAdapter advertisePagerAdapter = new AdvertisePagerAdapter(this.fragment.getActivity(), categoryLinkResponse.getResponse().linkList, this.fragment.imageLoader);
                this.fragment.adViewPager.setAdapter(advertisePagerAdapter);
                this.fragment.adIndicator.setViewPager(this.fragment.adViewPager);
                this.fragment.adIndicator.setStrokeColor(ContextCompat.getColor(this.fragment.getActivity(), R.color.colorPrimary));
                this.fragment.adIndicator.setFillColor(ContextCompat.getColor(this.fragment.getActivity(), R.color.colorPrimary));
            } else {
                this.fragment.recommendedLayout.setVisibility(View.GONE);
            }
        }
    }
}

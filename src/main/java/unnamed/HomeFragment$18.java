/*
 * Success handler for the featured catalog request. It always hides the progress indicator. If the
 * fragment is still attached and the response holds at least one category, it merges them into the
 * fragment's list and refreshes catalogAdapter. An empty list leaves the current list unchanged.
 */
package unnamed;

import com.android.volley.Response;

final class HomeFragment$18 implements Response.Listener {
    final HomeFragment fragment;

    HomeFragment$18(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj) {
        CategoryLinkResponse categoryLinkResponse = (CategoryLinkResponse) obj;
        StringBuilder stringBuilder = new StringBuilder("getFeaturedSticker Response : ");
        stringBuilder.append(categoryLinkResponse.getResponse().categoryList.size());
        this.fragment.hideProgress();
        if (this.fragment.getActivity() != null && this.fragment.isAdded() && categoryLinkResponse.getResponse().categoryList.size() > 0) {
            this.fragment.mergeCatalogList(categoryLinkResponse.getResponse().categoryList);
            this.fragment.catalogAdapter.notifyDataSetChanged();
        }
    }
}

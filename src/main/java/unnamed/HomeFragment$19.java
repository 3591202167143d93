/*
 * Error handler for the featured catalog request. While the fragment is attached, an ApiError with
 * code 400 calls loginAndContinue(2). Code 401 with a non-empty cause stores that cause as the new
 * session token and repeats loadFeaturedCatalogs. Any other error is only turned into a message.
 * Progress is hidden in every case, attached or not.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class HomeFragment$19 implements Response.ErrorListener {
    final HomeFragment fragment;

    HomeFragment$19(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        StringBuilder stringBuilder = new StringBuilder("Response:");
        stringBuilder.append(error.getMessage());
        if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
            if (error instanceof ApiError) {
                ApiError apiError = (ApiError) error;
                stringBuilder = new StringBuilder("Status Code: ");
                stringBuilder.append(apiError.getCode());
                boolean handled = false;
                switch (apiError.getCode()) {
                    case 400:
                        // This handler passes 2 for the featured catalog request, whereas the
                        // recommendation error handler passes 3.
                        this.fragment.loginAndContinue(2);
                        handled = true;
                        break;
                    case 401:
                        String sessionToken = apiError.getErrCause();
                        // A 401 with a null or empty cause is not retried and falls through as
                        // unhandled.
                        if (sessionToken != null && !sessionToken.isEmpty()) {
                            PreferenceStore.getInstance().saveSessionToken(sessionToken);
                            this.fragment.loadFeaturedCatalogs();
                            handled = true;
                        }
                        break;
                    default:
                        break;
                }
                if (!handled) {
                    StringBuilder stringBuilder2 = new StringBuilder("getFeaturedSticker Response:");
                    stringBuilder2.append(apiError.getMessage());
                }
            } else {
                ErrorMessages.getErrorMessage(error);
            }
        }
        this.fragment.hideProgress();
    }
}

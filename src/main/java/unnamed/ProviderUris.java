/*
 * Builds content Uris under the provider's authority.
 */
package unnamed;

import android.net.Uri;

/**
 * Content Uris of the app's provider.
 */
public final class ProviderUris {

    public static final String AUTHORITY = "com.talvabex.allfestivalapp.provider";

    public static Uri buildUriForPath(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }
}

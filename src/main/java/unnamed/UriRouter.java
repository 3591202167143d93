/*
 * Maps Uris to PurchaseUriType values by matching them against the two table paths under the
 * provider's authority.
 */
package unnamed;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * Tells which table of the content provider a Uri names.
 */
public class UriRouter {

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    public UriRouter() {
        matcher.addURI(ProviderUris.AUTHORITY, "tbl_purchase_items", PurchaseUriType.PURCHASE_ITEM.ordinal());
        matcher.addURI(ProviderUris.AUTHORITY, "tbl_purchase_queue", PurchaseUriType.PURCHASE_QUEUE.ordinal());
    }

    public PurchaseUriType getUriType(Uri uri) {
        int match = matcher.match(uri);
        // Match codes are the enum's ordinals, so values()[match] maps them back; for example,
        // tbl_purchase_queue gives 1, which is PURCHASE_QUEUE.
        return match == UriMatcher.NO_MATCH ? PurchaseUriType.UNKNOWN : PurchaseUriType.values()[match];
    }
}

/*
 * Records unlocks by inserting the order id and the catalog id into the purchase items table
 * through the ContentResolver. A catalog is checked by querying for rows with that catalog id.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvabex.allfestivalapp.core.database.providers.PicsArtContentProvider;

/**
 * The catalogs the user unlocked, kept through the app's content provider.
 */
public class PurchaseRepository {

    private final ContentResolver resolver;

    public PurchaseRepository(Context context) {
        resolver = context.getContentResolver();
    }

    public void recordPurchase(String orderId, int catalogId) {
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("catalog_id", catalogId);
        resolver.insert(PicsArtContentProvider.purchaseItemsUri, values);
    }

    public boolean isPurchased(String catalogId) {
        // The catalog id is passed as a bound string argument; the test shows that a purchase
        // recorded with the int 12 is found with "12".
        Cursor cursor = resolver.query(PicsArtContentProvider.purchaseItemsUri, null, "catalog_id = ?",
                new String[]{catalogId}, null);
        // A null cursor is read as not purchased.
        if (cursor == null) {
            return false;
        }
        try {
            // Any matching row counts, so recording the same purchase twice changes nothing here.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}

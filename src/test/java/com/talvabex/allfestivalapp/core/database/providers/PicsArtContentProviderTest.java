/*
 * Exercises the purchase content provider under Robolectric through the application's
 * ContentResolver. It covers insert, query, update and delete on purchase items, and checks that
 * the queue table refuses inserts through the provider. It also checks that other Uris are
 * rejected and that PurchaseRepository looks purchases up by catalog.
 */
package com.talvabex.allfestivalapp.core.database.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DatabaseHelper;
import unnamed.ProviderUris;
import unnamed.PurchaseRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The tests share nothing but the resolver; each one removes the rows it added, except the last.
 */
@RunWith(RobolectricTestRunner.class)
public class PicsArtContentProviderTest {

    private final Uri queueUri = ProviderUris.buildUriForPath("tbl_purchase_queue");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Counts the rows that match the selection; a null cursor fails the test with a
     * NullPointerException.
     */
    private int count(Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds row values for both tables, which share the order_id and catalog_id columns.
     */
    private static ContentValues purchase(String orderId, int catalogId) {
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("catalog_id", catalogId);
        return values;
    }

    @Test
    public void purchaseItemsAreInsertedQueriedUpdatedAndDeleted() {
        Uri row = resolver.insert(PicsArtContentProvider.purchaseItemsUri, purchase("order-1", 7));
        assertNotNull(row);
        // catalog_id is matched by the string "7" against the stored int 7.
        assertEquals(1, count(PicsArtContentProvider.purchaseItemsUri, "catalog_id = ?", "7"));

        ContentValues change = new ContentValues();
        change.put("catalog_id", 8);
        // update returns the number of changed rows, and the order id picks out the row.
        assertEquals(1, resolver.update(PicsArtContentProvider.purchaseItemsUri, change, "order_id = ?", new String[]{"order-1"}));
        assertEquals(0, count(PicsArtContentProvider.purchaseItemsUri, "catalog_id = ?", "7"));
        assertEquals(1, count(PicsArtContentProvider.purchaseItemsUri, "catalog_id = ?", "8"));

        assertEquals(1, resolver.delete(PicsArtContentProvider.purchaseItemsUri, "order_id = ?", new String[]{"order-1"}));
        // A null selection counts every row, so the table must be empty after this test's delete.
        assertEquals(0, count(PicsArtContentProvider.purchaseItemsUri, null));
    }

    @Test
    public void queueRowsAreQueriedUpdatedAndDeletedButNotInsertedThroughTheProvider() {
        // The row goes straight into the table through the database helper, because the provider
        // refuses inserts on this Uri.
        DatabaseHelper.getInstance().getWritableDatabase().insert("tbl_purchase_queue", null, purchase("order-2", 3));
        assertEquals(1, count(queueUri, "order_id = ?", "order-2"));
        ContentValues change = new ContentValues();
        change.put("order_id", "order-3");
        // A null selection updates every queue row; exactly one is expected, the row written just
        // above.
        assertEquals(1, resolver.update(queueUri, change, null, null));
        assertEquals(1, count(queueUri, "order_id = ?", "order-3"));
        assertEquals(1, resolver.delete(queueUri, null, null));
        assertEquals(0, count(queueUri, null));
        try {
            resolver.insert(queueUri, purchase("order-4", 4));
            // This line is reached only if insert returned normally; the provider must throw
            // SQLException for the queue Uri.
            fail("the provider inserts only purchase items");
        } catch (SQLException expected) {
        }
    }

    @Test
    public void anUnsupportedUriIsRejected() {
        Uri row = resolver.insert(PicsArtContentProvider.purchaseItemsUri, purchase("order-5", 5));
        // Both an unknown table path and the Uri that insert returned for a single row must be
        // refused.
        for (Uri other : new Uri[]{ProviderUris.buildUriForPath("tbl_other"), row}) {
            try {
                resolver.query(other, null, null, null, null);
                fail("query of an unsupported Uri");
            } catch (IllegalArgumentException expected) {
            }
            try {
                resolver.delete(other, null, null);
                fail("delete of an unsupported Uri");
            } catch (IllegalArgumentException expected) {
            }
        }
        // Removes the row inserted above, which also shows that the plain table Uri still works.
        assertEquals(1, resolver.delete(PicsArtContentProvider.purchaseItemsUri, "order_id = ?", new String[]{"order-5"}));
    }

    @Test
    public void aRecordedPurchaseIsFoundForItsCatalogOnly() {
        PurchaseRepository repository = new PurchaseRepository(RuntimeEnvironment.getApplication());
        // The order id and the catalog id are both 12; only catalog 12 must report as purchased,
        // and 13 must not.
        repository.recordPurchase("12", 12);
        assertTrue(repository.isPurchased("12"));
        assertFalse(repository.isPurchased("13"));
    }
}

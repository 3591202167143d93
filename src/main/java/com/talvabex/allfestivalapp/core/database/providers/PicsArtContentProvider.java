/*
 * Exposes two SQLite tables, purchase items and purchase queue, through Android's content provider
 * interface. onCreate sets up the DatabaseHelper singleton with the context and builds a
 * UriRouter. Each operation then resolves the incoming Uri to a PurchaseUriType, picks the
 * matching table and runs SQL on the helper's writable database. Query, update and delete accept
 * both types, while insert accepts only purchase items. Insert, update and delete notify the
 * content resolver so observers of the Uri can reload.
 */
package com.talvabex.allfestivalapp.core.database.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import unnamed.DatabaseHelper;
import unnamed.ProviderUris;
import unnamed.PurchaseUriType;
import unnamed.UriRouter;

/**
 * Base Content Provider Class of application.
 */
public class PicsArtContentProvider extends ContentProvider {

  private String logTag = "PicsArtContentProvider";
  private DatabaseHelper dbManager = null;
  private UriRouter uriMatcher = null;
  /**
   * Base Uri that insert extends with the new row id as a last path segment, so row 5 is reported
   * as this Uri followed by /5.
   */
  public static final Uri purchaseItemsUri = ProviderUris.buildUriForPath("tbl_purchase_items");

  @Override
  public boolean onCreate() {
    // init has to run before getInstance so the helper has a context; later calls fetch the
    // instance again instead of reading dbManager.
    DatabaseHelper.init(getContext());
    dbManager = DatabaseHelper.getInstance();
    uriMatcher = new UriRouter();
    return true;
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    DatabaseHelper database = DatabaseHelper.getInstance();
    SQLiteDatabase db = database.getWritableDatabase();
    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
    // Only the two purchase types map to a table; any other type falls to the default branch and
    // throws IllegalArgumentException.
    PurchaseUriType uriType = uriMatcher.getUriType(uri);
    switch (uriType) {
      case PURCHASE_ITEM:
        queryBuilder.setTables("tbl_purchase_items");
        break;
      case PURCHASE_QUEUE:
        queryBuilder.setTables("tbl_purchase_queue");
        break;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }
    // No grouping or having clause is applied; a null projection returns all columns and a null
    // selection returns all rows.
    return queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    // The MIME type comes straight from the contentType field of whichever type the router
    // resolves.
    return uriMatcher.getUriType(uri).contentType;
  }

  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
    DatabaseHelper database = DatabaseHelper.getInstance();
    SQLiteDatabase db = database.getWritableDatabase();
    PurchaseUriType uriType = uriMatcher.getUriType(uri);
    long id ;
    Uri uriReturn = null;
    switch (uriType) {
      case PURCHASE_ITEM:
        // SQLiteDatabase.insert returns -1 on failure, so the id > 0 check leaves uriReturn null
        // and skips the notification when no row was written.
        id = db.insert("tbl_purchase_items", "", contentValues);
        if (id > 0) {
          uriReturn = ContentUris.withAppendedId(purchaseItemsUri, id);
          // Observers are told about the single new row's Uri rather than the table Uri.
          getContext().getContentResolver().notifyChange(uriReturn, null);
        }
        break;
      default:
        // Queue rows cannot be inserted here; they throw SQLException just like an unknown Uri.
        throw new SQLException("Failed to add a record into " + uri);
    }
    return uriReturn;
  }

  @Override
  public int update(@NonNull Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
    DatabaseHelper database = DatabaseHelper.getInstance();
    SQLiteDatabase db = database.getWritableDatabase();
    PurchaseUriType uriType = uriMatcher.getUriType(uri);
    int rowsUpdated;
    switch (uriType) {
      case PURCHASE_ITEM:
        // A null selection updates every row in the table.
        rowsUpdated = db.update("tbl_purchase_items", contentValues, selection, selectionArgs);
        break;
      case PURCHASE_QUEUE:
        rowsUpdated = db.update("tbl_purchase_queue", contentValues, selection, selectionArgs);
        break;
      default:
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
    // The notification goes out on the caller's Uri even when zero rows changed.
    getContext().getContentResolver().notifyChange(uri, null);
    return rowsUpdated;
  }

  @Override
  public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    DatabaseHelper database = DatabaseHelper.getInstance();
    SQLiteDatabase db = database.getWritableDatabase();
    int rowsDeleted;
    PurchaseUriType uriType = uriMatcher.getUriType(uri);
    switch (uriType) {
      case PURCHASE_ITEM:
        // A null selection removes every row in the chosen table.
        rowsDeleted = db.delete("tbl_purchase_items", selection, selectionArgs);
        break;
      case PURCHASE_QUEUE:
        rowsDeleted = db.delete("tbl_purchase_queue", selection, selectionArgs);
        break;
      default:
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
    getContext().getContentResolver().notifyChange(uri, null);
    return rowsDeleted;

  }


}

/*
 * A process-wide SQLite helper. init must run once, with any context, before getInstance, which
 * returns null until then; only the application context is kept. Both tables hold an order id and
 * a catalog id under an autoincrement key.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the catalogs the user unlocked and the purchases still to be sent.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "pics_art.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
    }

    public static synchronized DatabaseHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_purchase_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT, catalog_id INTEGER)");
        db.execSQL("CREATE TABLE tbl_purchase_queue (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT, catalog_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and creates them again empty, so their rows are
        // lost.
        db.execSQL("DROP TABLE IF EXISTS tbl_purchase_items");
        db.execSQL("DROP TABLE IF EXISTS tbl_purchase_queue");
        onCreate(db);
    }
}

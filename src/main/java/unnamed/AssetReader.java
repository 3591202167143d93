package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file of the app's assets.
 */
public final class AssetReader {
    private static final String TAG = "AssetReader";

    /** The asset's text (UTF-8), or null when it cannot be read. */
    public static String readAsset(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
                return out.toString("UTF-8");
            } finally {
                // Closed in finally, so the stream is freed even when reading fails; that failure
                // is logged and null is returned.
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "readAsset " + fileName + ": " + e);
            return null;
        }
    }
}

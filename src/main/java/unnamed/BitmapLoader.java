/*
 * Reads the picture's size in a bounds-only pass, then decodes it again with the largest
 * power-of-two sample size that keeps the width at or above maxWidth.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes a picture file, sampled down so that it is not much wider than asked.
 */
public final class BitmapLoader {

    public BitmapLoader(Context context) {
    }

    public Bitmap loadBitmap(String path, int maxWidth) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For a 4000 px wide file and a maxWidth of 1000 the sample size goes 1, 2, 4 and stops
        // there, giving 1000 px; a maxWidth of 0 or less keeps the full size.
        while (maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
            options.inSampleSize *= 2;
        }
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}

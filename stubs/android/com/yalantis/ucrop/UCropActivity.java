// Stand-in for uCrop's crop screen (com.yalantis.ucrop), which no registry serves: no crop frame UI. It decodes
// the input, scales it down to the maximum size, writes the output Uri in the chosen format and quality and
// returns RESULT_OK with it, or UCrop.RESULT_ERROR with the throwable.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap = decode((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            String format = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            try {
                if (!bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), out))
                    throw new IOException("Cannot write " + output);
            } finally {
                out.close();
            }
            // The result carries only the output Uri; the real uCrop also returns the crop's
            // aspect ratio, size and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Throwable e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    /** Decodes the picture, scaled down (aspect kept) to fit maxWidth x maxHeight when those are set. */
    private Bitmap decode(Uri input, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        read(input, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            throw new IOException("Cannot decode " + input);
        int width = options.outWidth, height = options.outHeight;
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0)
            scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 <= 1 / scale)
            options.inSampleSize *= 2;
        Bitmap bitmap = read(input, options);
        if (bitmap == null)
            throw new IOException("Cannot decode " + input);
        if (scale >= 1f)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    private Bitmap read(Uri input, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(input);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}

/*
 * Launches a get-content request for images, optionally inside a chooser that also offers the
 * camera, and later turns the result intent into PickedImage records. Picked Uris come from the
 * ClipData or from the single data Uri, and a camera picture arrives as a bitmap extra that is
 * saved as a JPEG. Every resulting file gets thumbnails of about 480 and about 120 pixels on the
 * longer side, written into the same cache folder. setCallback must come before submit, which ends
 * by calling either onCancel or onImagesChosen.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a picture (request code 3111); the activity's result goes to submit, which hands the picked files,
 * copied into the cache when they come from a content provider, to the callback's onImagesChosen.
 */
public final class ImagePicker {
    private static final String TAG = "ImagePicker";
    /**
     * Only start reads this, so set it before calling start; true wraps the picker in a chooser
     * whose extra entry is the camera.
     */
    public boolean showCamera;
    /**
     * Sent as EXTRA_ALLOW_MULTIPLE; several picks come back as ClipData, which submit reads first.
     */
    public boolean allowMultiple;
    private final Activity activity;
    private final File folder;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
        // Receives every copied file, saved camera picture and thumbnail; submit creates it when
        // it is missing.
        this.folder = new File(activity.getCacheDir(), "picker");
    }

    public void setCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        if (showCamera)
            intent = Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        activity.startActivityForResult(intent, 3111);
    }

    public void submit(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // getData is read only when there is no ClipData, so a multiple pick is not added twice.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++)
                uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Bitmap photo = data.getParcelableExtra("data"); // the camera's picture
        // No Uri and no camera picture count as a cancel, and onImagesChosen is not called then.
        if (uris.isEmpty() && photo == null) {
            callback.onCancel();
            return;
        }
        List<PickedImage> images = new ArrayList<>();
        try {
            folder.mkdirs();
            if (photo != null)
                images.add(picked(save(photo, new File(folder, "camera_" + System.currentTimeMillis() + ".jpg"))));
            for (Uri uri : uris)
                images.add(picked("file".equals(uri.getScheme()) ? new File(uri.getPath()) : copy(uri)));
        } catch (IOException e) {
            Log.e(TAG, "submit: " + e);
            images.clear(); // the pick failed: no partial list
        }
        // This is also called on failure, with an empty list, so an empty list means the pick
        // failed rather than was cancelled.
        callback.onImagesChosen(images);
    }

    private File copy(Uri uri) throws IOException {
        // An existing file of that name is overwritten, so two picks with the same display name
        // end up sharing one file.
        File file = new File(folder, nameOf(uri));
        InputStream in = activity.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private String nameOf(Uri uri) {
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                // getName keeps only the last path segment, so a display name like a/b.png becomes
                // b.png.
                if (cursor.moveToFirst() && cursor.getString(0) != null)
                    return new File(cursor.getString(0)).getName();
            } finally {
                cursor.close();
            }
        }
        // Without a display name, the MIME type supplies the extension: image/png gives
        // picked_<millis>.png, and an unknown type gives no extension.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        return "picked_" + System.currentTimeMillis() + (extension == null ? "" : "." + extension);
    }

    private PickedImage picked(File file) throws IOException {
        PickedImage image = new PickedImage();
        image.originalPath = file.getPath();
        image.thumbnailPath = thumbnail(file, 480);
        image.thumbnailSmallPath = thumbnail(file, 120);
        return image;
    }

    /** A JPEG of the picture at about size pixels on its longer side, or null when it is no picture. */
    private String thumbnail(File file, int size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions, so the sample size can be chosen without
        // loading any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // Example: 4000 by 3000 at size 480 gives 4000/480 = 8, so the result is about 500 by 375.
        // At size 120 it gives 33, which the decoder rounds down to 32. A file that fails to
        // decode has dimensions of -1, which gives 0, so the sample size becomes 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // The name carries both the size and the source name, for example thumb480_photo.png.jpg,
        // so the two sizes never overwrite each other.
        return bitmap == null ? null : save(bitmap, new File(folder, "thumb" + size + "_" + file.getName() + ".jpg")).getPath();
    }

    private static File save(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Writes a JPEG at quality 90; the stream is closed even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}

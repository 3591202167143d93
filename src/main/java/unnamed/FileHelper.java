package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * File names and paths of the pictures, and saving a picture into the pictures directory.
 */
public final class FileHelper {

    /** The path without its "file://" scheme. */
    public static String resolvePath(String path) {
        return path.startsWith("file://") ? path.substring(7) : path;
    }

    /** The "file://" Uri of a path, as a string. */
    public static String getFileUri(String path) {
        return "file://" + resolvePath(path);
    }

    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String removeExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a name that only starts with a dot, like ".nomedia", whole.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** The extension in lower case, without its dot; "" when there is none. */
    public static String getFileExtension(String path) {
        String name = path == null ? "" : getFileName(path);
        int dot = name.lastIndexOf('.');
        // Locale.ROOT makes the lower-casing the same whatever the device's language.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean deleteFile(String path) {
        return new File(resolvePath(path)).delete();
    }

    /**
     * Writes the bitmap as folder/name.png (or .jpg) in the pictures directory and lets the media scanner know.
     * @return the saved file's path, or null when it could not be written
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String folder, String name, Bitmap.CompressFormat format) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        File file = new File(dir, name + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try {
            // mkdirs gives false when the folder already exists, so its result is not checked as a
            // failure.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100; PNG ignores the quality.
                if (!bitmap.compress(format, 100, out)) {
                    return null;
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Scanned only after a complete write, so the gallery is told of finished files.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}

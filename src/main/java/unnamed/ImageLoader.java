/*
 * Declares three ways to load an image: into an ImageView, as a Bitmap passed to a response
 * listener, or into an ImageView from a path inside the app's assets.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String Url, ImageLoadListener<Drawable> imageLoadListener);

    void loadBitmap(String Url, ImageLoadListener<Bitmap> loadListener, ImageResponseListener<Bitmap> responseListener);

    void loadAssetImage(ImageView imageView, String Url, ImageLoadListener<Drawable> imageLoadListener);
}

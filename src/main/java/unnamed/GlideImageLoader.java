package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public final class GlideImageLoader implements ImageLoader {
    /**
     * Kept for the life of the loader and used for every request it builds.
     */
    private Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public final void loadImage(ImageView imageView, String url, ImageLoadListener<Drawable> imageLoadListener) {
        // A null listener is swapped for one whose callbacks both return false, so listener()
        // always receives an object.
        if (imageLoadListener == null) imageLoadListener = new ImageLoadListener<Drawable>() {
            @Override
            public boolean onLoadSuccess() {
                return false;
            }

            @Override
            public boolean onLoadFailed() {
                return false;
            }
        };

        // Paths without a scheme are loaded from the app's assets
        if (!url.startsWith("file://") && !url.startsWith("http://") && !url.startsWith("https://")) url = "file:///android_asset/" + url;

        ImageCacheProvider.with(context).loadObject(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .applyError()
                .listener(imageLoadListener)
                .into(imageView);
    }

    @Override
    public final void loadBitmap(String url, ImageLoadListener<Bitmap> loadListener, ImageResponseListener<Bitmap> responseListener) {
        if (!url.startsWith("file://") && !url.startsWith("http://") && !url.startsWith("https://")) url = "file:///android_asset/" + url;
        ImageCacheProvider.with(context).asBitmap().load(url)
                .applyError().listener(loadListener).into(responseListener);
    }

    @Override
    public final void loadAssetImage(ImageView imageView, String url, ImageLoadListener<Drawable> imageLoadListener) {
        // The asset prefix is added unconditionally, so callers pass a path relative to the asset
        // folder; a full URL would be prefixed too.
        ImageCacheProvider.with(context).loadObject("file:///android_asset/" + url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .applyError().listener(imageLoadListener).into(imageView);
    }
}

/*
 * Builds a sticker whose main view is an ImageView stretched to fill it with FIT_XY; the setters
 * forward images to that view, and setImageFromURI loads one through GlideImageLoader.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class ImageStickerView extends BaseStickerView {

    private ImageView imageView;
    private ImageLoader imageLoader;

    public ImageStickerView(Context context) {
        super(context);
    }

    /**
     * Throws ClassCastException if the current drawable is not a BitmapDrawable.
     */
    public Bitmap getImageBitmap() { return ((BitmapDrawable) this.imageView.getDrawable()).getBitmap(); }

    @Override
    protected View getMainView() {
        // Created lazily on first call, so the setters below need getMainView to have run before
        // them.
        if (this.imageView == null) {
            this.imageView = new ImageView(this.getContext());
            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return this.imageView;
    }

    public void setImageBitmap(Bitmap bm) {
        this.imageView.setImageBitmap(bm);
    }

    public void setImageDrawable(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
    }

    public void setImageFromURI(String uri) {
        // A new loader is built on each call, using the application context.
        imageLoader = new GlideImageLoader(getContext().getApplicationContext());
        imageLoader.loadImage(imageView, uri, null);
    }

    public void setImageResource(int resid) {
        this.imageView.setImageResource(resid);
    }
}

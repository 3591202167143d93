package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.io.File;

public final class GlideRequestManager extends BaseRequestManager {

    public GlideRequestManager(ImageCacheProvider imageCacheProvider, Lifecycle lifecycle, TreeNode treeNode) {
        super(imageCacheProvider, lifecycle, treeNode);
    }

    @Override
    public final BaseRequestBuilder a(Class transcodeClass) {
        return new GlideRequestBuilder(this.a, this, transcodeClass);
    }

    @Override
    public final BaseRequestBuilder a(Object model) {
        return loadObject(model);
    }

    public final GlideRequestBuilder<Drawable> loadObject(Object model) {
        return (GlideRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    protected final void a(@NonNull BaseRequestOptions options) {
        super.a((options instanceof GlideRequestOptions ? (GlideRequestOptions) options : (GlideRequestOptions) (new GlideRequestOptions()).applyOptions(options)));
    }

    public final GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>)super.d();
    }

    public final GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>)super.f();
    }
}

/*
 * Makes Glide's request manager hand out GlideRequestBuilder and GlideRequestOptions in place of
 * its base types. The casts in loadObject, asBitmap and asFile rely on the base class creating its
 * builders through the overridden as(), while setRequestOptions wraps any plain RequestOptions
 * before storing it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide imageCacheProvider, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        super(imageCacheProvider, lifecycle, treeNode);
    }

    @Override
    public final RequestBuilder as(Class transcodeClass) {
        return new GlideRequestBuilder(this.glide, this, transcodeClass);
    }

    @Override
    public final RequestBuilder load(Object model) {
        // Routes the untyped load through loadObject, which calls super.load, so this does not
        // recurse.
        return loadObject(model);
    }

    public final GlideRequestBuilder<Drawable> loadObject(Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected final void setRequestOptions(@NonNull RequestOptions options) {
        // For example, a plain RequestOptions with a size override becomes a new
        // GlideRequestOptions carrying that override; an instance already of the typed class is
        // stored as is.
        super.setRequestOptions(options instanceof GlideRequestOptions ? options : new GlideRequestOptions().applyOptions(options));
    }

    public final GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>)super.asBitmap();
    }

    public final GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>)super.asFile();
    }
}

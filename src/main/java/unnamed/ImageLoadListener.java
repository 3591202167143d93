/*
 * Adapts Glide's RequestListener to two callbacks with no arguments: a failed load calls
 * onLoadFailed() and a ready resource calls onLoadSuccess(). The boolean each of them returns goes
 * back to Glide unchanged.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public interface ImageLoadListener<T> extends RequestListener<T> {

    boolean onLoadSuccess();

    boolean onLoadFailed();

    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        return onLoadFailed();
    }

    @Override
    default boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        return onLoadSuccess();
    }
}

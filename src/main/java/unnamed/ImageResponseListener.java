/*
 * Glide's SimpleTarget under this name, adding nothing; subclasses supply the resource handling.
 */
package unnamed;

import com.bumptech.glide.request.target.SimpleTarget;

public abstract class ImageResponseListener<T> extends SimpleTarget<T> {
}

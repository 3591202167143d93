/*
 * Extends Glide's RequestOptions so apply, clone, placeholder and error return
 * GlideRequestOptions, each by calling super and casting.
 */
package unnamed;

import android.support.annotation.CheckResult;

import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Both apply and applyOptions end in super.apply, so either name gives the same result.
     */
    @Override
    @CheckResult
    public final RequestOptions apply(RequestOptions other) {
        return applyOptions(other);
    }

    @CheckResult
    public final GlideRequestOptions applyOptions(RequestOptions other) {
        return (GlideRequestOptions) super.apply(other);
    }

    @CheckResult
    @Override
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    public final GlideRequestOptions placeholder(int placeholderId) {
        return (GlideRequestOptions) super.placeholder(placeholderId);
    }

    @CheckResult
    public final GlideRequestOptions error(int errorId) {
        return (GlideRequestOptions) super.error(errorId);
    }
}

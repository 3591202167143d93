/*
 * Extends Glide's RequestBuilder so chained calls keep the GlideRequestBuilder type, each override
 * calling super and casting the result. applyPlaceholder and applyError add the app_img_loader
 * drawable as placeholder or error image on this builder's request options, switching those
 * options to a GlideRequestOptions first when they are of another class.
 */
package unnamed;

import android.support.annotation.CheckResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.talvabex.allfestivalapp.R;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package constructs it, as GlideRequestManager.as does.
     */
    GlideRequestBuilder(Glide cacheProvider, RequestManager requestManager, Class<TranscodeType> transcodeClass) {
        super(cacheProvider, requestManager, transcodeClass);
    }

    public final GlideRequestBuilder<TranscodeType> listener(ImageLoadListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.listener(listener);
    }

    public final GlideRequestBuilder<TranscodeType> load(String url) {
        return (GlideRequestBuilder) super.load(url);
    }

    public final GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>)super.transition(transitionOptions);
    }

    public final GlideRequestBuilder<TranscodeType> applyPlaceholder() {
        // Options already of the typed class get the placeholder directly; others are copied into
        // a new GlideRequestOptions through applyOptions, which keeps their settings, before the
        // placeholder is set.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).placeholder(R.drawable.app_img_loader);
        } else {
            this.requestOptions = (new GlideRequestOptions()).applyOptions(this.requestOptions).placeholder(R.drawable.app_img_loader);
        }
        return this;
    }

    @Override
    @CheckResult
    public final GlideRequestBuilder<TranscodeType> clone() {
        // The copy is cast back to this type; @CheckResult warns when a caller ignores the
        // returned copy.
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * Same branching as applyPlaceholder, but sets the error drawable shown when loading fails.
     */
    public final GlideRequestBuilder<TranscodeType> applyError() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).error(R.drawable.app_img_loader);
        } else {
            this.requestOptions = (new GlideRequestOptions()).applyOptions(this.requestOptions).error(R.drawable.app_img_loader);
        }
        return this;
    }
}

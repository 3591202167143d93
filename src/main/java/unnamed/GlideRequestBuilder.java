package unnamed;

import android.support.annotation.CheckResult;

import com.talvabex.allfestivalapp.R;

public final class GlideRequestBuilder<TranscodeType> extends BaseRequestBuilder<TranscodeType> implements Cloneable {
    GlideRequestBuilder(ImageCacheProvider cacheProvider, BaseRequestManager requestManager, Class<TranscodeType> transcodeClass) {
        super(cacheProvider, requestManager, transcodeClass);
    }

    @Override
    public final BaseRequestBuilder a(ImageLoadListener listener) {
        return this.listener(listener);
    }

    @Override
    public final BaseRequestBuilder a(String url) {
        return this.load(url);
    }

    @Override
    public final BaseRequestBuilder a(TransitionOptions transitionOptions) {
        return this.transition(transitionOptions);
    }

    public final GlideRequestBuilder<TranscodeType> listener(ImageLoadListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.a(listener);
    }

    public final GlideRequestBuilder<TranscodeType> load(String url) {
        return (GlideRequestBuilder) super.a(url);
    }

    public final GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>)super.a(transitionOptions);
    }

    public final GlideRequestBuilder<TranscodeType> applyPlaceholder() {
        if (a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) this.a()).placeholder(R.drawable.app_img_loader);
        } else {
            this.b = (new GlideRequestOptions()).applyOptions(this.b).placeholder(R.drawable.app_img_loader);
        }
        return this;
    }

    @Override
    @CheckResult
    public final Object clone() {
        return (GlideRequestBuilder) super.b();
    }

    public final GlideRequestBuilder<TranscodeType> applyError() {
        if (a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) this.a()).error(R.drawable.app_img_loader);
        } else {
            this.b = (new GlideRequestOptions()).applyOptions(this.b).error(R.drawable.app_img_loader);
        }
        return this;
    }
}

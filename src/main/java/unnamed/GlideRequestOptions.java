package unnamed;

import android.support.annotation.CheckResult;

public final class GlideRequestOptions extends BaseRequestOptions implements Cloneable {

    @Override
    @CheckResult
    public final BaseRequestOptions a(BaseRequestOptions other) {
        return applyOptions(other);
    }

    @Override
    @CheckResult
    public final BaseRequestOptions b(int errorId) {
        return error(errorId);
    }

    @Override
    @CheckResult
    public final BaseRequestOptions a(int placeholderId) {
        return placeholder(placeholderId);
    }

    @CheckResult
    public final GlideRequestOptions applyOptions(BaseRequestOptions other) {
        return (GlideRequestOptions) super.a(other);
    }

    @CheckResult
    @Override
    public final Object clone() {
        return (GlideRequestOptions) super.a();
    }

    @CheckResult
    public final GlideRequestOptions placeholder(int placeholderId) {
        return (GlideRequestOptions) super.a(placeholderId);
    }

    @CheckResult
    public final GlideRequestOptions error(int errorId) {
        return (GlideRequestOptions) super.b(errorId);
    }
}

/*
 * Builds one Glide RequestManager for the whole process on first use. Its lifecycle starts each
 * listener as soon as it is added and never stops it, so no activity or fragment pauses or clears
 * its loads. Its tree reports no child managers.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

public final class ImageCacheProvider {
    private static GlideRequestManager requestManager;

    public static synchronized GlideRequestManager with(Context context) {
        if (requestManager == null) {
            requestManager = new GlideRequestManager(Glide.get(context), new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(LifecycleListener listener) {
                }
            }, new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            });
        }
        return requestManager;
    }
}

/*
 * Keeps one RequestManager per process and builds its request queue on first use. The queue has a
 * disk cache in the app's cache directory and a network stack that can redirect requests to
 * another server.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue
 */
public final class RequestManager {
    /**
     * The prefix that rewriteUrl replaces; only URLs that start with it are redirected.
     */
    private static final String SERVER = "https://203.0.113.10";
    private static RequestManager instance;
    private final Context context;
    private RequestQueue requestQueue;

    private RequestManager(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // the server the code names is replaced by the system property api.server when that is set
            HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    String server = System.getProperty("api.server");
                    // Example: with api.server set to P, the URL SERVER + "/list" becomes P +
                    // "/list"; any other URL passes through unchanged.
                    return server != null && url.startsWith(SERVER) ? server + url.substring(SERVER.length()) : url;
                }
            });
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(stack));
            // A Volley queue dispatches nothing until it is started, and this runs only once,
            // together with the queue's creation.
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}

package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Analytics of the screens shown and of the sessions; here they are only logged.
 */
public final class SessionTracker {
    private static final String TAG = "SessionTracker";

    /**
     * Logs the activity's simple class name only; nothing else is recorded.
     */
    public static void trackActivity(Activity activity) {
        Log.i(TAG, "screen: " + activity.getClass().getSimpleName());
    }

    /**
     * The same log line as trackActivity, under the session label.
     */
    public static void trackSession(Activity activity) {
        Log.i(TAG, "session: " + activity.getClass().getSimpleName());
    }
}

package unnamed;

import android.app.Activity;

public final class ActivityUtils {
    /** Has the activity build its options menu again, when it comes back to the front. */
    public static void refresh(Activity activity) {
        // A null activity is ignored, so callers need not check.
        if (activity != null)
            activity.invalidateOptionsMenu();
    }
}

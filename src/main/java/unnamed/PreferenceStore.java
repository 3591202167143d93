/*
 * Lazily created single instance that reads and writes a session token, a device-registration flag
 * and an ad-free purchase flag through shared preferences. The preferences and editor fields must
 * be assigned before any accessor is used, since nothing here sets them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    private static PreferenceStore instance;

    public SharedPreferences.Editor editor;

    public SharedPreferences preferences;

    public Context context;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public int counter = 0;

    public final void saveSessionToken(final String token) {
        editor.putString("session_token", token);
        // commit writes synchronously and returns only after the value is stored.
        editor.commit();
    }

    public final void setDeviceRegistered(final boolean isLoggedIn) {
        editor.putBoolean("is_device_register", isLoggedIn);
        editor.commit();
    }

    public final String getSessionToken() {
        return preferences.getString("session_token", null);
    }

    public final boolean isAdFreePurchased() {
        // When the key was never written, the result is AppConstants.IS_TEST_MODE rather than
        // false.
        return preferences.getBoolean("is_purchased_ad_free", AppConstants.IS_TEST_MODE);
    }
}

/*
 * Holds the Volley callbacks of the device registration call. An answer from the server, whatever
 * its content, marks the device as registered in PreferenceStore, and a failed call marks it as
 * not registered. Each listener keeps the registry it was created with.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Registers this device with the server at the app's first start (see PicsArtApplication)
 */
public final class DeviceRegistry {
    public static DeviceRegistry instance;

    public static final class RegistrationListener implements Response.Listener<BaseResponse> {
        final DeviceRegistry registry;

        public RegistrationListener(DeviceRegistry registry) {
            this.registry = registry;
        }

        @Override
        public final void onResponse(BaseResponse response) {
            new StringBuilder("Response: Device Id: ").append(response.getMessage());
            PreferenceStore.getInstance().setDeviceRegistered(true);
        }
    }

    public static final class RegistrationErrorListener implements Response.ErrorListener {
        final DeviceRegistry registry;

        public RegistrationErrorListener(DeviceRegistry registry) {
            this.registry = registry;
        }

        @Override
        public final void onErrorResponse(VolleyError volleyError) {
            new StringBuilder("Response:").append(volleyError.getMessage());
            PreferenceStore.getInstance().setDeviceRegistered(false);
        }
    }
}

package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DeviceRegistry$2 implements Response.ErrorListener {
    final DeviceRegistry registry;

    public DeviceRegistry$2(DeviceRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        new StringBuilder("Response:").append(volleyError.getMessage());
        PreferenceStore.getInstance().setDeviceRegistered(false);
    }
}

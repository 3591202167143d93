package unnamed;

import com.android.volley.Response;

public final class DeviceRegistry$1 implements Response.Listener {
    final DeviceRegistry registry;

    public DeviceRegistry$1(DeviceRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onResponse(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        new StringBuilder("Response: Device Id: ").append(response.getMessage());
        PreferenceStore.getInstance().setDeviceRegistered(true);
    }
}

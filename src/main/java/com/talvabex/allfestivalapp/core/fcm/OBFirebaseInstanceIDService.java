/*
 * When Firebase issues a new instance-ID token, builds a DeviceInfo holding this token and device
 * details, turns it into JSON with Gson and posts it to the backend's device registration endpoint
 * through the shared Volley RequestManager queue. The call is asynchronous: onTokenRefresh returns
 * at once, and one of the two nested listeners later receives the outcome. The success listener
 * sets the registered flag in PreferenceStore and the error listener clears it. PicsArtApplication
 * builds the same request at startup.
 */
package com.talvabex.allfestivalapp.core.fcm;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;

import unnamed.BaseResponse;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoHelper;
import unnamed.GsonRequest;
import unnamed.PreferenceStore;
import unnamed.RequestManager;

/**
 * Receiving a registration tokens.
 */

public class OBFirebaseInstanceIDService extends FirebaseInstanceIdService {

  @Override
  public void onTokenRefresh() {
    // Get updated InstanceID token.
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();

    DeviceInfo deviceInfo = new DeviceInfo();
    DeviceInfoHelper mDeviceInfoHelper = new DeviceInfoHelper(this);
    // describe() runs on the helper before fillDeviceInfo copies the helper's details into
    // deviceInfo, after the token and sub-category id have been set.
    mDeviceInfoHelper.describe();
    deviceInfo.setDeviceRegId(refreshedToken);
    // The same sub-category id 47 is sent by the startup registration in PicsArtApplication, so
    // the two must be changed together.
    deviceInfo.setSubCatId(47);
    mDeviceInfoHelper.fillDeviceInfo(deviceInfo);
    Gson gson = new Gson();
    String strJSON = gson.toJson(deviceInfo, DeviceInfo.class);

    String url = "https://203.0.113.10/ob_photolab_backend/api/public/api/registerUserDeviceByDeviceUdid";

    GsonRequest<BaseResponse> firebaseRegRequest = new GsonRequest<>(url, strJSON, BaseResponse.class, null,
        new RegistrationListener(this), new RegistrationErrorListener(this));
    // Disable caching
    firebaseRegRequest.setShouldCache(false);
    // Queued only; the response arrives later on one of the listeners below.
    RequestManager.getInstance(this).addToRequestQueue(firebaseRegRequest);

  }

  static final class RegistrationListener implements Response.Listener<BaseResponse> {
    final OBFirebaseInstanceIDService service;

    RegistrationListener(OBFirebaseInstanceIDService service) {
      this.service = service;
    }

    @Override
    public final void onResponse(BaseResponse response) {
      new StringBuilder("Response: Device Id: ").append(response.getMessage());
      // Any successful response marks the device registered, whatever message it carries.
      PreferenceStore.getInstance().setDeviceRegistered(true);
    }
  }

  static final class RegistrationErrorListener implements Response.ErrorListener {
    final OBFirebaseInstanceIDService service;

    RegistrationErrorListener(OBFirebaseInstanceIDService service) {
      this.service = service;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
      new StringBuilder("Response:").append(volleyError.getMessage());
      // Any Volley failure, such as a network error or an error status, records the device as
      // unregistered.
      PreferenceStore.getInstance().setDeviceRegistered(false);
    }
  }
}

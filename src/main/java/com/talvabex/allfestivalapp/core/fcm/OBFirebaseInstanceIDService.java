package com.talvabex.allfestivalapp.core.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;

import unnamed.BaseResponse;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoHelper;
import unnamed.GsonRequest;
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
    mDeviceInfoHelper.describe();
    deviceInfo.setDeviceRegId(refreshedToken);
    deviceInfo.setSubCatId(47);
    mDeviceInfoHelper.fillDeviceInfo(deviceInfo);
    Gson gson = new Gson();
    String strJSON = gson.toJson(deviceInfo, DeviceInfo.class);

    String url = "https://203.0.113.10/ob_photolab_backend/api/public/api/registerUserDeviceByDeviceUdid";

    GsonRequest<BaseResponse> firebaseRegRequest = new GsonRequest<>(url, strJSON, BaseResponse.class, null,
        new OBFirebaseInstanceIDService$1(this), new OBFirebaseInstanceIDService$2(this));
    // Disable caching
    firebaseRegRequest.setShouldCache(false);
    RequestManager.getInstance(this).addToRequestQueue(firebaseRegRequest);

  }
}

package com.talvabex.allfestivalapp.core.fcm;

import com.android.volley.Response;

import unnamed.BaseResponse;
import unnamed.PreferenceStore;

final class OBFirebaseInstanceIDService$1 implements Response.Listener {
    final OBFirebaseInstanceIDService service;

    OBFirebaseInstanceIDService$1(OBFirebaseInstanceIDService this$0) {
        service = this$0;
    }

    @Override
    public final void onResponse(Object obj) {
        BaseResponse response = (BaseResponse)obj;
        new StringBuilder("Response: Device Id: ").append(response.getMessage());
        PreferenceStore.getInstance().setDeviceRegistered(true);
    }
}

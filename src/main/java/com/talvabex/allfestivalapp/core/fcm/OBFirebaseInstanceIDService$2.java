package com.talvabex.allfestivalapp.core.fcm;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import unnamed.PreferenceStore;

final class OBFirebaseInstanceIDService$2 implements Response.ErrorListener {
    final OBFirebaseInstanceIDService service;

    OBFirebaseInstanceIDService$2(OBFirebaseInstanceIDService this$0) {
        service = this$0;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        new StringBuilder("Response:").append(volleyError.getMessage());
        PreferenceStore.getInstance().setDeviceRegistered(false);
    }
}

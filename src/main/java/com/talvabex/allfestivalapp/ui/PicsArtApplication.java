/*
 * Sets up process-wide state when the app starts. It points the PreferenceStore singleton at this
 * application's SharedPreferences, gives NetworkUtils the application context, and starts AdMob
 * and Crashlytics. It then reads the stored "is_device_register" flag, and if it is false or
 * absent it sends the same device registration request as OBFirebaseInstanceIDService, with
 * DeviceRegistry's listeners receiving the result. The preferences must be assigned before the
 * flag is read, or that read has no preferences to use.
 */
package com.talvabex.allfestivalapp.ui;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.talvabex.allfestivalapp.R;

import io.fabric.sdk.android.Fabric;

import unnamed.BaseResponse;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoHelper;
import unnamed.DeviceRegistry;
import unnamed.GsonRequest;
import unnamed.NetworkUtils;
import unnamed.PreferenceStore;
import unnamed.RequestManager;

/**
 * Core application class represents your initial state
 */
public class PicsArtApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();

    PreferenceStore preferenceStore = PreferenceStore.getInstance();
    preferenceStore.context = this;
    // The file is named after the package, with the mode taken from preferenceStore.counter.
    preferenceStore.preferences = preferenceStore.context.getSharedPreferences(getApplicationInfo().packageName, preferenceStore.counter);
    // A single editor is kept on the store for later writes.
    preferenceStore.editor = preferenceStore.preferences.edit();

    NetworkUtils.appContext = getApplicationContext();

    MobileAds.initialize(getApplicationContext(), getString(R.string.ad_mob_app_id));

    // Start crash reporting
    Fabric.with(this, new Crashlytics());

    // A missing key defaults to false, so a first launch always attempts registration.
    boolean isDeviceRegistered = PreferenceStore.getInstance().preferences.getBoolean("is_device_register", false);
    if (!isDeviceRegistered) {
      // DeviceRegistry is created lazily here because both listeners need an instance to hold.
      if (DeviceRegistry.instance == null) {
        DeviceRegistry.instance = new DeviceRegistry();
      }
      DeviceRegistry registry = DeviceRegistry.instance;
      Context applicationContext = getApplicationContext();
      String refreshedToken = FirebaseInstanceId.getInstance().getToken();

      DeviceInfo deviceInfo = new DeviceInfo();
      DeviceInfoHelper mDeviceInfoHelper = new DeviceInfoHelper(applicationContext);
      mDeviceInfoHelper.describe();
      deviceInfo.setDeviceRegId(refreshedToken);
      deviceInfo.setSubCatId(47);
      mDeviceInfoHelper.fillDeviceInfo(deviceInfo);
      String strJSON = new Gson().toJson(deviceInfo, DeviceInfo.class);

      GsonRequest<BaseResponse> firebaseRegRequest = new GsonRequest<>(
          "https://203.0.113.10/ob_photolab_backend/api/public/api/registerUserDeviceByDeviceUdid",
          strJSON, BaseResponse.class, null, new DeviceRegistry.RegistrationListener(registry),
          new DeviceRegistry.RegistrationErrorListener(registry));
      firebaseRegRequest.setShouldCache(false);
      // The request is asynchronous, so onCreate finishes before the outcome is known.
      RequestManager.getInstance(applicationContext).addToRequestQueue(firebaseRegRequest);
    }
  }
}

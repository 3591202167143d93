/*
 * Gathers facts about the device and the installed app from platform APIs: model, maker, OS
 * release, Android ID, screen size, network operator and country, language, time zone, version
 * numbers, phone-or-tablet class and the current time. fillDeviceInfo writes them into a caller's
 * DeviceInfo and returns that same object. describe builds a numbered text listing of much the
 * same values. Both read through the Context given at construction, and the version lookups throw
 * a RuntimeException if the app's own package cannot be found.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfoHelper {
    private static String TAG = "DeviceUtils";

    /**
     * Used for system services, resources and package data; every instance method needs it
     * non-null.
     */
    private Context context;

    public DeviceInfoHelper(Context context) {
        this.context=context;
    }

    /** Returns the consumer friendly device name */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        return model;
    }

    /** Returns the consumer friendly device osversion */
    public static String getOsVersion() {
        String osVersion = Build.VERSION.RELEASE;
        return osVersion;
    }

    private String getAndroidId() {
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A missing ID becomes an empty string so callers never receive null.
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    private String getResolution() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Width comes first, e.g. a 1080 by 1920 display gives "1080x1920".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    private String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();

        return carrierName;
    }

    private String getCountryCode() {
        // Country of the network, falling back to the device locale.
        String countryCode = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = tm.getNetworkCountryIso();
        // Blank or whitespace-only network codes count as missing, e.g. " " falls through to the
        // locale.
        if (simCountry != null && simCountry.trim().length() != 0) {
            // Network country code is available
            countryCode = simCountry;
        } else {
            // Get default locale of the device
            countryCode = context.getResources().getConfiguration().locale.getCountry();
            if (countryCode == null || countryCode.trim().length() == 0) {
                // A locale with no country yields "Other", so this method never returns an empty
                // string.
                countryCode = "Other";
            }
        }
        return countryCode;
    }

    private String getAppVersionName(){
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // Wraps the checked exception, so fillDeviceInfo, getAppVersion and describe can all
            // throw unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
        return versionName;
    }

    private String getDeviceType() {
        // The size bits are compared as numbers: LARGE and XLARGE count as tablet, while SMALL,
        // NORMAL and undefined count as phone.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    private static String getRegistrationDate()
    {
        // Formats the current moment in the default locale and zone, with a numeric offset after a
        // space.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.getDefault());
        return df.format(Calendar.getInstance().getTime());
    }

    public final DeviceInfo fillDeviceInfo(final DeviceInfo deviceInfo) {
        // Fills the given object in place; locale code, latitude and longitude are fixed values
        // here, not measured.
        deviceInfo.setDevicePlatform("Android");
        deviceInfo.setDeviceModelName(getDeviceModel());
        deviceInfo.setDeviceVendorName(Build.MANUFACTURER);
        deviceInfo.setDeviceOsVersion(getOsVersion());
        deviceInfo.setDeviceUdid(getAndroidId());
        deviceInfo.setDeviceResolution(getResolution());
        deviceInfo.setDeviceCarrier(getCarrierName());
        deviceInfo.setDeviceCountryCode(getCountryCode());
        deviceInfo.setDeviceLanguage(Locale.getDefault().getLanguage());
        deviceInfo.setDeviceLocalCode("NA");
        deviceInfo.setDeviceDefaultTimeZone(TimeZone.getDefault().getID());
        // The library version field receives the app's integer version code as text, e.g. "12".
        deviceInfo.setDeviceLibraryVersion(getVersionCode().toString());
        deviceInfo.setDeviceApplicationVersion(getAppVersion());
        deviceInfo.setDeviceType(getDeviceType());
        deviceInfo.setDeviceRegistrationDate(getRegistrationDate());
        deviceInfo.setDeviceLatitude("");
        deviceInfo.setDeviceLongitude("");
        deviceInfo.setProjectPackageName(getPackageName());
        return deviceInfo;
    }

    public final Integer getVersionCode() {

        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // The 0 default is never returned, because a lookup failure throws instead.
            versionCode = info.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
        return versionCode;
    }

    public final String getPackageName() {
        return context
                .getApplicationContext().getPackageName();
    }

    public final String getAppVersion() {

        // Joins name and code with a dot, e.g. versionName "2.1" and code 14 give "2.1.14"; a null
        // versionName appears as "null.14".
        return getAppVersionName() + "."+ getVersionCode().toString();
    }

    public final String describe() {
        // Calls the same getters as fillDeviceInfo, so it throws under the same conditions.
        String result = "";
        result += "";
        result += "\n1) Platform:Android";
        result += "\n2) getDeviceModelName:" + getDeviceModel();
        result += "\n3) getDeviceVendorName:" + Build.MANUFACTURER;
        result += "\n4) getOSVersion:" + getOsVersion();
        result += "\n5) getUDID:" + getAndroidId();
        result += "\n6) getResolution:" + getResolution();
        result += "\n7) getCarrier:" + getCarrierName();
        result += "\n8) getCountry:" + getCountryCode();
        result += "\n9) getLanguage:" + Locale.getDefault().getLanguage();
        result += "\n10) getLocaleCode:" + "NA";
        result += "\n11) getTimeZone:" + TimeZone.getDefault().getID();
        result += "\n12) setDeviceLibraryVersion:" + getVersionCode();
        result += "\n12) setDeviceAppVersion:" + getAppVersion();
        result += "\n13) getDeviceType:" + getDeviceType();
        result += "\n14) getDeviceDateTime:" + getRegistrationDate();
        result += "\n15) getLatitude:";
        result += "\n16) getLongitude:";
        return result;
    }
}

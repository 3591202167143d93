/*
 * Collects device and app details into one Serializable object that Gson writes under snake_case
 * keys such as device_udid and project_package_name. Every field is a String except subCatId, an
 * int that is 0 until set. Setters store values exactly as given with no checks or formatting, so
 * each String's format is whatever the caller supplies, and an unset String is null, which Gson
 * leaves out of the JSON unless it is built with serializeNulls.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    /**
     * Sent as project_application_id with no validation, so whatever the caller set is what Gson
     * writes.
     */
    @SerializedName("project_application_id")
    @Expose
    private String projectApplicationId;
    /**
     * Serialized as sub_category_id; it has setSubCatId but no getter here, and Gson reads the
     * field itself, so it is still written. Being a primitive it is always present in the JSON, as
     * 0 when never set.
     */
    @SerializedName("sub_category_id")
    @Expose
    private int subCatId;

    @SerializedName("project_package_name")
    @Expose
    private String projectPackageName;
    /**
     * Sent under device_udid exactly as set; nothing here generates or normalises it.
     */
    @SerializedName("device_udid")
    @Expose
    private String deviceUdid;
    /**
     * device_type and device_platform are separate keys; each takes whatever string the caller
     * passes.
     */
    @SerializedName("device_type")
    @Expose
    private String deviceType;
    @SerializedName("device_platform")
    @Expose
    private String devicePlatform;
    @SerializedName("device_model_name")
    @Expose
    private String deviceModelName;
    @SerializedName("device_vendor_name")
    @Expose
    private String deviceVendorName;
    /**
     * Kept as text, so a version is sent as written, not parsed into numbers.
     */
    @SerializedName("device_os_version")
    @Expose
    private String deviceOsVersion;
    @SerializedName("device_language")
    @Expose
    private String deviceLanguage;
    @SerializedName("device_local_code")
    @Expose
    private String deviceLocalCode;
    @SerializedName("device_carrier")
    @Expose
    private String deviceCarrier;
    @SerializedName("device_country_code")
    @Expose
    private String deviceCountryCode;
    @SerializedName("device_default_time_zone")
    @Expose
    private String deviceDefaultTimeZone;
    /**
     * Resolution is a single free-form string whose layout is decided by the caller.
     */
    @SerializedName("device_resolution")
    @Expose
    private String deviceResolution;
    @SerializedName("device_reg_id")
    @Expose
    private String deviceRegId;
    /**
     * Coordinates are Strings, not doubles, so their precision and number format are those of the
     * text the caller supplies; an unset pair is null and left out.
     */
    @SerializedName("device_latitude")
    @Expose
    private String deviceLatitude;
    @SerializedName("device_longitude")
    @Expose
    private String deviceLongitude;
    /**
     * The registration date is plain text; no date type or format is enforced.
     */
    @SerializedName("device_registration_date")
    @Expose
    private String deviceRegistrationDate;
    /**
     * The library version and application version are separate keys and are set independently.
     */
    @SerializedName("device_library_version")
    @Expose
    private String deviceLibraryVersion;
    @SerializedName("device_application_version")
    @Expose
    private String deviceApplicationVersion;

    /**
     * Getters return the stored references as they are; there is no getter for subCatId.
     */
    public String getProjectApplicationId() {
        return this.projectApplicationId;
    }

    public String getProjectPackageName() {
        return this.projectPackageName;
    }

    public String getDeviceUdid() {
        return this.deviceUdid;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getDevicePlatform() {
        return this.devicePlatform;
    }

    public String getDeviceModelName() {
        return this.deviceModelName;
    }

    public String getDeviceVendorName() {
        return this.deviceVendorName;
    }

    public String getDeviceOsVersion() {
        return this.deviceOsVersion;
    }

    public String getDeviceLanguage() {
        return this.deviceLanguage;
    }

    public String getDeviceLocalCode() {
        return this.deviceLocalCode;
    }

    public String getDeviceCarrier() {
        return this.deviceCarrier;
    }

    public String getDeviceCountryCode() {
        return this.deviceCountryCode;
    }

    public String getDeviceDefaultTimeZone() {
        return this.deviceDefaultTimeZone;
    }

    public String getDeviceResolution() {
        return this.deviceResolution;
    }

    public String getDeviceRegId() {
        return this.deviceRegId;
    }

    public String getDeviceLatitude() {
        return this.deviceLatitude;
    }

    public String getDeviceLongitude() {
        return this.deviceLongitude;
    }

    public String getDeviceRegistrationDate() {
        return this.deviceRegistrationDate;
    }

    public String getDeviceLibraryVersion() {
        return this.deviceLibraryVersion;
    }

    public String getDeviceApplicationVersion() {
        return this.deviceApplicationVersion;
    }

    /**
     * Setters are grouped alphabetically by field, not in declaration order; each simply
     * overwrites its field.
     */
    public void setDeviceApplicationVersion(String deviceApplicationVersion) {
        this.deviceApplicationVersion = deviceApplicationVersion;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public void setDeviceCountryCode(String deviceCountryCode) {
        this.deviceCountryCode = deviceCountryCode;
    }

    public void setDeviceDefaultTimeZone(String deviceDefaultTimeZone) {
        this.deviceDefaultTimeZone = deviceDefaultTimeZone;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setDeviceLatitude(String deviceLatitude) {
        this.deviceLatitude = deviceLatitude;
    }

    public void setDeviceLibraryVersion(String deviceLibraryVersion) {
        this.deviceLibraryVersion = deviceLibraryVersion;
    }

    public void setDeviceLocalCode(String deviceLocalCode) {
        this.deviceLocalCode = deviceLocalCode;
    }

    public void setDeviceLongitude(String deviceLongitude) {
        this.deviceLongitude = deviceLongitude;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDeviceRegId(String deviceRegId) {
        this.deviceRegId = deviceRegId;
    }

    public void setDeviceRegistrationDate(String deviceRegistrationDate) {
        this.deviceRegistrationDate = deviceRegistrationDate;
    }

    public void setDeviceResolution(String deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceUdid(String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public void setDeviceVendorName(String deviceVendorName) {
        this.deviceVendorName = deviceVendorName;
    }

    public void setProjectApplicationId(String projectApplicationId) {
        this.projectApplicationId = projectApplicationId;
    }

    public void setProjectPackageName(String projectPackageName) {
        this.projectPackageName = projectPackageName;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }
}

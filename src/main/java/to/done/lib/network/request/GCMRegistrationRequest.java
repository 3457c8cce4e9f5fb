/*
 * Filled field by field through setters, then written by Gson as the registration body; there are
 * no getters.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Registers the device's push token with the server, with the device id sent in every order and
 * the device's platform, name and version.
 */
public class GCMRegistrationRequest {

    /**
     * Each string field stays null until its setter runs.
     */
    @SerializedName("device_token")
    private String deviceToken;

    @SerializedName("device_uuid")
    private String deviceUuid;

    /**
     * A primitive, so it is sent as 0 if setCompanyId is skipped.
     */
    @SerializedName("company_id")
    private int companyId;

    /**
     * Platform, name and version are sent as plain strings; nothing here checks their form.
     */
    @SerializedName("device_platform")
    private String devicePlatform;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("device_version")
    private String deviceVersion;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }
}

/*
 * Mutable holder of device and build facts. Every field starts at a non-null default, so a field
 * that is never set reads as an empty string or a fixed value rather than null. The class has no
 * JSON annotations or parcel support, and its values change only through the paired setters.
 */
package com.renrerex.captain.bean;

/**
 * Device and app facts sent with every request (User-agent, project_code, version) and by the app
 * report. Filled once by Util.initSystemInfo(Context).
 */
public class SystemInfoBean {
    private String appCode = "batman";
    private String versionName = "";
    /**
     * The version code is kept as a string, so callers convert it when they need a number.
     */
    private String versionCode = "";
    private String model = "";
    private String os = "Android";
    private String osVersion = "";
    /**
     * This is the only non-string field, with a default of 1f, so an unset value reads as 1 rather
     * than 0.
     */
    private float density = 1f;
    private String deviceId = "";
    private String timeZone = "";
    private String country = "";
    private String language = "";
    /**
     * This default is kept unless setChannel replaces it, and os keeps "Android" in the same way.
     */
    private String channel = "official";

    public String getAppCode() { return appCode; }
    /**
     * Setters store the value as given, including null, which replaces the non-null default.
     */
    public void setAppCode(String appCode) { this.appCode = appCode; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getVersionCode() { return versionCode; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getOs() { return os; }
    public void setOs(String os) { this.os = os; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public float getDensity() { return density; }
    public void setDensity(float density) { this.density = density; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
}

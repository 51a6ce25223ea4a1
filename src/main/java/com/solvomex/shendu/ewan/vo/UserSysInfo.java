/*
 * Collects device, app, network and SDK facts as strings for handing to the game. Every field is a
 * String that stays null until its setter runs, and nothing here computes or checks a value.
 * Callers fill the object field by field, so any value they skip is passed on as null.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 传给游戏的系统信息
 */
public class UserSysInfo {
    private String deviceModel;
    private String deviceId;
    private String networkType;
    private String macAddress;
    private String appVersionCode;
    private String appVersionName;
    private String oSVersionName;
    private String oSVersionCode;
    private String resolution;
    private String language;
    private String aid;
    private String resVer;
    private String sdkUUID;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    /**
     * Lower-case o after get, so getter-based JavaBeans introspection names this property
     * oSVersionName, the same as the field. Renaming the getter changes the key that such tools
     * write.
     */
    public String getoSVersionName() {
        return oSVersionName;
    }

    public void setoSVersionName(String oSVersionName) {
        this.oSVersionName = oSVersionName;
    }

    /**
     * Capital O here, so JavaBeans introspection keeps the name OSVersionCode, because two leading
     * capitals keep their case. This differs from the field oSVersionCode and from the sibling
     * property oSVersionName.
     */
    public String getOSVersionCode() {
        return oSVersionCode;
    }

    public void setOSVersionCode(String oSVersionCode) {
        this.oSVersionCode = oSVersionCode;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getResVer() {
        return resVer;
    }

    public void setResVer(String resVer) {
        this.resVer = resVer;
    }

    public String getSdkUUID() {
        return sdkUUID;
    }

    public void setSdkUUID(String sdkUUID) {
        this.sdkUUID = sdkUUID;
    }
}

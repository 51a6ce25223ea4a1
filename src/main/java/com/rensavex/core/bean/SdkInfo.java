/*
 * Records version and identity details for the SDK, the host application and the app: numeric
 * version codes, version names, and the host package and application names. It is a serializable
 * bean with no logic. int codes start at 0 and names at null until set.
 */
package com.rensavex.core.bean;

import java.io.Serializable;

public class SdkInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Version codes are ints, so comparing them is numeric: 10 is above 9. Comparing version-name
     * strings instead would put "10" before "9".
     */
    private int pluginVersionCode;//当前sdk版本号
    private String hostPackageName;//宿主应用程序包名
    private String hostApplicationName;//宿主应用程序名

    private int hostVersionCode;//宿主版本号
    /**
     * The sub-version is kept apart from hostVersionCode, so a comparison that needs both must
     * check each one in turn.
     */
    private int hostSubVersionCode;//宿主子版本号
    private String hostVersionName;//宿主版本名称
    private int appVersionCode;//应用版本号
    private String appVersionName;//应用版本名称

    public int getHostVersionCode() {
        return hostVersionCode;
    }

    public void setHostVersionCode(int hostVersionCode) {
        this.hostVersionCode = hostVersionCode;
    }

    public int getHostSubVersionCode() {
        return hostSubVersionCode;
    }

    public void setHostSubVersionCode(int hostSubVersionCode) {
        this.hostSubVersionCode = hostSubVersionCode;
    }

    public String getHostVersionName() {
        return hostVersionName;
    }

    public void setHostVersionName(String hostVersionName) {
        this.hostVersionName = hostVersionName;
    }

    public int getPluginVersionCode() {
        return pluginVersionCode;
    }

    public void setPluginVersionCode(int pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getHostPackageName() {
        return hostPackageName;
    }

    public void setHostPackageName(String hostPackageName) {
        this.hostPackageName = hostPackageName;
    }

    public String getHostApplicationName() {
        return hostApplicationName;
    }

    public void setHostApplicationName(String hostApplicationName) {
        this.hostApplicationName = hostApplicationName;
    }

    @Override
    public String toString() {
        // The output begins with the host version fields and labels pluginVersionCode as
        // PLUGIN_VERSION_CODE. Searching printed output for the field name will not find it.
        return "SdkInfo{" +
                "hostVersionCode=" + hostVersionCode +
                ", hostSubVersionCode=" + hostSubVersionCode +
                ", hostVersionName='" + hostVersionName + '\'' +
                ", PLUGIN_VERSION_CODE=" + pluginVersionCode +
                ", appVersionCode=" + appVersionCode +
                ", appVersionName='" + appVersionName + '\'' +
                ", hostPackageName='" + hostPackageName + '\'' +
                ", hostApplicationName='" + hostApplicationName + '\'' +
                '}';
    }
}

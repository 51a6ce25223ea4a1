/*
 * Describes the result of a plugin update check: a version code, whether an update is needed, a
 * message and a download url. needUpdate is a separate flag, and no code here compares versionCode
 * with any installed version. All fields are unchecked and start at zero, false or null.
 */
package com.rensavex.core.bean;

/**
 * <p>
 * 插件更新数据.
 *
 */
public class PluginUpdateData {

    /** 版本号. */
    private int versionCode;

    /** 是否需要更新 */
    private boolean needUpdate;

    /** 提示信息 */
    private String msg;

    /** 下载地址 */
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "PluginUpdateData{" +
                "versionCode=" + versionCode +
                ", needUpdate=" + needUpdate +
                ", msg='" + msg + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}

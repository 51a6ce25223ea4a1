/*
 * Holds the SDK's shared session state in one serializable object: launch parameters, init URLs
 * and outcome, display switches, and the init, user and pay-list payloads. DataManager keeps a
 * single instance and persists it as a whole, so every field here is saved with the rest when
 * saveCache runs. User and pay-list data are created on first read, so their getters never return
 * null.
 */
package com.rensavex.core.data;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.PayListData;
import com.rensavex.core.bean.SdkInfo;
import com.rensavex.core.bean.UserData;

import java.io.Serializable;

/**
 * serialVersionUID is fixed at 1L, which lets Java serialization read older instances after fields
 * are added or removed. Changing a field's type makes old data unreadable, and renaming a field
 * drops its stored value.
 */
public class GlobalData implements Serializable {
    private static final long serialVersionUID = 1L;

    // 参数
    private String appId;
    private String signKey;
    private String packetId;
    private boolean debug;
    /**
     * The orientation is kept as a raw int with no range check; the setter stores whatever it is
     * given.
     */
    private int screenOrientation;
    /**
     * Set by DataManager.clearCacheAndSetPluginMode on a freshly rebuilt object after a cache
     * clear.
     */
    private boolean isPluginMode;
    private String superAppId;
    private int superChannelId;
    private boolean superEnableFCM;
    //初始数据
    private String activationUrl;
    private String initUrl;
    /**
     * DataManager.isInitSuccess reads this together with initData, so true here alone does not
     * count as initialized.
     */
    private boolean initSuc;
    //其他
    private boolean disableAutoLogin;
    private boolean removeFloatMark;
    private SdkInfo versionInfo;
    private InitData initData;
    private UserData userData;
    private PayListData payListData;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public boolean isPluginMode() {
        return isPluginMode;
    }

    public void setPluginMode(boolean isPluginMode) {
        this.isPluginMode = isPluginMode;
    }

    public String getSuperAppId() {
        return superAppId;
    }

    public void setSuperAppId(String superAppId) {
        this.superAppId = superAppId;
    }

    public int getSuperChannelId() {
        return superChannelId;
    }

    public void setSuperChannelId(int superChannelId) {
        this.superChannelId = superChannelId;
    }

    public boolean isSuperEnableFCM() {
        return superEnableFCM;
    }

    public void setSuperEnableFCM(boolean superEnableFCM) {
        this.superEnableFCM = superEnableFCM;
    }

    public String getActivationUrl() {
        return activationUrl;
    }

    public void setActivationUrl(String activationUrl) {
        this.activationUrl = activationUrl;
    }

    public String getInitUrl() {
        return initUrl;
    }

    public void setInitUrl(String initUrl) {
        this.initUrl = initUrl;
    }

    public boolean isInitSuc() {
        return initSuc;
    }

    public void setInitSuc(boolean initSuc) {
        this.initSuc = initSuc;
    }

    public boolean isDisableAutoLogin() {
        return disableAutoLogin;
    }

    public void setDisableAutoLogin(boolean disableAutoLogin) {
        this.disableAutoLogin = disableAutoLogin;
    }

    public boolean isRemoveFloatMark() {
        return removeFloatMark;
    }

    public void setRemoveFloatMark(boolean removeFloatMark) {
        this.removeFloatMark = removeFloatMark;
    }

    public SdkInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(SdkInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public InitData getInitData() {
        return initData;
    }

    public void setInitData(InitData initData) {
        this.initData = initData;
    }

    /**
     * Creates an empty UserData on first read, including after setUserData(null), so callers can
     * use the result without a null check. The method is synchronized so two first reads share one
     * instance.
     */
    public synchronized UserData getUserData() {
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    /**
     * Passing null is allowed, and it is how DataManager.clearUserData resets the user.
     */
    public synchronized void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Uses the same lazy creation as getUserData, guarded by the same instance monitor.
     */
    public synchronized PayListData getPayListData() {
        if (payListData == null) {
            payListData = new PayListData();
        }
        return payListData;
    }

    public synchronized void setPayListData(PayListData payListData) {
        this.payListData = payListData;
    }

    @Override
    public String toString() {
        // Reads fields directly, so a user or pay list that has not been created yet prints as
        // null. Nested objects appear through their own toString.
        return "GlobalData{" +
                "appId='" + appId + '\'' +
                ", signKey='" + signKey + '\'' +
                ", packetId='" + packetId + '\'' +
                ", debug=" + debug +
                ", screenOrientation=" + screenOrientation +
                ", isPluginMode=" + isPluginMode +
                ", superAppId='" + superAppId + '\'' +
                ", superChannelId=" + superChannelId +
                ", superEnableFCM=" + superEnableFCM +
                ", activationUrl='" + activationUrl + '\'' +
                ", initUrl='" + initUrl + '\'' +
                ", initSuc=" + initSuc +
                ", disableAutoLogin=" + disableAutoLogin +
                ", removeFloatMark=" + removeFloatMark +
                ", versionInfo=" + versionInfo +
                ", initData=" + initData +
                ", userData=" + userData +
                ", payListData=" + payListData +
                '}';
    }
}

/*
 * Answers configuration questions from the host app's manifest meta-data and holds two runtime
 * flags, as a process-wide singleton. Meta-data is read lazily on first use and then cached. Every
 * getter goes through getMetaString, so a missing key reads as "" and any unset switch is off,
 * except account records. Login state is not stored here; it is asked of DataManager on each call.
 */
package com.rensavex.core.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.SdkConstants.SwitchKeys;
import com.rensavex.core.facade.CoreUtils;

/**
 * 账号状态与接入配置: 配置项读自 AndroidManifest 的 meta-data (SwitchKeys), 登录状态读自 DataManager.
 */
public class AccountConfigManager {

    private static final AccountConfigManager INSTANCE = new AccountConfigManager();

    private Bundle metaData;

    /** 登录已过期 (运行时状态) */
    private volatile boolean loginExpired;

    /** 加载框背景是否隐藏 (运行时配置) */
    private volatile boolean loadingBgHidden;

    private AccountConfigManager() {
    }

    public static AccountConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first callers load the meta-data once. A missing package or
     * an absent meta-data block becomes an empty Bundle, so later lookups find null instead of
     * throwing.
     */
    private synchronized Bundle getMetaData() {
        if (metaData == null) {
            Context context = CoreUtils.getContext();
            try {
                metaData = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                metaData = null;
            }
            if (metaData == null) {
                metaData = new Bundle();
            }
        }
        return metaData;
    }

    private String getMetaString(String key) {
        Object value = getMetaData().get(key);
        // String.valueOf covers non-string meta-data: an integer value 5 reads as "5", and a
        // boolean true reads as "true".
        return value == null ? "" : String.valueOf(value);
    }

    /** 数盟 SDK 的 key */
    public String getDuKey() {
        return getMetaString(SwitchKeys.DIGITAL_UNION_KEY);
    }

    /** 接入方配置的屏幕方向 ("portrait"/"landscape"), 未配置为 "" */
    public String getScreenOrientation() {
        return getMetaString(SwitchKeys.SCREEN_ORIENTATION_KEY);
    }

    /** 接入方配置的游戏主 Activity 类名, 未配置为 "" */
    public String getMainActivityName() {
        return getMetaString(SwitchKeys.MAIN_ACTIVITY_KEY);
    }

    /** "true" (字符串或布尔值) 为开, 未配置为关 */
    private boolean isMetaOn(String key) {
        // parseBoolean ignores case, so "TRUE" turns a switch on, while "1" or "yes" leaves it
        // off.
        return Boolean.parseBoolean(getMetaString(key));
    }

    /** 初始化时显示加载框 */
    public boolean isLoadingEnabled() {
        return isMetaOn(SwitchKeys.SHOW_INIT_LOADING_KEY);
    }

    /** 登录后的消息检查放到后台, 不等它就回调登录成功 */
    public boolean isAsyncMsgEnabled() {
        return isMetaOn(SwitchKeys.CHECK_MSG_ASYNC_KEY);
    }

    /** 无账号时直接快速注册 */
    public boolean isQuickRegisterEnabled() {
        return isMetaOn(SwitchKeys.ENABLE_AUTO_REGISTER_KEY);
    }

    /** 注册界面只用账号注册一种 */
    public boolean isSingleInputMode() {
        return isMetaOn(SwitchKeys.ENABLE_BH_MODE_KEY);
    }

    /** 接入方关掉浮标 */
    public boolean isFloatDisabled() {
        return isMetaOn(SwitchKeys.FLOAT_HW_STATUS_KEY);
    }

    /** 本地账号记录, 未配置时开启, 配置为 false 时关闭 */
    public boolean isAccountRecordsEnabled() {
        // Only "false", in any case, disables records; "no" or "0" leave them on.
        return !"false".equalsIgnoreCase(getMetaString(SwitchKeys.ENABLE_ACCOUNT_RECORDS_KEY));
    }

    /** 初始化时申请存储读写权限 */
    public boolean isRwPermissionRequested() {
        return isMetaOn(SwitchKeys.REQUEST_RW_PERMISSION_KEY);
    }

    /** 初始化时申请读手机状态权限 */
    public boolean isPhoneStatePermissionRequested() {
        return isMetaOn(SwitchKeys.REQUEST_READ_PHONE_STATE_KEY);
    }

    public boolean isLoggedIn() {
        // Asked fresh on each call, so it follows logins and logouts recorded by DataManager.
        return DataManager.getInstance().isUserLoggedIn(CoreUtils.getContext());
    }

    public boolean isLoginExpired() {
        // Held only in memory, so it is false again at each process start.
        return loginExpired;
    }

    public void setLoginExpired(boolean loginExpired) {
        this.loginExpired = loginExpired;
    }

    public boolean isLoadingBgHidden() {
        return loadingBgHidden;
    }

    public void setLoadingBgHidden(boolean loadingBgHidden) {
        this.loadingBgHidden = loadingBgHidden;
    }
}

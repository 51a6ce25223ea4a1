/*
 * Keeps one process-wide GlobalData in memory, loaded lazily from preferences under the core-data
 * key and written back by saveCache. Every accessor goes through getCachedGlobalData, which
 * restores the cache first, so none of them returns a null GlobalData. setInitSuccess and
 * clearUserData save at once, while other edits to the returned objects stay in memory until
 * saveCache runs.
 */
package com.rensavex.core.data;

import android.content.Context;
import android.text.TextUtils;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.SdkConstants.PrefKeys;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.util.Logger;

public class DataManager {
    private static final String TAG = Logger.makeTag("DataManager");

    private static DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private DataManager() { /* cannot be instantiated */ }

    private static final byte[] lock = new byte[0];
    private GlobalData globalData;

    /**
     * 清除缓存并设置插件模式
     *
     * @param isPluginMode 是否为插件
     */
    public void clearCacheAndSetPluginMode(Context appContext, boolean isPluginMode) {
        // The clear must come first: it sets globalData to null, so the next call rebuilds it and
        // the plugin flag lands on the fresh object, which is not saved here.
        clearCache(appContext);
        getCachedGlobalData(appContext).setPluginMode(isPluginMode);
    }

    public synchronized GlobalData getGlobalData(Context appContext) {
        return getCachedGlobalData(appContext);
    }

    public synchronized InitData getInitData(Context appContext) {
        return getCachedGlobalData(appContext).getInitData();
    }

    public synchronized UserData getUserData(Context appContext) {
        return getCachedGlobalData(appContext).getUserData();
    }

    /**
     * Nulls the user data and saves; GlobalData.getUserData then hands out a new empty UserData,
     * so later reads never return null.
     */
    public synchronized void clearUserData(Context appContext) {
        getCachedGlobalData(appContext).setUserData(null);
        saveCache(appContext);
    }

    /**
     * 是否初始化
     */
    public boolean isInitSuccess(Context appContext) {
        GlobalData globalData = getCachedGlobalData(appContext);
        // Both the init payload and the flag set by setInitSuccess must be present, so a saved
        // flag without init data still counts as not initialized.
        return globalData.getInitData() != null && globalData.isInitSuc();
    }

    /**
     * 初始化设置
     */
    public void setInitSuccess(Context appContext, boolean isSuccess) {
        getCachedGlobalData(appContext).setInitSuc(isSuccess);
        saveCache(appContext);
    }

    /**
     * 是否登录
     */
    public boolean isUserLoggedIn(Context appContext) {
        UserData userData = getUserData(appContext);

        if (userData == null || userData.getUserId() == 0 || TextUtils.isEmpty(userData.getSessionId())) {
            return false;
        }
        return true;
    }

    private synchronized GlobalData getCachedGlobalData(Context appContext) {
        restoreCache(appContext);
        return globalData;
    }

    /**
     * This is a double-checked load: a stored GlobalData is reused, and a new empty one is made
     * when nothing is stored, so globalData is non-null afterwards.
     */
    public void restoreCache(Context appContext) {
        if (globalData == null) {
            synchronized (lock) {
                Logger.w(TAG, "checkCache restore");
                if (globalData == null) {
                    globalData = (GlobalData) PreferenceHelper.getInstance(CoreUtils.getContext()).getObject(PrefKeys.CORE_DATA_KEY);
                    if (globalData == null) {
                        Logger.w(TAG, "checkCache no data");
                        globalData = new GlobalData();
                    }
                }
            }
        }
    }

    public synchronized void saveCache(Context appContext) {
        synchronized (lock) {
            PreferenceHelper.getInstance(appContext).putObject(PrefKeys.CORE_DATA_KEY, globalData);
        }
    }

    /**
     * Blanks the core, host and order entries rather than removing them, and drops the in-memory
     * object so restoreCache rebuilds it.
     */
    public synchronized void clearCache(Context appContext) {
        Logger.d(TAG, "clear() called");
        synchronized (lock) {
            PreferenceHelper.getInstance(appContext).putString(PrefKeys.CORE_DATA_KEY, "");
            PreferenceHelper.getInstance(appContext).putString(PrefKeys.HOST_DATA_KEY, "");
            PreferenceHelper.getInstance(appContext).putString(PrefKeys.ORDER_KEY, "");
            globalData = null;
        }
    }
}

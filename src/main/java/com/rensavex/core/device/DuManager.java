/*
 * Manages the device id obtained from the cn.shuzilm.core library as a lazily created singleton.
 * init first loads any id saved in preferences, then starts the library and asks it for an id. The
 * result comes back through a callback that stores it in memory and in preferences. getDeviceId
 * returns whatever is held at that moment: the saved id, an empty string, or the callback's id
 * once it has run.
 */
package com.rensavex.core.device;

import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.rensavex.core.data.SdkConstants.PrefKeys;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.session.AccountConfigManager;
import com.rensavex.core.util.Logger;

/**
 * 数盟设备ID管理
 */

public class DuManager {
    private volatile static DuManager instance;
    private static final String TAG = Logger.makeTag("DuManager");

    private DuManager() {
    }

    public static DuManager getInstance() {
        if (instance == null) {
            synchronized (DuManager.class) {
                if (instance == null) {
                    instance = new DuManager();
                }
            }
        }
        return instance;
    }

    private static final Object lock = new Object();
    /**
     * Starts as an empty string until init loads the stored value.
     */
    private String deviceId = "";

    /**
     * 读取已保存的设备ID，初始化数盟SDK并查询新的设备ID
     */
    public void init(Context context) {
        deviceId = PreferenceHelper.getInstance(CoreUtils.getContext()).getString(PrefKeys.DU_DEVICE_ID_KEY, "");
        Main.init(context, AccountConfigManager.getInstance().getDuKey());
        Main.getQueryID(context, "", "", 1, new Listener() {
            @Override
            public void handler(String id) {
                Logger.d(TAG,"getQueryID: " + id);
                saveDeviceId(id);
            }
        });
    }

    private void saveDeviceId(String deviceId) {
        // 保存deviceId
        synchronized (lock) {
            // An empty result is ignored, so a previously saved id stays in effect.
            if (!TextUtils.isEmpty(deviceId)) {
                this.deviceId = deviceId;
                PreferenceHelper.getInstance(CoreUtils.getContext()).putString(PrefKeys.DU_DEVICE_ID_KEY, deviceId);
            }
        }
    }

    public String getDeviceId() {
        synchronized (lock) {
            return deviceId;
        }
    }
}

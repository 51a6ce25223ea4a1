/*
 * Keeps one lazily created, process-wide config object; getInstance is synchronized, so racing
 * first calls still share one instance and its offline flag.
 */
package cn.mibetia.supersdk.account;

import android.content.Context;

/**
 * 聚合 SDK 配置
 */
public class SdkConfig {

    private static SdkConfig instance;

    private boolean offlineMode;

    private SdkConfig() {
    }

    public static synchronized SdkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }
}

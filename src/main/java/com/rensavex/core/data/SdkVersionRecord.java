/*
 * Records an SDK mode with host and plugin version numbers as a small serializable value whose
 * public fields callers may change after construction.
 */
package com.rensavex.core.data;

import java.io.Serializable;

public class SdkVersionRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public int sdkMode; // 模式
    public int hostVersionCode; // 宿主版本号
    public int hostSubVersionCode; // 宿主子版本号
    public int pluginVersionCode; // 插件版本号

    public SdkVersionRecord(int sdkMode, int hostVersionCode, int hostSubVersionCode, int pluginVersionCode) {
        this.sdkMode = sdkMode;
        this.hostVersionCode = hostVersionCode;
        this.hostSubVersionCode = hostSubVersionCode;
        this.pluginVersionCode = pluginVersionCode;
    }

    @Override
    public String toString() {
        // The log text labels the last field PLUGIN_VERSION_CODE rather than pluginVersionCode, so
        // searches of logs must use that label.
        return "SdkVersionRecord{" +
                "sdkMode=" + sdkMode +
                ", hostVersionCode=" + hostVersionCode +
                ", hostSubVersionCode=" + hostSubVersionCode +
                ", PLUGIN_VERSION_CODE=" + pluginVersionCode +
                '}';
    }
}

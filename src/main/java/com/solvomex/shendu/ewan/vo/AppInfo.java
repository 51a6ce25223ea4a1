/*
 * Mutable bean of three identifier strings, appId, packetId and signKey. Each is null until its
 * setter is called, and nothing here validates them.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 传给游戏的应用信息
 */
public class AppInfo {
    private String appId;
    private String packetId;
    private String signKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}

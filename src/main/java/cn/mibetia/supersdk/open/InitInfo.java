/*
 * Mutable holder for the app id, packet id and sign key; SuperPlatform.init reads all three, sends
 * the app id to the channel twice, and keeps the object for getAppId.
 */
package cn.mibetia.supersdk.open;

/**
 * 初始化参数
 */
public class InitInfo {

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

/*
 * Mutable record of one action the game reports: an int type code with the player's open id and
 * server id. Type is 0 until set, and both ids are null.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏提交的用户行为
 */
public class UserActionInfo {
    private int type;
    private String openId;
    private String serverId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}

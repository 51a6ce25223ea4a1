/*
 * Mutable bean of account, server and role identifiers. Being Serializable lets it travel inside
 * an Intent extra. Every field is null until its setter is called.
 */
package com.rensavex.open;

import java.io.Serializable;

/**
 * 游戏打开红包活动时传入的角色信息 (随 Intent 传给红包界面)
 */
public class RedPacketConfig implements Serializable {

    /**
     * Declared explicitly so serialization does not rely on a class hash computed from the class's
     * members.
     */
    private static final long serialVersionUID = 1L;

    private String cpOpenId; // 用户的 SDK openId
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;

    public String getCpOpenId() {
        return cpOpenId;
    }

    public void setCpOpenId(String cpOpenId) {
        this.cpOpenId = cpOpenId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public String toString() {
        // Only the IDs are printed; serverName and roleName are left out.
        return "RedPacketConfig{cpOpenId='" + cpOpenId + "', serverId='" + serverId + "', roleId='" + roleId + "'}";
    }
}

/*
 * Mutable bean of one role-data report: an int data type plus server, role, level and extend
 * strings, set field by field. dataType defaults to 0 and every string to null until set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏上报的角色数据
 */
public class CollectDataInfo {
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level is held as a string, not a number, so it is passed on as given with no parsing.
     */
    private String roleLevel;
    /**
     * Free-form string; no structure is enforced here.
     */
    private String extend;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}

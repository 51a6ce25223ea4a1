/*
 * Immutable role-data report that the game builds once through the constructor and reads through
 * getters. SuperPlatform.collectData forwards dataType, serverId, roleName, roleLevel and extend
 * from it to the channel SDK.
 */
package cn.mibetia.supersdk.open;

/**
 * 角色数据上报参数
 */
public class CollectInfo {

    private final int dataType;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String extend;
    private final String extra;

    /**
     * Stores all eight arguments as given, with no null or range checks; roleLevel is a string, so
     * a level of 12 is passed as "12".
     */
    public CollectInfo(int dataType, String serverId, String serverName, String roleId, String roleName,
                       String roleLevel, String extend, String extra) {
        this.dataType = dataType;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extend = extend;
        this.extra = extra;
    }

    public int getDataType() {
        return dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getExtend() {
        return extend;
    }

    public String getExtra() {
        return extra;
    }
}

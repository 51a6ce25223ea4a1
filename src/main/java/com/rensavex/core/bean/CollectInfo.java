/*
 * Carries role data collected from the game: a type, a server id, a role name, a role level and
 * extra data, all kept as strings.
 */
package com.rensavex.core.bean;

import android.text.TextUtils;

/**
 * <p>
 * 数据收集数据实体类.
 *
 */
public class CollectInfo {
    /** 提交角色信息类型. */
    private String type;
    /** 游戏服务器 Id. */
    private String serverId;
    /** 角色名称. */
    private String roleName;
    /** 角色等级. */
    private String roleLevel;
    /** 额外数据. */
    private String extend;

    public String getType() {
        return type;
    }

    /**
     * Takes an int but stores its decimal text, so setType(3) makes getType return "3".
     */
    public void setType(int type) {
        this.type = String.valueOf(type);
    }

    public String getServerId() {
        // A null or empty server id is replaced by "0" and written back to the field, so toString
        // shows the null value until this getter has been called once.
        if (TextUtils.isEmpty(serverId)) {
            serverId = "0";
        }
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    @Override
    public String toString() {
        return "CollectInfo{" +
                "type='" + type + '\'' +
                ", serverId='" + serverId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }
}

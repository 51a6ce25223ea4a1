/*
 * Bundles the parameters of one red-packet withdrawal: which packet, the target account, the
 * user's SDK id, four game-defined server and role slots, a coin rate, and the channel as a
 * RedPacketPayType. It only stores values. Nothing checks that required fields are present before
 * the object is passed on.
 */
package com.rensavex.core.bean;

import java.io.Serializable;

/**
 * 微信红包提现配置
 */
public class RedPacketWithdrawConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String redPacketId; //红包id
    private String account; //提现绑定微信公众号账户
    private String cpOpenId; //用户SDKId
    private String serverId; //自定义位 根据游戏情况填写
    private String serverName; //自定义位 根据游戏情况填写
    private String roleId; //自定义位 根据游戏情况填写
    private String roleName; //自定义位 根据游戏情况填写
    /**
     * Per the note, this is empty when there is no rate, so readers should handle both an empty
     * string and null.
     */
    private String rate; //金币比例 没有填空
    /**
     * The channel object is held by reference. Java serialization of this config needs that
     * object's class to be serializable, though a null reference serializes fine.
     */
    private RedPacketPayType payType; //渠道信息

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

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

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public RedPacketPayType getPayType() {
        return payType;
    }

    public void setPayType(RedPacketPayType payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // payType is printed through its own toString, or as null when unset.
        return "RedPacketWithdrawConfig{" +
                "redPacketId='" + redPacketId + '\'' +
                ", account='" + account + '\'' +
                ", cpOpenId='" + cpOpenId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", rate='" + rate + '\'' +
                ", payType=" + payType +
                '}';
    }
}

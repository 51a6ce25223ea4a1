/*
 * Holds the logged-in user's account data: ids, session and tokens, phone binding, balances and
 * vouchers, identity-verification states, and flags such as new user and tourist. It is a
 * serializable bean with no logic. authenticationLoginStateInit is the only field with a
 * non-default start value. Some accessor names differ from their field names, so trace uses by
 * accessor as well as by field.
 */
package com.rensavex.core.bean;

import java.io.Serializable;

public class UserData implements Serializable {

    private static final long serialVersionUID = 1L;

    private long userId;// 用户ID
    private String username;// 用户帐号
    private String sessionId;// 会话ID
    private boolean boundPhone;// 用户绑定手机，true表示已经绑定
    private String openId;
    private String phone;
    private String nickname;
    private long timestamp;
    private boolean showBindPhone;
    private int msgNum;
    private String token;// 直接支付
    /**
     * The balance is a String, as is voucherBalance, which carries its unit. Neither can be used
     * in arithmetic without parsing.
     */
    private String ecoinBalance;// 金币余额
    private boolean payPswEnabled;// 支付密码是否设置，true为设置
    private String voucherBalance;//代金券余额 带单位
    /**
     * voucherCount is an int that starts at 0. Nothing ties it to voucherBalance, so the two can
     * disagree.
     */
    private int voucherCount;//代金券数量
    /**
     * 1:初始化身份证认证操作状态：
     * 2:初始化身份证认证通过审核
     * 3:初始化身份证认证审核失败
     * 5：初始化身份证认证审核中
     */
    private int authenticationLoginStateInit = 1;
    /**
     * 1:充值身份验证操作状态：
     * 2:充值身份认证通过审核
     * 3:充值身份认证审核失败
     */
    private int authenticationPayState;//充值身份认证审核状态
    /**
     * 新版本防沉迷，true代表用户已实名认证
     */
    private boolean auth;

    private String loginToken;//闪验登录token

    private String bbsId;//论坛id

    /**
     * The default 0 is neither of the two listed methods, so an unset instance matches neither 1
     * nor 2.
     */
    private int verifyType;//验证手机号方式(1:旧,2:新 )

    private String birthday;//生日

    private boolean newUser;//例如：手机号第一次注册：true 其他：false（用于上传appsflyer事件：账号注册）

    /**
     * The field is named isTourist, but its accessors are isTourist() and setTourist(boolean). The
     * field name alone will not find the setter.
     */
    private boolean isTourist;//是否是试玩账号

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isBoundPhone() {
        return boundPhone;
    }

    public void setBoundPhone(boolean boundPhone) {
        this.boundPhone = boundPhone;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isShowBindPhone() {
        return showBindPhone;
    }

    public void setShowBindPhone(boolean showBindPhone) {
        this.showBindPhone = showBindPhone;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEcoinBalance() {
        return ecoinBalance;
    }

    public void setEcoinBalance(String ecoinBalance) {
        this.ecoinBalance = ecoinBalance;
    }

    public boolean isPayPswEnabled() {
        return payPswEnabled;
    }

    public void setPayPswEnabled(boolean payPswEnabled) {
        this.payPswEnabled = payPswEnabled;
    }

    public String getVoucherBalance() {
        return voucherBalance;
    }

    public void setVoucherBalance(String voucherBalance) {
        this.voucherBalance = voucherBalance;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    /**
     * This reads authenticationLoginStateInit; both accessors drop the Init suffix. New objects
     * start at 1. The listed codes are 1, 2, 3 and 5, with no 4, and the setter accepts any int.
     */
    public int getAuthenticationLoginState() {
        return authenticationLoginStateInit;
    }

    public void setAuthenticationLoginState(int authenticationLoginState) {
        this.authenticationLoginStateInit = authenticationLoginState;
    }

    /**
     * The default 0 is outside the listed codes 1 to 3, so an instance whose pay state was never
     * set matches none of them.
     */
    public int getAuthenticationPayState() {
        return authenticationPayState;
    }

    public void setAuthenticationPayState(int authenticationPayState) {
        this.authenticationPayState = authenticationPayState;
    }

    /**
     * auth defaults to false, meaning not verified under the field note. toString labels it
     * isAuth.
     */
    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isTourist() {
        return isTourist;
    }

    public void setTourist(boolean tourist) {
        isTourist = tourist;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, with String values single-quoted.
        // authenticationLoginStateInit is labelled authenticationLoginState and auth is labelled
        // isAuth, so printed names do not always match field names.
        return "UserData{" +
                "userId=" + userId +
                ", username='" + username + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", boundPhone=" + boundPhone +
                ", openId='" + openId + '\'' +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", timestamp=" + timestamp +
                ", showBindPhone=" + showBindPhone +
                ", msgNum=" + msgNum +
                ", token='" + token + '\'' +
                ", ecoinBalance='" + ecoinBalance + '\'' +
                ", payPswEnabled=" + payPswEnabled +
                ", voucherBalance='" + voucherBalance + '\'' +
                ", voucherCount=" + voucherCount +
                ", authenticationLoginState=" + authenticationLoginStateInit +
                ", authenticationPayState=" + authenticationPayState +
                ", isAuth=" + auth +
                ", loginToken='" + loginToken + '\'' +
                ", bbsId='" + bbsId + '\'' +
                ", verifyType=" + verifyType +
                ", birthday='" + birthday + '\'' +
                ", newUser=" + newUser +
                ", isTourist=" + isTourist +
                '}';
    }
}

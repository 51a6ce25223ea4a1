/*
 * Holds the account fields reported to the game after a successful login: identity and credential
 * strings plus two boolean flags. Every field is independent and mutable. The flags default to
 * false and the strings to null, so a caller that skips a setter passes those defaults along. An
 * instance travels as the msg of LoginSuccessCallbackParam.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 登录成功时回调给游戏的账号数据
 */
public class LoginSuccessCallbackData {
    private String openid;
    private String token;
    private String sign;
    private boolean authenticated;
    private String birthday;
    private String areaId;
    private boolean changeAccount;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public boolean isChangeAccount() {
        return changeAccount;
    }

    public void setChangeAccount(boolean changeAccount) {
        this.changeAccount = changeAccount;
    }
}

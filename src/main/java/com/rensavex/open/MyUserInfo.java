/*
 * Immutable set of account fields handed to the game after login. All values are fixed in the
 * constructor and exposed only through getters.
 */
package com.rensavex.open;

/**
 * 登录成功后交给游戏的用户信息
 */
public class MyUserInfo {
    private final String openId;
    private final String username;
    private final String token;
    /** 账号状态: 1, 2 为快速注册的新账号 */
    private final int accountState;
    private final boolean auth;
    private final String birthday;
    private final boolean tourist;

    /**
     * Argument order follows the fields: three strings, the int state, then auth, birthday and
     * tourist.
     */
    public MyUserInfo(String openId, String username, String token, int accountState,
                      boolean auth, String birthday, boolean tourist) {
        this.openId = openId;
        this.username = username;
        this.token = token;
        this.accountState = accountState;
        this.auth = auth;
        this.birthday = birthday;
        this.tourist = tourist;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public int getAccountState() {
        return accountState;
    }

    public boolean isAuth() {
        return auth;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isTourist() {
        return tourist;
    }

    @Override
    public String toString() {
        // The token and birthday are left out, so the string form never includes them.
        return "MyUserInfo{openId='" + openId + "', username='" + username + "', accountState="
                + accountState + ", auth=" + auth + ", tourist=" + tourist + '}';
    }
}

/*
 * Immutable record of an account's openId, birthday and verified flag; toString prints all three,
 * birthday included.
 */
package com.rensavex.open;

/**
 * 实名信息
 */
public class MyVerifyInfo {
    private final String openId;
    private final String birthday;
    private final boolean auth;

    public MyVerifyInfo(String openId, String birthday, boolean auth) {
        this.openId = openId;
        this.birthday = birthday;
        this.auth = auth;
    }

    public String getOpenId() {
        return openId;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isAuth() {
        return auth;
    }

    @Override
    public String toString() {
        return "MyVerifyInfo{openId='" + openId + "', birthday='" + birthday + "', auth=" + auth + '}';
    }
}

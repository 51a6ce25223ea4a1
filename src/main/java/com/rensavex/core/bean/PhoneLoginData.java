package com.rensavex.core.bean;

/**
 * <p>
 * 手机验证码登录返回的数据: 登录的用户, 以及之后凭证登录要用的手机号和登录凭证.
 */
public class PhoneLoginData {

    /** 手机号. */
    private String phone;

    /** 登录凭证, 用于下次凭证登录. */
    private String loginToken;

    /** 登录的用户. */
    private UserData userData;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    @Override
    public String toString() {
        return "PhoneLoginData{" +
                "phone='" + phone + '\'' +
                ", loginToken='" + loginToken + '\'' +
                ", userData=" + userData +
                '}';
    }
}

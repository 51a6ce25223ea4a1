/*
 * Immutable login result handed to the game. SuperPlatform.login fills openId, token,
 * authenticated and birthday from the channel user info and passes null for sign and areaId, so
 * readers of those two getters must accept null.
 */
package cn.mibetia.supersdk.open;

/**
 * 登录成功后返回给游戏的用户信息
 */
public class SuperLogin {

    private final String openId;
    private final String token;
    private final String sign;
    private final boolean authenticated;
    private final String birthday;
    private final String areaId;

    public SuperLogin(String openId, String token, String sign, boolean authenticated, String birthday, String areaId) {
        this.openId = openId;
        this.token = token;
        this.sign = sign;
        this.authenticated = authenticated;
        this.birthday = birthday;
        this.areaId = areaId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAreaId() {
        return areaId;
    }
}

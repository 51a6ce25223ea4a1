/*
 * Holds the credentials returned after login or registration and converts them to and from a
 * JSONObject keyed by "username", "psw", "type" and "token". Every string field passes through
 * StringUtil.nullToEmpty in both the constructor and the setters, so the same normalisation
 * applies however a value arrives. fromJsonString parses text and hands the object to fromJson,
 * and toJson writes the same four keys that fromJson reads, so the two round-trip.
 */
package com.rensavex.core.bean;

import com.rensavex.core.util.JsonUtil;
import com.rensavex.core.util.StringUtil;

import org.json.JSONObject;

/**
 * <p>
 * 帐号信息类, 用来保存登录或注册成功后返回的登录凭证.
 *
 */
public class AccountInfo {

    /** 用户名字段 Key*/
    private static final String KEY_USERNAME = "username";
    /** 密码字段 Key */
    private static final String KEY_PASSWORD = "psw";
    /** 用户类型字段 Key */
    private static final String KEY_TYPE = "type";

    /** 用户 token 字段 Key */
    private static final String KEY_TOKEN = "token";

    /** 用户名 */
    private String username;
    /** 密码 */
    private String password;
    /** token */
    private String token;
    /** 用户类型 */
    private int type;

    /**
     * 构造方法
     * @param username 用户名
     * @param password 密码
     * @param token 用户凭证
     * @param type 用户类型
     */
    public AccountInfo(String username, String password, String token, int type) {
        this.username = StringUtil.nullToEmpty(username);
        this.password = StringUtil.nullToEmpty(password);
        this.token = StringUtil.nullToEmpty(token);
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = StringUtil.nullToEmpty(username);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = StringUtil.nullToEmpty(password);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = StringUtil.nullToEmpty(token);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null rather than a partly filled object if any put throws, so callers must check for
     * null before serialising the result.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_USERNAME, username);
            json.put(KEY_PASSWORD, password);
            json.put(KEY_TYPE, type);
            json.put(KEY_TOKEN, token);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    public static AccountInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AccountInfo accountInfo = null;
        try {
            String username = JsonUtil.getString(json, KEY_USERNAME);
            String password = JsonUtil.getString(json, KEY_PASSWORD);
            String token = JsonUtil.getString(json, KEY_TOKEN);
            // 1 is passed to JsonUtil.getInt as the fallback for the type, so an object saved
            // without a type entry comes back as type 1.
            int type = JsonUtil.getInt(json, KEY_TYPE, 1);
            accountInfo = new AccountInfo(username, password, token, type);
        } catch (Exception e) {
            // Any failure while reading leaves accountInfo null, so a null input and an unreadable
            // one both give the caller null.
            e.printStackTrace();
        }
        return accountInfo;
    }

    public static AccountInfo fromJsonString(String jsonStr) {
        // Empty text and text that is not valid JSON both return null without printing anything;
        // only failures inside fromJson are printed.
        if (StringUtil.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
        return fromJson(json);
    }

    @Override
    public String toString() {
        // Lists every field, including the stored password and token, and quotes type as though it
        // were a string.
        return "AccountInfo{" +
                "username='" + username + '\'' +
                ", psw='" + password + '\'' +
                ", token='" + token + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}

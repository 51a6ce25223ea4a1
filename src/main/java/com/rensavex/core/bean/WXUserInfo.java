/*
 * Bundles a user's union id, open id and nickname into a value that is filled once and then only
 * read.
 */
package com.rensavex.core.bean;

/**
 * 微信用户身份信息
 */
public class WXUserInfo {
    private String unionId; // 用户统一标识
    private String openId; // 应用内唯一标识
    private String nickname; // 微信昵称

    /**
     * The class has no setters, so all three fields are assigned only here and changing one means
     * building a new instance.
     */
    public WXUserInfo(String unionId, String openId, String nickname) {
        this.unionId = unionId;
        this.openId = openId;
        this.nickname = nickname;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        return "WXUserInfo{" +
                "unionId='" + unionId + '\'' +
                ", openId='" + openId + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}

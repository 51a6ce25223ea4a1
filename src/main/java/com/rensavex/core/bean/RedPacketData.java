/*
 * Holds one user's red-packet state: participation settings, the balance and display texts, the
 * withdrawal target, and two lists of packet entries and pay types. It is a serializable bean with
 * no logic. Each field starts as null or 0 until set, and the getters hand back the stored
 * references, lists included.
 */
package com.rensavex.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 微信红包
 */
public class RedPacketData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int authType; // 0-黑名单 1-白名单
    private int authConfig; // 是否参与红包
    /**
     * The amount comes with its unit attached, per the note, so it is display text. Parsing it as
     * a number would fail on the unit.
     */
    private String bonus; //我的红包金额 带单位
    private String tip; // 文案
    private String rule; // 规则
    private String ruleUrl; // 规则链接
    private String account; // 提现绑定公众号
    private String wxAppId; // 提现socket appid
    /**
     * This rate is a String, while InitData holds its rate as a float. Converting between the two
     * needs explicit parsing.
     */
    private String rate; // 汇率
    private String withdrawSuccessTip; // 文案
    /**
     * Unlike PayListData.getPayTypes, no empty list is created here. getRedPacketInfoList returns
     * null until a list is set, so iterating it without a null check throws.
     */
    private List<RedPacketInfo> redPacketInfoList;
    /**
     * Java serialization of this object works only if the list implementations and each of their
     * elements are serializable.
     */
    private List<RedPacketPayType> payTypeList;

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getAuthConfig() {
        return authConfig;
    }

    public void setAuthConfig(int authConfig) {
        this.authConfig = authConfig;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getWithdrawSuccessTip() {
        return withdrawSuccessTip;
    }

    public void setWithdrawSuccessTip(String withdrawSuccessTip) {
        this.withdrawSuccessTip = withdrawSuccessTip;
    }

    /**
     * This returns the live list, so adding or removing entries through it changes this object.
     */
    public List<RedPacketInfo> getRedPacketInfoList() {
        return redPacketInfoList;
    }

    public void setRedPacketInfoList(List<RedPacketInfo> redPacketInfoList) {
        this.redPacketInfoList = redPacketInfoList;
    }

    public List<RedPacketPayType> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<RedPacketPayType> payTypeList) {
        this.payTypeList = payTypeList;
    }

    /**
     * The lists are printed through their own toString, giving for example [RedPacketInfo{...},
     * RedPacketInfo{...}], or null when unset.
     */
    @Override
    public String toString() {
        return "RedPacketData{" +
                "authType=" + authType +
                ", authConfig=" + authConfig +
                ", bonus='" + bonus + '\'' +
                ", tip='" + tip + '\'' +
                ", rule='" + rule + '\'' +
                ", ruleUrl='" + ruleUrl + '\'' +
                ", account='" + account + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", rate='" + rate + '\'' +
                ", withdrawSuccessTip='" + withdrawSuccessTip + '\'' +
                ", redPacketInfoList=" + redPacketInfoList +
                ", payTypeList=" + payTypeList +
                '}';
    }
}

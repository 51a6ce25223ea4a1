/*
 * Describes one payment: the target PayType, the method, the item price and the amount to pay, the
 * order number, display text, voucher id, server id, subject and custom pass-through data. Two
 * getters substitute "0" for an empty value, but they do so in different ways. The desc field is
 * exposed under the name payInfoTip.
 */
package com.rensavex.core.bean;

import com.rensavex.core.util.StringUtil;

/**
 * <p>
 * <strong>支付信息类.</strong>
 *
 */
public class PayInfo {
    /**
     * 支付的目标.
     *
     * @see PayType
     */
    private PayType payType;

    /** 支付方式. */
    private int method;
    /** 游戏内商品价格. */
    private int price;
    /** 需要支付的金额. */
    private int needPay;
    /** 订单号. */
    private String orderNum;
    /** 支付界面需要展示的数据(拼接好的, 直接展示即可). */
    private String desc;
    /** 代金券标识, 为空时返回 "0". */
    private String voucherId;
    /** 服务器 ID. */
    private String serverId;
    /** 商品名称 (订单标题). */
    private String subject;
    /** 游戏透传信息. */
    private String customInfo;

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * needPay is kept apart from price and nothing here derives one from the other, so each must
     * be set on its own.
     */
    public int getNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * The desc field is read and written through the payInfoTip accessor pair, and toString labels
     * it payInfoTip as well.
     */
    public String getPayInfoTip() {
        return desc;
    }

    public void setPayInfoTip(String payInfoTip) {
        this.desc = payInfoTip;
    }

    public String getVoucherId() {
        // Returns "0" for a null or empty voucher id without storing it, so the field and toString
        // keep the original null or empty value.
        if (StringUtil.isEmpty(voucherId)) {
            return "0";
        }
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getServerId() {
        // Unlike getVoucherId, this writes "0" back into the field, so after one call toString
        // shows serverId='0'.
        if (StringUtil.isEmpty(serverId)) {
            serverId = "0";
        }
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    @Override
    public String toString() {
        // subject and customInfo are left out of this text.
        return "PayInfo{"
                + "payType="
                + payType
                + ", method='"
                + method
                + '\''
                + ", price='"
                + price
                + '\''
                + ", needPay='"
                + needPay
                + '\''
                + ", orderNum='"
                + orderNum
                + '\''
                + ", payInfoTip='"
                + desc
                + '\''
                + ", voucherId='"
                + voucherId
                + '\''
                + ", serverId='"
                + serverId
                + '\''
                + '}';
    }

}

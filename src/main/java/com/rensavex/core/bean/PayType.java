/*
 * Describes one payment option: the channel (partner), the method code, a display name and a rate.
 * Two nested classes group the integer constants for channels and methods. isSpecialPartner is the
 * only logic: it tests one instance's partner against a single constant.
 */
package com.rensavex.core.bean;

import java.io.Serializable;

public class PayType implements Serializable {

    private static final long serialVersionUID = 1L;

    private int partner;//代表支付渠道
    private int typeId;// 支付方式类型
    private String name;// 支付方式名称
    /**
     * rate has no default beyond 0.0f, and nothing in this class reads it.
     */
    private float rate;

    /**
     * 额外给的0071支付渠道id
     */
    public static boolean isSpecialPartner(PayType type) {
        // This compares the partner field, not typeId, with the TYPE_ALIPAY_BAR_WAP value from
        // PayTypeCode. A partner of 0x0016 gives true and 0x0001 gives false. A null argument
        // throws NullPointerException.
        return type.getPartner() == PayTypeCode.TYPE_ALIPAY_BAR_WAP;
    }

    public int getPartner() {
        return partner;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "PayType{" +
                "partner=" + partner +
                ", typeId=" + typeId +
                ", name='" + name + '\'' +
                ", rate=" + rate +
                '}';
    }

    /**
     * 支付渠道编号定义
     */
    public static class PartnerCode {
        // 结算渠道code编码
        public static final int NONE = 0x0000;
        /**
         * Channel codes run from 1 to 3, with NONE as 0. Since 0 is also partner's default, an
         * unset PayType reads as NONE.
         */
        public static final int CODE_ONE = 0x0001;// 支付渠道编码1
        public static final int CODE_TWO = 0x0002;// 支付渠道编码2
        public static final int CODE_THREE = 0x0003;// 支付渠道编码3
    }

    /**
     * 支付方式编号定义
     */
    public static class PayTypeCode {
        /**
         * NONE is 0, typeId's default, so an unset PayType has method NONE. The other codes are
         * non-contiguous hex literals, so they cannot be enumerated by looping over a numeric
         * range.
         */
        public static final int NONE = 0x0000;
        public static final int TYPE_WECHAT = 0x0001;// 微信支付页面
        public static final int TYPE_ALIPAY = 0x0002;// 支付宝支付页面
        public static final int TYPE_WECHAT_SCAN = 0x0015;// 微信扫码支付页面
        public static final int TYPE_ALIPAY_BAR_WAP = 0x0016;// 支付宝bar wap 支付页面
        public static final int TYPE_ALIPAY_WAP = 0x0022;// 支付宝Wap支付页面
        public static final int TYPE_UNIONPAY_SDK = 0x0023;// UnionPay Sdk 支付页面

        public static final int TYPE_UNIONPAY_SCAN = 0x0024;// 银联扫码(云闪付)
        public static final int TYPE_H5 = 0x0026;// H5
    }
}

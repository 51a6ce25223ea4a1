/*
 * Describes one red packet, with its id, amount and ready-to-show description as strings, in a
 * serializable bean with no logic.
 */
package com.rensavex.core.bean;

import java.io.Serializable;

/**
 * 微信红包
 */
public class RedPacketInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String redPacketId; //红包id
    private String amount; //红包金额
    private String desc; //描述 直接展示

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // redPacketId is printed without quotes, unlike amount and desc. An id of 12 and a null id
        // appear as redPacketId=12 and redPacketId=null.
        return "RedPacketInfo{" +
                "redPacketId=" + redPacketId +
                ", amount='" + amount + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}

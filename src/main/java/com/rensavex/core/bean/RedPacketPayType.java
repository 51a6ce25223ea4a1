package com.rensavex.core.bean;

import java.io.Serializable;

/**
 * 红包提现渠道
 */
public class RedPacketPayType implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type; // 1-支付宝 2-微信
    private String typeId; // 渠道ID, 提现时上传

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        return "RedPacketPayType{" +
                "type=" + type +
                ", typeId='" + typeId + '\'' +
                '}';
    }
}

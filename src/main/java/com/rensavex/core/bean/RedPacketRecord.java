/*
 * Holds one red-packet record: its id, a description, the claim date, the amount, a status tip and
 * a numeric status. The date and amount are stored as strings exactly as given, so no parsing or
 * arithmetic happens here. state is a bare int, while stateTip carries the text to show. The two
 * are set independently, and nothing keeps them consistent.
 */
package com.rensavex.core.bean;

/**
 * <p>
 * 红包记录实体类.
 *
 */
public class RedPacketRecord {

    /** 记录编号. */
    private String recordId;
    /** 红包描述. */
    private String title;
    /** 红包领取时间. */
    private String date;
    /** 红包金额. */
    private String amount;
    /** 领取状态提示. */
    private String stateTip;
    /** 领取状态值. */
    private int state;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStateTip() {
        return stateTip;
    }

    public void setStateTip(String stateTip) {
        this.stateTip = stateTip;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "RedPacketRecord{" +
                "recordId='" + recordId + '\'' +
                ", title='" + title + '\'' +
                ", date='" + date + '\'' +
                ", amount='" + amount + '\'' +
                ", stateTip='" + stateTip + '\'' +
                ", state=" + state +
                '}';
    }
}

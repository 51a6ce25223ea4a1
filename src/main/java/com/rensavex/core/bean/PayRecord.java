/*
 * Carries one payment record: status code, amount, order number and date, all as strings. It
 * implements Android's Parcelable so it can be written to and rebuilt from a Parcel. The Parcel
 * constructor and writeToParcel must stay in step.
 */
package com.rensavex.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayRecord implements Parcelable {
    private String status; //0:进行中;1:成功;2:失败;3:待补发;4:金额到账
    private String amount; //金额
    private String orderNum; //订单号
    private String date; //日期

    public PayRecord() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "PayRecord{" +
                "status='" + status + '\'' +
                ", amount='" + amount + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    /**
     * Returning 0 declares that the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four strings are written in a fixed order that the Parcel constructor reads back one for
     * one. Reordering only one side shifts values; for example, amount would land in status.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.amount);
        dest.writeString(this.orderNum);
        dest.writeString(this.date);
    }

    /**
     * This reads the fields in the same order writeToParcel writes them. Parcel's writeString and
     * readString carry null through, so unset fields come back as null.
     */
    protected PayRecord(Parcel in) {
        this.status = in.readString();
        this.amount = in.readString();
        this.orderNum = in.readString();
        this.date = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling. Renaming it or
     * making it non-static stops PayRecord from being read back.
     */
    public static final Parcelable.Creator<PayRecord> CREATOR = new Parcelable.Creator<PayRecord>() {
        @Override
        public PayRecord createFromParcel(Parcel source) {
            return new PayRecord(source);
        }

        @Override
        public PayRecord[] newArray(int size) {
            // This returns an array of nulls of the requested size for the framework to fill.
            return new PayRecord[size];
        }
    };
}

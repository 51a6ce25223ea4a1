/*
 * Describes one voucher and implements Parcelable, so it can be written to a Parcel and rebuilt
 * from one. The Parcel constructor reads state, type and six strings in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both methods together.
 * The desc field is exposed through the payInfoTip accessors.
 */
package com.rensavex.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 代金券信息.
 *
 */
public class Voucher implements Parcelable {

    /** 未使用 */
    public static final int TYPE_UNUSED = 0;
    /** 已使用 */
    public static final int TYPE_USED = 1;
    /** 已过期 */
    public static final int TYPE_EXPIRED = 2;

    /**
     * state is a separate int from type. It is parcelled first, ahead of type.
     */
    private int state;
    /** 状态.
     * <ul>
     *     <li>未使用</li>
     *     <li>已使用</li>
     *     <li>已过期</li>
     * </ul>
     * @see #TYPE_UNUSED
     * @see #TYPE_USED
     * @see #TYPE_EXPIRED
     */
    private int type;
    /** 代金券标识. */
    private String voucherId;
    /** 代金券名称. */
    private String title;
    /** 订单号. */
    private String bill;
    /** 代金券余额. */
    private String balance;
    /** 代金券简介. */
    private String desc;
    /** 有效期. */
    private String expiration;

    /**
     * Leaves both ints at 0 and every string null. A type of 0 equals TYPE_UNUSED.
     */
    public Voucher() {}

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * desc is read and written under the name payInfoTip, matching the PayInfo accessor of the
     * same name.
     */
    public String getPayInfoTip() {
        return desc;
    }

    public void setPayInfoTip(String payInfoTip) {
        this.desc = payInfoTip;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    @Override
    public String toString() {
        return "Voucher{"
            + "state=" + state
            + ", type=" + type
            + ", voucherId='" + voucherId + '\''
            + ", title='" + title + '\''
            + ", bill='" + bill + '\''
            + ", balance='" + balance + '\''
            + ", payInfoTip='" + desc + '\''
            + ", expiration='" + expiration + '\''
            + '}';
    }

    @SuppressWarnings("WeakerAccess")
    protected Voucher(Parcel in) {
        // These reads must follow the order of writeToParcel: two ints, then voucherId, title,
        // bill, balance, desc and expiration. A mismatch shifts every later field.
        state = in.readInt();
        type = in.readInt();
        voucherId = in.readString();
        title = in.readString();
        bill = in.readString();
        balance = in.readString();
        desc = in.readString();
        expiration = in.readString();
    }

    /**
     * CREATOR is the static field the Android framework looks up to rebuild a Voucher from a
     * Parcel. newArray only allocates an array filled with nulls.
     */
    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout that the Parcel constructor reads back.
        dest.writeInt(state);
        dest.writeInt(type);
        dest.writeString(voucherId);
        dest.writeString(title);
        dest.writeString(bill);
        dest.writeString(balance);
        dest.writeString(desc);
        dest.writeString(expiration);
    }
}

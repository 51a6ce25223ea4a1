/*
 * Pairs a voucher balance, kept as a string, with a voucher count, using plain getters and
 * setters.
 */
package com.rensavex.core.bean;

/**
 * 代金券余额和数量数据
 */
public class VoucherBalanceData {

    // 余额
    private String voucherBalance;
    // 数量
    private int voucherCount;

    /**
     * The balance comes back exactly as it was set, and it is null until the setter runs.
     */
    public String getVoucherBalance() {
        return voucherBalance;
    }

    public void setVoucherBalance(String voucherBalance) {
        this.voucherBalance = voucherBalance;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    @Override
    public String toString() {
        return "VoucherBalanceData{" +
                "voucherBalance='" + voucherBalance + '\'' +
                ", voucherCount=" + voucherCount +
                '}';
    }
}

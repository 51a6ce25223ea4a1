/*
 * Holds two voucher lists, one for vouchers that can be used and one for those that cannot, each
 * set and read as a whole list.
 */
package com.rensavex.core.bean;

import java.util.List;

/**
 * 代金券列表数据
 */
public class VoucherListData {

    // 可用代金券列表
    private List<Voucher> availableList;
    // 不可用代金券列表
    private List<Voucher> unavailableList;

    /**
     * Both lists are null until their setter runs, and each getter hands back the same list object
     * that was set.
     */
    public List<Voucher> getAvailableList() {
        return availableList;
    }

    public void setAvailableList(List<Voucher> availableList) {
        this.availableList = availableList;
    }

    public List<Voucher> getUnavailableList() {
        return unavailableList;
    }

    public void setUnavailableList(List<Voucher> unavailableList) {
        this.unavailableList = unavailableList;
    }

    @Override
    public String toString() {
        return "VoucherListData{" +
                "availableList=" + availableList +
                ", unavailableList=" + unavailableList +
                '}';
    }
}

/*
 * Wraps the voucher list. The setter keeps the given reference, and toString prints it through the
 * list's own toString, including when it is null.
 */
package com.rensavex.core.bean;

import java.util.List;

/**
 * <p>
 * 代金券列表数据.
 *
 */
public class PayVoucherListData {

  /** 代金券列表. */
  private List<Voucher> voucherList;

  public List<Voucher> getVoucherList() {
    return voucherList;
  }

  public void setVoucherList(List<Voucher> voucherList) {
    this.voucherList = voucherList;
  }

  @Override
  public String toString() {
    return "PayVoucherListData{" + "voucherList=" + voucherList + '}';
  }
}

/*
 * Wraps the list of recharge records. The setter keeps the given reference, which may be null, and
 * toString prints it through the list's own toString.
 */
package com.rensavex.core.bean;

import java.util.List;

/**
 * <p>
 * 充值记录数据.
 *
 */
public class PayRecordData {

  /** 充值记录列表. */
  private List<PayRecord> chargeRecords;

  public List<PayRecord> getChargeRecords() {
    return chargeRecords;
  }

  public void setChargeRecords(List<PayRecord> chargeRecords) {
    this.chargeRecords = chargeRecords;
  }

  @Override
  public String toString() {
    return "PayRecordData{" + "chargeRecords=" + chargeRecords + '}';
  }
}

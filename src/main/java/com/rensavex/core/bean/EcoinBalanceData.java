/*
 * Wraps a single balance value kept as a string, so any parsing or formatting is left to the
 * caller; it stays null until set.
 */
package com.rensavex.core.bean;

/**
 * <p>
 * 易币余额数据.
 */
public class EcoinBalanceData {

    /** 余额. */
    private String ecoinBalance;

    public String getEcoinBalance() {
        return ecoinBalance;
    }

    public void setEcoinBalance(String ecoinBalance) {
        this.ecoinBalance = ecoinBalance;
    }

    @Override
    public String toString() {
        return "EcoinBalanceData{" +
                "ecoinBalance='" + ecoinBalance + '\'' +
                '}';
    }
}

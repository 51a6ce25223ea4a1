package cn.mibetia.supersdk.bean;

/**
 * 余额信息
 */
public class BalanceInfo {
}

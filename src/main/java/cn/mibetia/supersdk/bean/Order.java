package cn.mibetia.supersdk.bean;

/**
 * 订单
 */
public class Order {
}

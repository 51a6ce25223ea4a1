/*
 * Mutable bean of a payment request: price, server, product name and count, and an order string,
 * all set by the caller through setters. The int fields default to 0 and the strings to null until
 * set. Nothing here checks that they are filled in.
 */
package com.solvomex.shendu.ewan;

/**
 * 游戏发起支付时传入的参数
 */
public class PlatformPayInfo {
    private int price;
    private String serverId;
    private String productName;
    private int productNumber;
    private String order;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}

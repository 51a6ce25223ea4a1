/*
 * Mutable payment request that the game fills through setters; SuperPlatform.pay forwards price,
 * serverId, order and productName to the channel pay call.
 */
package cn.mibetia.supersdk.open;

/**
 * 支付参数
 */
public class PayInfo {

    /**
     * An int, so only whole amounts fit; if it is never set, it stays 0 and is forwarded as 0.
     */
    private int price;              // 支付金额（元）
    private String serverId;        // 区服ID
    private String productName;     // 商品名称
    private int productNumber;      // 商品数量
    private String order;           // 游戏订单号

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

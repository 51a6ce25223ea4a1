/*
 * Holds the order data returned by a payment request: the backend url and request method, the
 * merchant order number, a signing key, the request parameters, the identifier used to pick a
 * third-party payment channel and a result string. Every field is an unchecked string that starts
 * null. toString prints all seven fields, signKey included, in declaration order.
 */
package com.rensavex.core.bean;

/**
 * <p>
 * 支付下单接口返回的数据.
 *
 */
public class PayData {

  /** 请求后台 URL 地址. */
  private String url;

  /** 请求方式. */
  private String method;

  /** 商户订单号. */
  private String orderNum;

  /** 签名密钥. */
  private String signKey;

  /** 请求参数. */
  private String param;

  /** 调用第三方支付的标识. */
  private String typeId;

  /** 支付结果. */
  private String onResult;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getOrderNum() {
    return orderNum;
  }

  public void setOrderNum(String orderNum) {
    this.orderNum = orderNum;
  }

  public String getSignKey() {
    return signKey;
  }

  public void setSignKey(String signKey) {
    this.signKey = signKey;
  }

  public String getParam() {
    return param;
  }

  public void setParam(String param) {
    this.param = param;
  }

  /**
   * typeId is kept as text, so comparing it against a channel identifier must be a string
   * comparison.
   */
  public String getTypeId() {
    return typeId;
  }

  public void setTypeId(String typeId) {
    this.typeId = typeId;
  }

  public String getOnResult() {
    return onResult;
  }

  public void setOnResult(String onResult) {
    this.onResult = onResult;
  }

  @Override
  public String toString() {
    return "PayData{"
        + "url='"
        + url
        + '\''
        + ", method='"
        + method
        + '\''
        + ", orderNum='"
        + orderNum
        + '\''
        + ", signKey='"
        + signKey
        + '\''
        + ", param='"
        + param
        + '\''
        + ", typeId='"
        + typeId
        + '\''
        + ", onResult='"
        + onResult
        + '\''
        + '}';
  }
}

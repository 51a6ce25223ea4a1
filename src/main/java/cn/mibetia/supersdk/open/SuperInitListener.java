/*
 * Init result callback; SuperPlatform.init relays only the channel's success, to onSuccess.
 */
package cn.mibetia.supersdk.open;

/**
 * 初始化结果回调
 */
public interface SuperInitListener {

    void onSuccess();

    void onFail(String msg);
}

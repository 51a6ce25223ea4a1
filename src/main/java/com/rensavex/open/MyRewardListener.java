/*
 * Two-outcome reward callback; only the failure carries a message.
 */
package com.rensavex.open;

/**
 * 绑定手机/实名认证奖励的回调
 */
public interface MyRewardListener {
    /** 已绑定/已实名, 可以发放奖励 */
    void onCompleted();

    void onFail(String msg);
}

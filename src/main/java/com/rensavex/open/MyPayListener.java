/*
 * Reports the three payment outcomes; none of them carries order or error details.
 */
package com.rensavex.open;

/**
 * 支付结果回调
 */
public interface MyPayListener {
    void onSuccess();

    void onCancel();

    void onFail();
}

/*
 * Delivers an API result: onSuccess carries the typed value, and onError carries a code and a
 * message.
 */
package com.rensavex.core.api;

/**
 * 接口结果回调
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(int errorCode, String errorMessage);
}

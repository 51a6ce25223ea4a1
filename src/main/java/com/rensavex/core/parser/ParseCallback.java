/*
 * Receives one parse outcome: a parsed bean, or an error code and message.
 */
package com.rensavex.core.parser;

/**
 * 解析结果回调
 */
public interface ParseCallback<T> {

    void onParsed(T data);

    void onError(int errorCode, String message);
}

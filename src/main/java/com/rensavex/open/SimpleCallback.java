/*
 * Generic one-method callback that receives a single result of type T.
 */
package com.rensavex.open;

/**
 * 单结果回调
 */
public interface SimpleCallback<T> {
    void callback(T obj);
}

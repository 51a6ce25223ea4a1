/*
 * Abstract request definition that keeps the caller's context, numeric user id and typed callback
 * in protected fields; subclasses provide the path and the ResponseParser for T, and fill the
 * parameter map.
 */
package cn.mibetia.supersdk.order;

import android.content.Context;

import cn.mibetia.supersdk.api.RequestCallback;
import cn.mibetia.supersdk.api.parser.ResponseParser;

import java.util.Map;

/**
 * 聚合 SDK 请求基类：路径、解析器和参数由子类给出
 */
public abstract class BaseApi<T> {

    protected Context context;
    protected int userId;
    protected RequestCallback<T> callback;

    public BaseApi(Context context, int userId, RequestCallback<T> callback) {
        this.context = context;
        this.userId = userId;
        this.callback = callback;
    }

    protected abstract String getPath();

    protected abstract ResponseParser<T> getParser();

    public abstract void fillParams(Map<String, String> params);
}

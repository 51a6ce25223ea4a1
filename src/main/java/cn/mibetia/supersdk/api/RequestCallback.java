package cn.mibetia.supersdk.api;

import com.rensavex.core.api.ResultCallback;

/**
 * 聚合 SDK 请求回调，与渠道 SDK 的结果回调同形
 */
public interface RequestCallback<T> extends ResultCallback<T> {
}

package com.solvomex.shendu.ewan.vo;

/**
 * 网络请求回调：200 时 onSuccess(返回内容)，否则 onFail(状态码，连接失败时为 -1)
 */
public interface NetWorkCallback {
    /**
     * Called on the request's own thread, not the main thread.
     */
    void onSuccess(String content);

    void onFail(int status);
}

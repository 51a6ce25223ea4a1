package com.rensavex.open;

/**
 * 初始化结果回调 (初始化失败时由 SDK 自己弹出重试/退出对话框, 不回调游戏)
 */
public interface MyInitListener {
    /**
     * The only callback, so a game waiting on init gets no signal while init fails.
     */
    void onSuccess();
}

/*
 * Each task gets zero or more onProgress calls and then one of onComplete, onError or onCancel;
 * onCancel receives "cancelled".
 */
package com.rensavex.core.util.download;

/**
 * 下载任务的进度与结果 (在主线程回调)
 */
public interface DownloadListener {
    void onProgress(DownloadInfo downloadInfo);

    void onComplete(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo, String errMsg);

    void onCancel(DownloadInfo downloadInfo, String errMsg);
}

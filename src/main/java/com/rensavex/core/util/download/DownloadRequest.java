/*
 * Holds the input for DownloadManager.addTask. The url also keys duplicate detection and cancel,
 * and a null listener receives no callbacks.
 */
package com.rensavex.core.util.download;

import java.io.File;

/**
 * 下载请求: 把 url 下载到目录 saveDir 下
 */
public class DownloadRequest {
    private final String url;
    private final File saveDir;
    private final DownloadListener listener;

    public DownloadRequest(String url, File saveDir, DownloadListener listener) {
        this.url = url;
        this.saveDir = saveDir;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public File getSaveDir() {
        return saveDir;
    }

    public DownloadListener getListener() {
        return listener;
    }
}

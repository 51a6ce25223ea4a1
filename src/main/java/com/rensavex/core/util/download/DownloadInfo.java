/*
 * Holds one download's identity and byte counters. DownloadManager updates the counters on its
 * worker thread while listeners read them on the main thread, so the counters are volatile.
 */
package com.rensavex.core.util.download;

/**
 * 一个下载任务的状态
 */
public class DownloadInfo {
    private final String url;
    private final String savePath;
    private final String fileName;
    private volatile long totalSize;
    private volatile long downloadedSize;
    /**
     * Set by DownloadManager.cancel from any thread, and polled by the download loop before each
     * read.
     */
    volatile boolean cancelled;

    DownloadInfo(String url, String savePath, String fileName) {
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    /** 保存目录 */
    public String getSavePath() {
        return savePath;
    }

    public String getFileName() {
        return fileName;
    }

    /** 总字节数, 未知时为 -1 */
    public long getTotalSize() {
        return totalSize;
    }

    void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /** 进度百分比 (0 - 100), 总大小未知时为 0 */
    public float getProgress() {
        // For example, 512 of 2048 bytes gives 25.0.
        return totalSize <= 0 ? 0 : downloadedSize * 100f / totalSize;
    }
}

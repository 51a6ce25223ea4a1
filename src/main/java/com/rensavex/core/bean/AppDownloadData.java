/*
 * Mutable record of one apk download: the remote url, two tip texts shown before and during the
 * download, the local File holding the apk, its size and a completed flag. No setter checks its
 * input, so size may be any long and apk may stay null. Callers decide when completed is set
 * relative to apk and size. toString prints the File through the File's own toString.
 */
package com.rensavex.core.bean;

import java.io.File;

/**
 * <p>
 * apk 下载信息.
 *
 */
public class AppDownloadData {

    /** apk 下载地址. */
    private String url;

    /** 弹窗提示. */
    private String beforeDownloadTips;

    /** 下载进度弹窗里的提示文字. */
    private String downloadTips;

    /** 本地 apk 数据存储地址. */
    private File apk;

    /** 下载文件大小. */
    private long size;

    /** 是否下载完毕. */
    private boolean completed;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBeforeDownloadTips() {
        return beforeDownloadTips;
    }

    public void setBeforeDownloadTips(String beforeDownloadTips) {
        this.beforeDownloadTips = beforeDownloadTips;
    }

    public String getDownloadTips() {
        return downloadTips;
    }

    public void setDownloadTips(String downloadTips) {
        this.downloadTips = downloadTips;
    }

    public File getApk() {
        return apk;
    }

    public void setApk(File apk) {
        this.apk = apk;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * completed is independent of the other fields, so a true flag does not by itself mean apk is
     * non-null or size is set.
     */
    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public String toString() {
        return "AppDownloadData{" +
                "url='" + url + '\'' +
                ", beforeDownloadTips='" + beforeDownloadTips + '\'' +
                ", downloadTips='" + downloadTips + '\'' +
                ", apk=" + apk +
                ", size=" + size +
                ", completed=" + completed +
                '}';
    }
}

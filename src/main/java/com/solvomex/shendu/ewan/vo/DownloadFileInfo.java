/*
 * Plain mutable holder for a download request's url, resource path and version strings. Each field
 * starts null, and each getter returns exactly what its setter last stored.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏请求下载的文件
 */
public class DownloadFileInfo {
    private String url;
    private String resPath;
    private String version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

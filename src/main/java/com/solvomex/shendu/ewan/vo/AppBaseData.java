/*
 * Plain mutable bean of URL strings, a package-check string, a resource version code and an
 * is_show int, carried as the data field of AppBaseInfo. Accessor names keep the snake_case of
 * their fields, such as getLoading_url and getIs_show. Ints default to 0 and strings to null until
 * set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 基础信息数据：热更地址、日志地址、资源版本等
 */
public class AppBaseData {
    private String gameUrl;
    private String logUrl;
    private String loading_url;
    private String check_package;
    private int resVerCode;
    private int is_show;

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getLoading_url() {
        return loading_url;
    }

    public void setLoading_url(String loading_url) {
        this.loading_url = loading_url;
    }

    public String getCheck_package() {
        return check_package;
    }

    public void setCheck_package(String check_package) {
        this.check_package = check_package;
    }

    public int getResVerCode() {
        return resVerCode;
    }

    public void setResVerCode(int resVerCode) {
        this.resVerCode = resVerCode;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}

/*
 * Url plus width and height for a web page shown inside the game. The ints are 0 when unset, and
 * no unit or range is enforced here.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏内网页的地址和尺寸
 */
public class WebContentParam {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

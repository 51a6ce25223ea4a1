/*
 * Status code and message pair sent back to the game; status stays 0 and msg null until their
 * setters run.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 登录失败/取消时回调给游戏的参数
 */
public class LoginOtherCallbackParam {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

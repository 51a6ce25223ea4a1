/*
 * Wraps a status code with the full LoginSuccessCallbackData as msg, where LoginOtherCallbackParam
 * carries a plain string message instead.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 登录成功时回调给游戏的参数
 */
public class LoginSuccessCallbackParam {
    private int status;
    private LoginSuccessCallbackData msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LoginSuccessCallbackData getMsg() {
        return msg;
    }

    public void setMsg(LoginSuccessCallbackData msg) {
        this.msg = msg;
    }
}

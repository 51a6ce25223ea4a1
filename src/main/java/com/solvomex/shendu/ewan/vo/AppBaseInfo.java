/*
 * Response wrapper pairing an errorno code with its AppBaseData payload; data stays null until
 * set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 版本服务器返回的基础信息
 */
public class AppBaseInfo {
    private int errorno;
    private AppBaseData data;

    public int getErrorno() {
        return errorno;
    }

    public void setErrorno(int errorno) {
        this.errorno = errorno;
    }

    public AppBaseData getData() {
        return data;
    }

    public void setData(AppBaseData data) {
        this.data = data;
    }
}

/*
 * Account-and-password login. It reuses UserLoginApi, passing false as its third constructor
 * argument, and overrides only the log tag. Callbacks receive UserData.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.util.Logger;

/**
 * 账号密码登录
 */
public class AccountLoginApi extends UserLoginApi {

    private static final String TAG = Logger.makeTag("AccountLoginApi");

    public AccountLoginApi(Context context, int businessCode, ResultCallback<UserData> callback) {
        super(context, businessCode, false, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}

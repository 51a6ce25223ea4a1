package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.util.Logger;

/**
 * 快速登录: 账号不存在时服务器以此账号密码注册一个试玩账号
 */
public class QuickLoginApi extends UserLoginApi {

    private static final String TAG = Logger.makeTag("QuickLoginApi");

    public QuickLoginApi(Context context, int businessCode, boolean needTokenVer,
                         ResultCallback<UserData> callback) {
        super(context, businessCode, needTokenVer, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}

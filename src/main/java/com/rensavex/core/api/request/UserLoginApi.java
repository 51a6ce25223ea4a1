package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.error.ErrorMessages;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.StringUtil;

/**
 * 登录/注册接口: 回应的 data 为用户数据, 成功后保存为当前登录用户
 */
public class UserLoginApi extends BaseApi<UserData> {

    private static final String TAG = Logger.makeTag("UserLoginApi");

    /** 为 true 时回应里必须带有 token */
    private boolean needTokenVer;

    public UserLoginApi(Context context, int businessCode, boolean needTokenVer,
                        ResultCallback<UserData> callback) {
        super(context, businessCode, callback);
        this.needTokenVer = needTokenVer;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<UserData> createParser() {
        return new BaseParser<UserData>(appContext, apiType, UserData.class, new ParseCallback<UserData>() {

            @Override
            public void onParsed(UserData userData) {
                if (needTokenVer && StringUtil.isEmpty(userData.getToken())) {
                    Logger.w(getTag(), apiType + ": no token in login answer");
                    failWithCode(ErrorMessages.CODE_RECEIVE_NULL);
                    return;
                }
                saveUser(userData);
                onSuccess(userData);
            }

            @Override
            public void onError(int errorCode, String message) {
                UserLoginApi.this.onError(errorCode, message);
            }
        });
    }

    /**
     * 保存当前登录用户
     */
    protected void saveUser(UserData userData) {
        DataManager dataManager = DataManager.getInstance();
        dataManager.getGlobalData(appContext).setUserData(userData);
        dataManager.saveCache(appContext);
    }
}

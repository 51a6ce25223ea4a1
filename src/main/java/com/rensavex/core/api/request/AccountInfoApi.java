/*
 * Fetches account info and merges selected fields into the cached UserData inside parseData. It
 * saves the cache there, before the success callback fires. Both parser callbacks are forwarded to
 * this api's onSuccess and onError, so callers only learn that the refresh finished.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 账号信息查询: 回应的 data 为用户数据, 用来刷新当前用户的绑定、实名等状态 (会话不变)
 */
public class AccountInfoApi extends BaseApi<Void> {

    private static final String TAG = Logger.makeTag("AccountInfoApi");

    public AccountInfoApi(Context context, int businessCode, ResultCallback<Void> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<Void> createParser() {
        // Passes a null class and overrides parseData, so the mapping below is the only work done
        // on the data.
        return new BaseParser<Void>(appContext, apiType, null, new ParseCallback<Void>() {

            @Override
            public void onParsed(Void data) {
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                AccountInfoApi.this.onError(errorCode, message);
            }
        }) {

            @Override
            protected Void parseData(JSONObject data) {
                // The response is read into a throwaway object, and only nickname, phone, bound
                // flag, auth, birthday and balance are copied. Every other cached field keeps its
                // current value.
                UserData info = JSON.toJavaObject(data, UserData.class);
                DataManager dataManager = DataManager.getInstance();
                UserData userData = dataManager.getUserData(appContext);
                userData.setNickname(info.getNickname());
                userData.setPhone(info.getPhone());
                userData.setBoundPhone(info.isBoundPhone());
                userData.setAuth(info.isAuth());
                userData.setBirthday(info.getBirthday());
                userData.setEcoinBalance(info.getEcoinBalance());
                // The cache is saved before parseData returns, so it is already stored when
                // onSuccess runs. parseData returns null, so the callback's result is always null.
                dataManager.saveCache(appContext);
                return null;
            }
        };
    }
}

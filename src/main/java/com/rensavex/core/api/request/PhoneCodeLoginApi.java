package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.PhoneLoginData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 手机验证码登录: 回应的 data 为 {phone, loginToken, userData}, 成功后保存登录用户
 */
public class PhoneCodeLoginApi extends BaseApi<PhoneLoginData> {

    private static final String TAG = Logger.makeTag("PhoneCodeLoginApi");

    public PhoneCodeLoginApi(Context context, int businessCode, ResultCallback<PhoneLoginData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<PhoneLoginData> createParser() {
        return new BaseParser<PhoneLoginData>(appContext, apiType, PhoneLoginData.class,
                new ParseCallback<PhoneLoginData>() {

                    @Override
                    public void onParsed(PhoneLoginData data) {
                        DataManager dataManager = DataManager.getInstance();
                        dataManager.getGlobalData(appContext).setUserData(data.getUserData());
                        dataManager.saveCache(appContext);
                        onSuccess(data);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        PhoneCodeLoginApi.this.onError(errorCode, message);
                    }
                });
    }
}

package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.PayListData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 支付方式列表: 回应的 data 为 {payTypes:[{partner, typeId, name, rate}]}, 成功后缓存
 */
public class PayListApi extends BaseApi<PayListData> {

    private static final String TAG = Logger.makeTag("PayListApi");

    public PayListApi(Context context, int businessCode, ResultCallback<PayListData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<PayListData> createParser() {
        return new BaseParser<PayListData>(appContext, apiType, PayListData.class, new ParseCallback<PayListData>() {

            @Override
            public void onParsed(PayListData data) {
                DataManager.getInstance().getGlobalData(appContext).setPayListData(data);
                DataManager.getInstance().saveCache(appContext);
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                PayListApi.this.onError(errorCode, message);
            }
        });
    }
}

package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.PayRecordData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 充值记录查询
 */
public class PayRecordApi extends BaseApi<PayRecordData> {

    private static final String TAG = Logger.makeTag("PayRecordApi");

    public PayRecordApi(Context context, int businessCode, ResultCallback<PayRecordData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<PayRecordData> createParser() {
        return new BaseParser<PayRecordData>(appContext, apiType, PayRecordData.class, new ParseCallback<PayRecordData>() {

            @Override
            public void onParsed(PayRecordData data) {
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                PayRecordApi.this.onError(errorCode, message);
            }
        });
    }
}

package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.PayVoucherListData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 按金额查询可用代金券
 */
public class PayVoucherApi extends BaseApi<PayVoucherListData> {

    private static final String TAG = Logger.makeTag("PayVoucherApi");

    public PayVoucherApi(Context context, int businessCode, ResultCallback<PayVoucherListData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<PayVoucherListData> createParser() {
        return new BaseParser<PayVoucherListData>(appContext, apiType, PayVoucherListData.class, new ParseCallback<PayVoucherListData>() {

            @Override
            public void onParsed(PayVoucherListData data) {
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                PayVoucherApi.this.onError(errorCode, message);
            }
        });
    }
}

package com.rensavex.core.api.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 未读消息数: 回应的 data 为 {count}
 */
public class UnreadCountApi extends BaseApi<Integer> {

    private static final String TAG = Logger.makeTag("UnreadCountApi");

    public UnreadCountApi(Context context, int businessCode, ResultCallback<Integer> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<Integer> createParser() {
        return new BaseParser<Integer>(appContext, apiType, Integer.class, new ParseCallback<Integer>() {

            @Override
            public void onParsed(Integer count) {
                onSuccess(count);
            }

            @Override
            public void onError(int errorCode, String message) {
                UnreadCountApi.this.onError(errorCode, message);
            }
        }) {

            @Override
            protected Integer parseData(JSONObject data) {
                return data.getIntValue("count");
            }
        };
    }
}

/*
 * Sends a request whose reply carries no data and reports only success or failure. The URL comes
 * from ServerUrls for the business code, and the key is the init protocol key. Success is
 * delivered with a null Void.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.api.parser.CommonParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 通用结果API接口
 */
public class CommonApi extends BaseApi<Void> {

    private static final String TAG = Logger.makeTag("CommonApi");

    public CommonApi(Context context, int businessCode,
                     ResultCallback<Void> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<Void> createParser() {
        return new CommonParser(appContext, apiType, new ParseCallback<Void>() {

            @Override
            public void onParsed(Void data) {
                // data is the parser's Void result, passed to onSuccess as is.
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
            	CommonApi.this.onError(errorCode, message);
            }
        });
    }
}

/*
 * Requests licence information and hands the parsed string to the callback unchanged. Parse errors
 * go through onError with the parser's code and message. The URL comes from ServerUrls for the
 * business code, and the key is the init protocol key.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.parser.AppLicenceParser;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 获取授权信息管理器
 */
public class AppLicenceApi extends BaseApi<String> {

    private static final String TAG = Logger.makeTag("AppLicenceApi");

    public AppLicenceApi(Context context, int businessCode,
                         ResultCallback<String> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<String> createParser() {
        // A new parser is built for each response by BaseApi.handleResponse.
        return new AppLicenceParser(appContext, apiType, new ParseCallback<String>() {

            @Override
            public void onParsed(String data) {
            	onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
            	AppLicenceApi.this.onError(errorCode, message);
            }
        });
    }
}

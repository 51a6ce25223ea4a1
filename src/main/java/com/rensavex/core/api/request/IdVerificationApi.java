/*
 * Submits an identity verification request and passes the parsed IdVerificationData to the
 * callback unchanged. Parse errors are routed through onError with the parser's code and message.
 * The URL and key come from BaseApi's defaults: ServerUrls for the business code, and the init
 * protocol key.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.api.parser.IdVerificationParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.bean.IdVerificationData;
import com.rensavex.core.util.Logger;

/**
 * 实名认证管理器
 */
public class IdVerificationApi extends BaseApi<IdVerificationData> {

    private static final String TAG = Logger.makeTag("IdVerificationApi");

    public IdVerificationApi(Context context, int businessCode,
                             ResultCallback<IdVerificationData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<IdVerificationData> createParser() {
        // Built anew for each response by BaseApi.handleResponse.
        return new IdVerificationParser(appContext, apiType, new ParseCallback<IdVerificationData>() {

            @Override
            public void onParsed(IdVerificationData data) {
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
            	IdVerificationApi.this.onError(errorCode, message);
            }
        });
    }
}

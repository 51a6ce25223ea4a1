/*
 * Requests a verification code and passes the parsed VerificationCodeData to the callback
 * unchanged. Parse errors are routed through onError with the parser's code and message. The URL
 * comes from ServerUrls for the business code, and the key is the init protocol key.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.api.parser.VerificationCodeParser;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.util.Logger;

/**
 * 获取验证码
 */
public class GetCodeApi extends BaseApi<VerificationCodeData> {

    private static final String TAG = Logger.makeTag("GetCodeApi");

    public GetCodeApi(Context context, int businessCode,
                      ResultCallback<VerificationCodeData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<VerificationCodeData> createParser() {
        // A fresh parser is built per response, and both of its outcomes feed this instance's
        // callback.
        return new VerificationCodeParser(appContext, apiType, new ParseCallback<VerificationCodeData>() {

            @Override
            public void onParsed(VerificationCodeData data) {
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
            	GetCodeApi.this.onError(errorCode, message);
            }
        });
    }
}

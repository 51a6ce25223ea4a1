/*
 * Submits a withdrawal request whose reply carries no data. It reuses CommonParser, so success is
 * reported with a null Void and parse errors go through onError. It differs from CommonApi only by
 * giving its HTTP request 20-second connect and read timeouts.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.api.parser.CommonParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.http.HttpRequest;

/**
 * 提现申请接口
 */
public class WithdrawApi extends BaseApi<Void> {

    private static final String TAG = Logger.makeTag("WithdrawApi");

    public WithdrawApi(Context context, int businessCode, ResultCallback<Void> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected HttpRequest createRequest(String url, String requestBody) {
        // Starts from the base request so the URL and encrypted body are set as usual, then
        // changes only the timeouts.
        HttpRequest request = super.createRequest(url, requestBody);
        // 超时时间设为20秒
        request.setConnectTimeout(20000);
        request.setReadTimeout(20000);
        return request;
    }

    @Override
    protected BaseParser<Void> createParser() {
        return new CommonParser(appContext, apiType, new ParseCallback<Void>() {

            @Override
            public void onParsed(Void data) {
                // data is the parser's Void result, passed on as is.
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                WithdrawApi.this.onError(errorCode, message);
            }
        });
    }
}

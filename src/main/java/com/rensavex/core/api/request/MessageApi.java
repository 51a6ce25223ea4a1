/*
 * Queries in-app messages by mapping the data onto MessageInfo through a plain BaseParser with no
 * parseData override. The parse result and any error are forwarded unchanged to this api's own
 * onSuccess and onError.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.MessageInfo;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 站内消息查询: 回应的 data 为最新一条未读消息, 没有消息时 data 为空, 回调 null
 */
public class MessageApi extends BaseApi<MessageInfo> {

    private static final String TAG = Logger.makeTag("MessageApi");

    public MessageApi(Context context, int businessCode, ResultCallback<MessageInfo> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<MessageInfo> createParser() {
        return new BaseParser<MessageInfo>(appContext, apiType, MessageInfo.class, new ParseCallback<MessageInfo>() {

            @Override
            public void onParsed(MessageInfo data) {
                // The value is passed through as is, so a message-free response reaches callers as
                // null and they must handle that case.
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                MessageApi.this.onError(errorCode, message);
            }
        });
    }
}

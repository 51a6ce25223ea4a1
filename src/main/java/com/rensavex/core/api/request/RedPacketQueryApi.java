package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.RedPacketData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 红包信息查询
 */
public class RedPacketQueryApi extends BaseApi<RedPacketData> {

    private static final String TAG = Logger.makeTag("RedPacketQueryApi");

    public RedPacketQueryApi(Context context, int businessCode, ResultCallback<RedPacketData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<RedPacketData> createParser() {
        return new BaseParser<RedPacketData>(appContext, apiType, RedPacketData.class, new ParseCallback<RedPacketData>() {

            @Override
            public void onParsed(RedPacketData data) {
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                RedPacketQueryApi.this.onError(errorCode, message);
            }
        });
    }

    /** 调用方在回调中直接刷新界面，回到主线程 */
    @Override
    protected boolean isCallbackOnMainThread() {
        return true;
    }
}

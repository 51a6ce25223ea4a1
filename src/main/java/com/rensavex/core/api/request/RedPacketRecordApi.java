package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.RedPacketRecordData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 红包记录(按 lastid 分页)
 */
public class RedPacketRecordApi extends BaseApi<RedPacketRecordData> {

    private static final String TAG = Logger.makeTag("RedPacketRecordApi");

    public RedPacketRecordApi(Context context, int businessCode, ResultCallback<RedPacketRecordData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<RedPacketRecordData> createParser() {
        return new BaseParser<RedPacketRecordData>(appContext, apiType, RedPacketRecordData.class, new ParseCallback<RedPacketRecordData>() {

            @Override
            public void onParsed(RedPacketRecordData data) {
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                RedPacketRecordApi.this.onError(errorCode, message);
            }
        });
    }

    /** 调用方在回调中直接刷新界面，回到主线程 */
    @Override
    protected boolean isCallbackOnMainThread() {
        return true;
    }
}

/*
 * Asks the server for the list of payment methods and passes the result straight to the caller's
 * callback.
 */
package com.rensavex.core.session;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.PayListData;

/**
 * 支付方式列表: 接口层把结果存进 GlobalData (getPayListData), 支付界面从那里读.
 */
public class PayTypeLoader {

    public static void load(Context ctx, ResultCallback<PayListData> callback) {
        SdkApi.queryPayList(ctx, callback);
    }
}

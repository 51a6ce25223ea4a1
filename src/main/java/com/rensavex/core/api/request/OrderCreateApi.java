package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.PayData;
import com.rensavex.core.data.SdkConstants.PrefKeys;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 支付下单: 回应的 data 为 PayData {url, method, orderNum, param, typeId, ...};
 * 成功后记下订单号和游戏透传信息 (清缓存时一起清掉)
 */
public class OrderCreateApi extends BaseApi<PayData> {

    private static final String TAG = Logger.makeTag("OrderCreateApi");

    private String customInfo;

    public OrderCreateApi(Context context, int businessCode, String customInfo,
                          ResultCallback<PayData> callback) {
        super(context, businessCode, callback);
        this.customInfo = customInfo;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<PayData> createParser() {
        return new BaseParser<PayData>(appContext, apiType, PayData.class, new ParseCallback<PayData>() {

            @Override
            public void onParsed(PayData data) {
                Logger.i(TAG, "order %s created, customInfo=%s", data.getOrderNum(), customInfo);
                PreferenceHelper.getInstance(appContext).putString(PrefKeys.ORDER_KEY,
                        data.getOrderNum() + "|" + customInfo);
                onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                OrderCreateApi.this.onError(errorCode, message);
            }
        });
    }
}

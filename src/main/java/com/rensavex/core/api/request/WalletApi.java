package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.VoucherBalanceData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.Logger;

/**
 * 代金券余额 / 券订单状态: 回应的 data 为 {voucherBalance, voucherCount}
 */
public class WalletApi extends BaseApi<VoucherBalanceData> {

    private static final String TAG = Logger.makeTag("WalletApi");

    public WalletApi(Context context, int businessCode, ResultCallback<VoucherBalanceData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<VoucherBalanceData> createParser() {
        return new BaseParser<VoucherBalanceData>(appContext, apiType, VoucherBalanceData.class,
                new ParseCallback<VoucherBalanceData>() {

                    @Override
                    public void onParsed(VoucherBalanceData data) {
                        onSuccess(data);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        WalletApi.this.onError(errorCode, message);
                    }
                });
    }
}

/*
 * Fetches the voucher list and passes the parsed VoucherListData to the callback unchanged. Parse
 * errors are routed through onError with the parser's code and message. The URL is looked up from
 * the business code through ServerUrls. The key is the protocol key stored in init data, so
 * initialization must have run first.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.parser.VoucherListDataParser;
import com.rensavex.core.bean.VoucherListData;
import com.rensavex.core.util.Logger;

/**
 * 代金券列表数据管理器
 */
public class VoucherListApi extends BaseApi<VoucherListData> {

    private static final String TAG = Logger.makeTag("VoucherListApi");
    
    public VoucherListApi(Context context, int businessCode,
            ResultCallback<VoucherListData> callback) {
        super(context, businessCode, callback);
    }
    
    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<VoucherListData> createParser() {
        // The parser receives apiType, the business code this instance was built with.
        return new VoucherListDataParser(appContext, apiType,
                new ParseCallback<VoucherListData>() {
                    @Override
                    public void onParsed(VoucherListData voucherListData) {
                        onSuccess(voucherListData);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        VoucherListApi.this.onError(errorCode, message);
                    }

        });
    }
}

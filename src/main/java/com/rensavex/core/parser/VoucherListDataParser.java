/*
 * Fixes BaseParser's bean class to VoucherListData; the inherited parseData maps the data object
 * onto it by property name.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.core.bean.VoucherListData;

/**
 * 代金券列表解析: data 为 {availableList:[Voucher...], unavailableList:[Voucher...]}
 */
public class VoucherListDataParser extends BaseParser<VoucherListData> {

    public VoucherListDataParser(Context context, int apiType, ParseCallback<VoucherListData> callback) {
        super(context, apiType, VoucherListData.class, callback);
    }
}

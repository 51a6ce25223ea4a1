/*
 * Maps the balance response onto EcoinBalanceData by passing that class to BaseParser. No parsing
 * logic is added, and results go to the supplied callback.
 */
package com.rensavex.core.api.parser;

import android.content.Context;

import com.rensavex.core.bean.EcoinBalanceData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;

/**
 * 易币余额解析: data 为 {ecoinBalance}
 */
public class EcoinBalanceParser extends BaseParser<EcoinBalanceData> {

    public EcoinBalanceParser(Context context, int apiType, ParseCallback<EcoinBalanceData> callback) {
        super(context, apiType, EcoinBalanceData.class, callback);
    }
}

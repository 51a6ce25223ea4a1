/*
 * Maps an ID verification response onto IdVerificationData by passing that class to BaseParser. It
 * adds no parsing code, and results go to the supplied callback.
 */
package com.rensavex.core.api.parser;

import android.content.Context;

import com.rensavex.core.bean.IdVerificationData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;

/**
 * 实名认证结果解析: data 为 {birthday}
 */
public class IdVerificationParser extends BaseParser<IdVerificationData> {

    public IdVerificationParser(Context context, int apiType, ParseCallback<IdVerificationData> callback) {
        super(context, apiType, IdVerificationData.class, callback);
    }
}

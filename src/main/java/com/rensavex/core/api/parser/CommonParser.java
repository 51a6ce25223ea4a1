/*
 * Used for calls whose response carries only a status. It passes null as the data class, and
 * callbacks receive a Void result.
 */
package com.rensavex.core.api.parser;

import android.content.Context;

import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;

/**
 * 通用结果解析: 只看 status, 没有数据
 */
public class CommonParser extends BaseParser<Void> {

    public CommonParser(Context context, int apiType, ParseCallback<Void> callback) {
        super(context, apiType, null, callback);
    }
}

/*
 * Overrides parseData to pull out a single string rather than mapping the data object onto a
 * class.
 */
package com.rensavex.core.api.parser;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;

/**
 * 授权信息解析: data 为 {licence}
 */
public class AppLicenceParser extends BaseParser<String> {

    public AppLicenceParser(Context context, int apiType, ParseCallback<String> callback) {
        super(context, apiType, String.class, callback);
    }

    @Override
    protected String parseData(JSONObject data) {
        // Only the "licence" key is read, and any other keys in the data are ignored.
        return data.getString("licence");
    }
}

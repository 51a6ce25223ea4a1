/*
 * Maps the init response onto InitData by passing that class to BaseParser. No custom parsing is
 * added, and results go to the supplied callback.
 */
package com.rensavex.core.api.parser;

import android.content.Context;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;

/**
 * 初始化数据解析: data 的键为 InitData 的属性名
 */
public class InitDataParser extends BaseParser<InitData> {

    public InitDataParser(Context context, int apiType, ParseCallback<InitData> callback) {
        super(context, apiType, InitData.class, callback);
    }
}

/*
 * Maps an activation response onto ActivationData by passing that class to BaseParser. It adds no
 * parsing of its own, and results go to the given ParseCallback.
 */
package com.rensavex.core.api.parser;

import android.content.Context;

import com.rensavex.core.bean.ActivationData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;

/**
 * 激活回应解析: data 为 {content, linkId}
 */
public class ActivationParser extends BaseParser<ActivationData> {

    public ActivationParser(Context context, int apiType, ParseCallback<ActivationData> callback) {
        super(context, apiType, ActivationData.class, callback);
    }
}

/*
 * Maps a verification code response onto VerificationCodeData by passing that class to BaseParser.
 * No parsing logic is added, and results go to the supplied callback.
 */
package com.rensavex.core.api.parser;

import android.content.Context;

import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;

/**
 * 验证码回应解析: data 为 {code}
 */
public class VerificationCodeParser extends BaseParser<VerificationCodeData> {

    public VerificationCodeParser(Context context, int apiType, ParseCallback<VerificationCodeData> callback) {
        super(context, apiType, VerificationCodeData.class, callback);
    }
}

/*
 * Maps an app download response onto AppDownloadData by passing that class to BaseParser. It adds
 * no parsing logic, and results go to the supplied callback.
 */
package com.rensavex.core.api.parser;

import android.content.Context;

import com.rensavex.core.bean.AppDownloadData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;

/**
 * APP 下载信息解析: data 为 {url, beforeDownloadTips, downloadTips}
 */
public class AppDownloadParser extends BaseParser<AppDownloadData> {

    public AppDownloadParser(Context context, int apiType, ParseCallback<AppDownloadData> callback) {
        super(context, apiType, AppDownloadData.class, callback);
    }
}

/*
 * Asks the server for download information, then downloads the file it names into the SDK download
 * root directory. The parsed result is not handed to the caller straight away. onSuccess runs only
 * from the download callback, after size, saved file and completion flag are filled in. The caller
 * therefore gets a success even when the download itself fails, and must check the completed flag.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.parser.AppDownloadParser;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.bean.AppDownloadData;
import com.rensavex.core.data.SdkConstants;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.download.DownloadManager;

import java.io.File;

/**
 * APP下载管理器
 */
public class AppDownloadApi extends BaseApi<AppDownloadData> {

    private static final String TAG = Logger.makeTag("AppDownloadApi");

    public AppDownloadApi(Context context, int businessCode, ResultCallback<AppDownloadData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<AppDownloadData> createParser() {
        return new AppDownloadParser(appContext, apiType, new ParseCallback<AppDownloadData>() {

            @Override
            public void onParsed(final AppDownloadData appData) {
                // 执行数据获取
                File saveTarget = new File(SdkConstants.DirPaths.DOWN_ROOT_DIR);
                // appData is final so the download callback can fill it in and pass it on.
                DownloadManager.download(appData.getUrl(), saveTarget, new DownloadManager.Callback() {

                    @Override
                    public void onFinished(boolean isSuccess, File fileSaved, long fileSize) {
                        appData.setSize(fileSize);
                        appData.setApk(fileSaved);
                        appData.setCompleted(isSuccess);
                        onSuccess(appData);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                AppDownloadApi.this.onError(errorCode, message);
            }
        });
    }
}

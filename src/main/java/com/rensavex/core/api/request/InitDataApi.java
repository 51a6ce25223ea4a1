/*
 * Requests init data for the current app. The parsed InitData updates the logging switch, is
 * stored in GlobalData and saved to the cache, and only then is handed to onSuccess. The key is
 * derived from the stored sign key, and the app id is appended to the base URL as the requestid
 * query parameter.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.parser.InitDataParser;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.util.KeyUtils;
import com.rensavex.core.util.Logger;

/**
 * 重新获取初始化数据 (设备已激活时), 与激活初始化一样用 SignKey 派生的密钥
 */
public class InitDataApi extends BaseApi<InitData> {

    private static final String TAG = Logger.makeTag("InitDataApi");

    public InitDataApi(Context context, int businessCode, ResultCallback<InitData> callback) {
        super(context, businessCode, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<InitData> createParser() {
        return new InitDataParser(appContext, apiType, new ParseCallback<InitData>() {
            @Override
            public void onParsed(InitData initData) {
                // The order matters: logging is switched first, then the data is stored and saved,
                // then onSuccess runs. Success callers can therefore read the fresh InitData from
                // DataManager.
                Logger.setLogEnabled(initData.isLogFlag());
                DataManager.getInstance().getGlobalData(appContext).setInitData(initData);
                DataManager.getInstance().saveCache(appContext);
                onSuccess(initData);
            }

            @Override
            public void onError(int errorCode, String message) {
                InitDataApi.this.onError(errorCode, message);
            }
        });
    }

    @Override
    protected String getKey() {
        GlobalData globalData = DataManager.getInstance().getGlobalData(appContext);
        // The key is derived anew on each call, so a changed sign key takes effect on the next
        // request.
        return KeyUtils.deriveKey(globalData.getSignKey());
    }

    @Override
    protected String getUrl() {
        GlobalData globalData = DataManager.getInstance().getGlobalData(appContext);
        // The app id is appended as the only query parameter. For example, app id 123 gives
        // "<base>?requestid=123".
        return super.getUrl() + "?requestid=" + globalData.getAppId();
    }
}

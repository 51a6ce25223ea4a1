/*
 * Runs the combined activation-and-init request, saves the returned init data as the SDK's global
 * configuration, and remembers which of two init addresses to start from next time. getUrl records
 * the chosen base address in GlobalData, and ServerUrls later returns it for init-group codes. On
 * failure onError flips the address index and re-executes with the saved params, up to three
 * attempts. Encryption uses a key derived from the sign key, as no init protocol key exists yet.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.ServerUrls;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.api.parser.InitDataParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.data.SdkConstants.PrefKeys;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.util.KeyUtils;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.StringUtil;

import java.util.Map;

public class ActiveAndInitApi extends BaseApi<InitData> {

	private static final String TAG = Logger.makeTag("ActiveAndInitApi");
	
	/**
	 * Either 0 or 1. It starts from the value saved by the last successful init, and
	 * advanceUrlIndex flips it before each retry. buildBaseUrl passes urlIndex == 1 to
	 * ServerUrls.getInitUrl.
	 */
	private int urlIndex;

    private int retryCount; // API重试次数

    private Map<String, String> params;

    @Override
    protected void onSuccess(InitData initData) {
        saveInitData(initData);
    }
	
	public ActiveAndInitApi(Context context, int businessCode,
                            ResultCallback<InitData> callback) {
		super(context, businessCode, callback);
		initRetry();
	}
	
	private void initRetry() {
	    // Defaults to 0 when no successful init has stored an index yet.
	    urlIndex = PreferenceHelper.getInstance(appContext).getInt(
                PrefKeys.INIT_URL_INDEX_KEY, 0);
	}

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void execute(Map<String, String> params) {
	    Logger.d(TAG, "第" + (retryCount + 1) + "次初始化");
	    this.params = params;
	    super.execute(params);
	}

    @Override
	protected BaseParser<InitData> createParser() {
		return new InitDataParser(appContext, apiType, new ParseCallback<InitData>() {
            @Override
            public void onParsed(InitData initData) {
            	saveInitData(initData);
            }

            @Override
            public void onError(int errorCode, String message) {
            	ActiveAndInitApi.this.onError(errorCode, message);
            }
        });
	}
	
	/**
	 * Order matters here. The raw content is cached and logging is set, then the init data goes
	 * into GlobalData and is persisted, then the optional link id and next start index are
	 * written. Only after all that does the callback fire, so it sees the new configuration.
	 */
	protected void saveInitData(InitData initData) {
        // 缓存原始数据
		PreferenceHelper.getInstance(appContext).putString(
				PrefKeys.ACTIVATION_KEY,
                initData.getContent());
		// The server's log flag switches SDK logging on or off from this point on.
		Logger.setLogEnabled(initData.isLogFlag());
        // 保存初始化数据
        DataManager.getInstance().getGlobalData(appContext)
                .setInitData(initData);
        // Persists GlobalData, now holding the init data that ServerUrls and BaseApi.getKey read.
        DataManager.getInstance().saveCache(appContext);
		if (!StringUtil.isEmpty(initData.getLinkId())) {
            PreferenceHelper.getInstance(appContext).putString(
                    PrefKeys.LINK_ID_KEY,
                    initData.getLinkId());
		}
		// The next instance starts at index 1 only when the server reports a valid flag of 2; any
		// other value resets it to 0.
		PreferenceHelper.getInstance(appContext).putInt(PrefKeys.INIT_URL_INDEX_KEY,
				initData.getInitURLValidFlag() == 2 ? 1 : 0);
		super.onSuccess(initData);
	}
	
	@Override
	protected void onError(int errorCode, String message) {
	    // Worked example starting at index 0. The first failure flips to 1 and retries; the second
	    // flips back to 0 and retries. The third resets retryCount and reports the error without
	    // retrying.
	    retryCount++;
        // 最多尝试3次，每次失败切换地址
        if (retryCount < 3) {
            Logger.e(TAG, "第%d次初始化失败, code=%d, msg=%s", retryCount, errorCode,
                    message);
            advanceUrlIndex();
            execute(params);
        } else {
            Logger.e(TAG, "第%d次初始化失败,不再尝试, code=%d, msg=%s", retryCount,
                    errorCode, message);
            retryCount = 0;
            super.onError(errorCode, message);
        }
	}
    
	@Override
    protected String getKey()
    {
	    GlobalData globalData = DataManager.getInstance().getGlobalData(appContext);
        return KeyUtils.deriveKey(globalData.getSignKey());
    }
    
    @Override
    protected String getUrl() {
        GlobalData globalData = DataManager.getInstance().getGlobalData(appContext); 
    
        String baseUrl = buildBaseUrl(urlIndex);
        // Runs on every execute before the request is sent, so GlobalData holds the attempted
        // address even if that attempt fails.
        globalData.setInitUrl(baseUrl);
        DataManager.getInstance().saveCache(appContext);
        return baseUrl + "?requestid="
                + globalData.getAppId();
    }
    
    private String buildBaseUrl(int urlIndex) {
        boolean isTestMode = DataManager.getInstance().getGlobalData(appContext).isDebug();
        // isTestMode chooses test or release, and index 1 is passed as the backup flag.
        return ServerUrls.getInitUrl(appContext, isTestMode, urlIndex == 1);
    }
    
    /**
     * Toggles between 0 and 1: 0 becomes 1, and 1 becomes 2, which wraps to 0.
     */
    private void advanceUrlIndex() {
        urlIndex++;
        if (urlIndex > 1) {
            urlIndex = 0;
        }
    }
}

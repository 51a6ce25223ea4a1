/*
 * Runs the activation request and stores what it returns. The request goes to the release or test
 * activation address chosen by GlobalData.isDebug(), with the app id as requestid. Both directions
 * are encrypted with a key derived from the sign key instead of the init protocol key. A parsed
 * result is written to preferences before the caller's callback fires. A failure re-runs execute
 * with the same params, up to three attempts in all.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.ServerUrls;
import com.rensavex.core.api.parser.ActivationParser;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.bean.ActivationData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.data.SdkConstants.PrefKeys;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.util.KeyUtils;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.StringUtil;

import java.util.Map;

/**
 * 激活管理器
 */
public class ActivateApi extends BaseApi<ActivationData> {

	private static final String TAG = Logger.makeTag("ActivateApi");
	
	private int urlIndex;

    /**
     * Counts failed attempts. onError resets it to 0 after the third, so the same instance starts
     * fresh if executed again.
     */
    private int retryCount; // API重试次数

    /**
     * Params from the last execute call, passed unchanged to each retry.
     */
    private Map<String, String> params;

    /**
     * Sends any success through saveActivation so the result is stored before the callback.
     * saveActivation calls super.onSuccess, not this override, so the two do not loop.
     */
    @Override
    protected void onSuccess(ActivationData activationData) {
        saveActivation(activationData);
    }
	
	public ActivateApi(Context context, int businessCode, ResultCallback<ActivationData> callback) {
		super(context, businessCode, callback);
		initRetry();
	}
	
	private void initRetry() {
	    urlIndex = 0;
	}

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void execute(Map<String, String> params) {
	    Logger.d(TAG, "第" + (retryCount + 1) + "次激活");
	    this.params = params;
	    super.execute(params);
	} 

    @Override
	protected BaseParser<ActivationData> createParser() {
		return new ActivationParser(appContext, apiType, new ParseCallback<ActivationData>() {
            @Override
            public void onParsed(ActivationData activationData) {
                saveActivation(activationData);
            }

            @Override
            public void onError(int errorCode, String message) {
                ActivateApi.this.onError(errorCode, message);
            }
        });
	}
	
	/**
	 * Stores the activation content under ACTIVATION_KEY. The link id is written only when
	 * non-empty, so an earlier stored link id survives an empty one. Only then is the result
	 * handed to the callback.
	 */
	protected void saveActivation(ActivationData activationData) {
		PreferenceHelper.getInstance(appContext).putString(
				PrefKeys.ACTIVATION_KEY,
				activationData.getContent());
		
		if (!StringUtil.isEmpty(activationData.getLinkId())) {
            PreferenceHelper.getInstance(appContext).putString(
                    PrefKeys.LINK_ID_KEY,
                    activationData.getLinkId());
		}
		super.onSuccess(activationData);
	}
	
	@Override
	protected void onError(int errorCode, String message) {
	    // On the first and second failure this logs and calls execute again; on the third it
	    // resets the count and reports through super.onError. A disconnected network also reaches
	    // here via failWithCode, so it is retried too.
	    retryCount++;
        // 最多尝试3次
        if (retryCount < 3) {
            Logger.e(TAG, "第%d次激活失败, code=%d, msg=%s", retryCount, errorCode,
                    message);
            execute(params);
        } else {
            Logger.e(TAG, "第%d次激活失败,不再尝试, code=%d, msg=%s", retryCount,
                    errorCode, message);
            retryCount = 0;
            super.onError(errorCode, message);
        }
	}
    
	@Override
    protected String getKey()
    {
	    GlobalData globalData = DataManager.getInstance().getGlobalData(appContext);
        // Overrides BaseApi.getKey, which reads the protocol key from init data, with a key
        // derived from the configured sign key.
        return KeyUtils.deriveKey(globalData.getSignKey());
    }
    
    @Override
    protected String getUrl() {
        GlobalData globalData = DataManager.getInstance().getGlobalData(appContext); 
    
        // The base address comes from buildBaseUrl, and the app id is appended as the requestid
        // query parameter.
        return buildBaseUrl(urlIndex) + "?requestid=" + globalData.getAppId();
    }
    
    private String buildBaseUrl(int urlIndex) {
        boolean isTestMode = DataManager.getInstance().getGlobalData(appContext).isDebug();
        return ServerUrls.getActivationUrl(appContext, isTestMode, false);
    }
}

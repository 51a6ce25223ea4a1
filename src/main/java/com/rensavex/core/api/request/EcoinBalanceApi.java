/*
 * Queries the game-coin balance and stores it in the cached user data before the caller is told.
 * Both the parser callback and any direct onSuccess call go through saveBalance. The balance is
 * set on the user data and the cache persisted first; only then does the result reach the
 * callback.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.api.parser.EcoinBalanceParser;
import com.rensavex.core.parser.ParseCallback;
import com.rensavex.core.bean.EcoinBalanceData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.util.Logger;

/**
 * 游戏币余额管理器
 */
public class EcoinBalanceApi extends BaseApi<EcoinBalanceData> {

	private static final String TAG = Logger.makeTag("EcoinBalanceApi");

    @Override
    protected void onSuccess(EcoinBalanceData balanceData) {
        // Keeps any success path from skipping the save; saveBalance calls super.onSuccess, so the
        // two do not loop.
        saveBalance(balanceData);
    }
	
	public EcoinBalanceApi(Context context, int businessCode,
                           ResultCallback<EcoinBalanceData> callback) {
		super(context, businessCode, callback);
	}
	
    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
	protected BaseParser<EcoinBalanceData> createParser() {
		return new EcoinBalanceParser(appContext, apiType, new ParseCallback<EcoinBalanceData>() {
            @Override
            public void onParsed(EcoinBalanceData balanceData) {
                saveBalance(balanceData);
            }

            @Override
            public void onError(int errorCode, String message) {
            	EcoinBalanceApi.this.onError(errorCode, message);
            }
        });
	}
	
	/**
	 * Writes the balance into the user data and persists the cache before calling the base
	 * onSuccess, so the callback sees the stored value.
	 */
	protected void saveBalance(EcoinBalanceData balanceData) {
		DataManager dataManager = 
	            DataManager.getInstance();
		dataManager.getUserData(appContext).setEcoinBalance(balanceData.getEcoinBalance());
		dataManager.saveCache(appContext);
		super.onSuccess(balanceData);
	}
}

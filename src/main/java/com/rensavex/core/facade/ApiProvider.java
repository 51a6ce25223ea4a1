/*
 * Lazily creates one shared provider whose getApi hands out the SdkManager instance as the SdkApi
 * that facade calls reach.
 */
package com.rensavex.core.facade;

import com.rensavex.core.sdk.SdkApi;
import com.rensavex.core.session.SdkManager;

public class ApiProvider {

    private static volatile ApiProvider instance;

    private ApiProvider() {

    }

    public static ApiProvider getInstance() {

        if (instance == null) {
            synchronized (ApiProvider.class) {
                if (instance == null) {
                    instance = new ApiProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private, so only classes in this package can reach it, and SdkManager.getInstance()
     * is asked again on every call.
     */
    SdkApi getApi() {
        return SdkManager.getInstance();
    }

}

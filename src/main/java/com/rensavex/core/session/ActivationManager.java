package com.rensavex.core.session;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.ActivationData;
import com.rensavex.core.bean.InitData;

/**
 * 设备激活与初始化数据; 接口层 (ActivateApi, ActiveAndInitApi) 已把结果存进偏好与 GlobalData.
 */
public class ActivationManager {

    /** 激活设备; 已激活时不再请求, 也不回调 */
    public static void activate(Context ctx, ResultCallback<ActivationData> callback) {
        SdkApi.activate(ctx, callback);
    }

    /** 激活 (未激活时) 并取初始化数据, 结果在后台线程回调 */
    public static void loadInitData(Context ctx, ResultCallback<InitData> callback) {
        // Unlike activate, the callback comes back on a background thread, so UI work in it must
        // be posted.
        SdkApi.activateAndInit(ctx, callback);
    }
}

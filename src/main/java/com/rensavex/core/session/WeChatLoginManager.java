/*
 * Drives WeChat login through the WeChat OpenSDK. setAppId must come before the first login,
 * because initWxApi creates and registers the API with that id. login either reports at once that
 * WeChat is missing, or stores the callback and sends an auth request. The later result arrives
 * through onLoginSuccess or onLoginError, which pass the code or the error to the stored callback
 * on the UI thread and then drop it. Only one pending callback is held, so a second login replaces
 * the first caller's callback.
 */
package com.rensavex.core.session;

import android.content.Context;
import android.text.TextUtils;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.error.ErrorMessages;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Package: com.rensavex.core.session
 * @ClassName: WeChatLoginManager
 * @Description: 微信第三方登录
 */

public class WeChatLoginManager {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile WeChatLoginManager instance = null;
    private static final String SCOPE_USERINFO = "snsapi_userinfo";
    /**
     * Sent as the request state, which WeChat returns unchanged with the auth result.
     */
    private static final String STATE = "ew_wechat_login";

    private IWXAPI wxApi;
    private String appId;
    /**
     * Pending login callback: set only when a request is actually sent, cleared after one
     * delivery.
     */
    private ResultCallback<String> loginCallback;

    private WeChatLoginManager() {

    }

    public static WeChatLoginManager getInstance() {
        if (instance == null) {
            synchronized (WeChatLoginManager.class) {
                if (instance == null) {
                    instance = new WeChatLoginManager();
                }
            }
        }
        return instance;
    }

    public void setAppId(String appId) {
        // An empty id is ignored and the previous id is kept.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void initWxApi() {
        //初始化微信的授权
        wxApi = WXAPIFactory.createWXAPI(CoreUtils.getContext(), getAppId(), true);
        wxApi.registerApp(getAppId());
    }

    public void login(Context context, ResultCallback<String> callback) {
        if (wxApi == null) {
            initWxApi();
        }
        // When WeChat is missing, the user sees a toast and the callback gets a local-failure
        // error at once; no request is sent and loginCallback is left as it was.
        if (!wxApi.isWXAppInstalled()) {
            // 没有安装微信
            String text = ResourceUtil.getString(CoreUtils.getContext(), "my_error_wechat_not_install");
            ToastUtils.show(context, text);
            if (callback != null) {
                callback.onError(ErrorMessages.CODE_LOCAL_FAIL, text);
            }
        } else {
            // Overwrites any earlier pending callback, so only the latest caller gets the result.
            loginCallback = callback;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = SCOPE_USERINFO;
            //用于保持请求和回调的状态，授权请求后原样带回给第三方。该参数可用于防止 csrf 攻击（跨站请求伪造攻击）
            req.state = STATE;
            wxApi.sendReq(req);
        }
    }

    public void onLoginSuccess(final String code) {
        if (loginCallback != null) {
            // Delivery hops to the UI thread; the callback is cleared after it runs, so each
            // request is answered at most once.
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onSuccess(code);
                    loginCallback = null;
                }
            });
        }
    }

    public void onLoginError(final int errorCode, final String errorMessage) {
        if (loginCallback != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onError(errorCode, errorMessage);
                    loginCallback = null;
                }
            });
        }
    }
}

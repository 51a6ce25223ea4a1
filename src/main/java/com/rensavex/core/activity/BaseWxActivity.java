/*
 * Receiver screen for WeChat SDK replies. onCreate gives it an empty FrameLayout, builds an IWXAPI
 * with the app id from WeChatLoginManager, shows the loading dialog and passes the launching
 * intent to handleIntent, which calls back onReq or onResp. onResp hands an auth code or an error
 * to WeChatLoginManager and then finishes. finishActivity hides the loading dialog before the base
 * close.
 */
package com.rensavex.core.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.session.WeChatLoginManager;
import com.rensavex.core.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信返回信息的activity基类<br>
 */
public abstract class BaseWxActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = Logger.makeTag("BaseWxActivity");
	/**
	 * IWXAPI 是第三方app和微信通信的openapi接口
	 */
	protected IWXAPI wxApi;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty view is enough, as the screen only relays the reply.
        setContentView(new FrameLayout(this));
		registerWxApi();
    }

	/**
	 * 注册到微信api<br>
	 * 1.第一个参数是指应用上下文Context<br>
	 * 2.第二个参数是指应用在微信开放平台上的AppId<br>
	 * 3.第三个参数是指是否需要在执行之前，把你的应用注册到微信中<br>
	 * 4.回调的接口可以不是这个activity
	 */
	protected void registerWxApi() {
		wxApi = WXAPIFactory.createWXAPI(CoreUtils.getContext(),
				WeChatLoginManager.getInstance().getAppId(), false);

		// Shown before the reply is handled, so onResp's hideLoading closes it as it finishes the activity.
		showLoading();
		wxApi.handleIntent(getIntent(), this);
	}

	/**
	 * 微信请求回调
	 * @param baseReq BaseReq
     */
    @Override
    public void onReq(BaseReq baseReq) {}

	/**
	 * 微信回调
	 * @param baseResp BaseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
		Logger.d(TAG, "onResp() called with: baseResp.errCode = [" + baseResp.errCode + "]");

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:// 普通返回
                // 授权成功
				String authCode = ((SendAuth.Resp) baseResp).code;
                WeChatLoginManager.getInstance().onLoginSuccess(authCode);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
				// Cancel and denial get fixed messages; other codes use errStr, or a generic text
				// when it is empty.
				String desc = "用户取消";
                WeChatLoginManager.getInstance().onLoginError(baseResp.errCode, desc);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝
				String reason = "用户拒绝授权";
                WeChatLoginManager.getInstance().onLoginError(baseResp.errCode, reason);
                break;
            default:
				String errInfo = TextUtils.isEmpty(baseResp.errStr) ? "未知异常" : baseResp.errStr;
                WeChatLoginManager.getInstance().onLoginError(baseResp.errCode, errInfo);
                break;
        }
        // Each outcome closes the screen after the manager is notified.
        finishActivity();
    }

	@Override
    protected void finishActivity() {
        // 关闭之前记得关弹窗
        hideLoading();
        super.finishActivity();
    }
}

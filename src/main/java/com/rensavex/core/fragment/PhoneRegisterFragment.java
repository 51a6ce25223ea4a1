/*
 * Registers or logs in with a phone number and SMS code. The SmsCodeFragment base collects both
 * with code type 2, the same as phone login, and onSubmit calls AccountManager.phoneLogin. Its own
 * callback reads UserData.isNewUser to report either a registration or a login to SdkManager,
 * instead of using the fixed type in BaseFragment.loginCallback. The other buttons switch to
 * AccountRegisterFragment in the host or reopen LoginActivity and close this one. The back key
 * cancels the login.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;

import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 手机号注册: 手机号 + 短信验证码, 新手机号由服务器注册, 已注册的手机号直接登录
 */
public class PhoneRegisterFragment extends SmsCodeFragment {

    private View accountRegisterButton;
    private View loginButton;

    @Override
    protected String getLayoutResName() {
        return "my_fragment_register_by_phone";
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        SmallTitleBar titleBar = findChildView(rootView, "my_title_bar");
        // The left icon is hidden and no listener is set, so only the back key leaves this screen.
        titleBar.init(activity, null);
        titleBar.setLeftIconVisible(false).setTitle(getString("my_phone_register"));
        accountRegisterButton = findChildView(rootView, "my_account_register_btn");
        accountRegisterButton.setOnClickListener(this);
        loginButton = findChildView(rootView, "my_goto_login_btn");
        loginButton.setOnClickListener(this);
    }

    @Override
    protected int getCodeType() {
        return 2;
    }

    @Override
    protected void onSubmit(String phone, String code) {
        showLoading();
        // This is the same call, with the same flag, as PhoneLoginFragment makes; the two screens
        // differ only in how success is reported.
        AccountManager.phoneLogin(activity, phone, code, false, new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                // The dialog is hidden before reporting so it closes before the activity finishes.
                hideLoading();
                // 新用户为注册(2), 否则为手机号登录(4)
                SdkManager.getInstance().onLoginSuccess(activity.getApplicationContext(),
                        userData.isNewUser(), userData.isNewUser() ? 2 : 4);
                activity.finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideLoading();
                // Errors keep the form as typed and show the server's text.
                showToast(errorMessage);
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        // Account registration lives in the same host, so it is reached by a fragment switch;
        // login needs LoginActivity, so this activity is closed.
        if (view.equals(accountRegisterButton)) {
            switchTo(AccountRegisterFragment.class.getSimpleName());
        } else if (view.equals(loginButton)) {
            LoginActivity.start(activity);
            activity.finish();
        }
    }

    /** 返回键: 取消登录 */
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void handleBackPressed() {
        SdkManager.getInstance().callbackLoginCancel();
        activity.finish();
    }
}

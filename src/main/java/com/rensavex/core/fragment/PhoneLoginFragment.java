/*
 * Logs in with a phone number and SMS code. The SmsCodeFragment base gathers both with code type 2
 * and calls onSubmit. onSubmit sends them to AccountManager.phoneLogin with the shared login
 * callback, marked as a non-register login of type 4. The extra buttons arrive through onViewClick
 * and either switch to AccountLoginFragment in the same host or replace the login screen with
 * RegisterActivity.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;

import com.rensavex.core.activity.RegisterActivity;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 手机号 + 短信验证码登录(登录界面的第二页)
 */
public class PhoneLoginFragment extends SmsCodeFragment {

    private View accountLoginButton;
    private View registerButton;

    @Override
    protected String getLayoutResName() {
        return "my_fragment_login_by_phone";
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        SmallTitleBar titleBar = findChildView(rootView, "my_title_bar");
        // No listener is passed and the left icon is hidden, so the back key is the way out, and
        // it cancels the login.
        titleBar.init(activity, null);
        titleBar.setLeftIconVisible(false).setTitle(getString("my_login_by_phone_title"));
        accountLoginButton = findChildView(rootView, "my_goto_login_btn");
        accountLoginButton.setOnClickListener(this);
        registerButton = findChildView(rootView, "my_register_btn");
        registerButton.setOnClickListener(this);
    }

    @Override
    protected int getCodeType() {
        return 2;
    }

    @Override
    protected void onSubmit(String phone, String code) {
        showLoading();
        // With register false and type 4, loginCallback tells SdkManager on success that this was
        // a plain phone login.
        AccountManager.phoneLogin(activity, phone, code, false, loginCallback(false, 4));
    }

    @Override
    protected void onViewClick(View view) {
        if (view.equals(accountLoginButton)) {
            switchTo(AccountLoginFragment.class.getSimpleName());
        } else if (view.equals(registerButton)) {
            // Registration replaces this activity: RegisterActivity starts and the login screen
            // finishes.
            RegisterActivity.start(activity);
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

/*
 * Shows the first screen for a device with no login record. One tap logs in as a tourist, two
 * buttons switch to the account or phone registration fragments, and one replaces this activity
 * with LoginActivity. Back cancels the whole login toward the SDK.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;

import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 游客登录(本机没有登录记录时的注册首页): 一键以游客身份进入游戏, 也可去注册或登录
 */
public class TouristFragment extends BaseFragment implements View.OnClickListener {

    private View touristButton;
    private View accountRegisterButton;
    private View phoneRegisterButton;
    private View loginButton;

    @Override
    protected String getLayoutResName() {
        return "my_fragment_tourist";
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        SmallTitleBar titleBar = findChildView(rootView, "my_title_bar");
        titleBar.init(activity, null);
        titleBar.setLeftIconVisible(false).setTitle(getString("my_tourist_title"));
        // On this layout, the generic submit button id is the tourist login button.
        touristButton = findChildView(rootView, "my_submit_btn");
        accountRegisterButton = findChildView(rootView, "my_account_register_btn");
        phoneRegisterButton = findChildView(rootView, "my_phone_register_btn");
        loginButton = findChildView(rootView, "my_goto_login_btn");
        for (View view : new View[]{touristButton, accountRegisterButton, phoneRegisterButton, loginButton}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (view.equals(touristButton)) {
            touristLogin();
        } else if (view.equals(accountRegisterButton)) {
            switchTo(AccountRegisterFragment.class.getSimpleName());
        } else if (view.equals(phoneRegisterButton)) {
            switchTo(PhoneRegisterFragment.class.getSimpleName());
        } else if (view.equals(loginButton)) {
            // This activity finishes right after starting LoginActivity, so pressing back on the
            // login screen does not return here.
            LoginActivity.start(activity);
            activity.finish();
        }
    }

    /** 本机已有游客账号时用它登录, 否则生成一个新游客 */
    private void touristLogin() {
        TouristInfo touristInfo = TouristInfo.getLocalTouristInfo(activity);
        // Whether the tourist came from local storage is passed on as autoLogin, so AccountManager
        // persists only a newly generated tourist after its first successful login.
        boolean saved = touristInfo != null;
        if (!saved) {
            touristInfo = AccountManager.createTourist();
        }
        // Loading is shown here, and the result goes to BaseFragment's loginCallback.
        showLoading();
        AccountManager.touristLogin(activity, touristInfo, saved, loginCallback(false, 6));
    }

    /** 返回键: 取消登录 */
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void handleBackPressed() {
        // Reports the cancellation to the SDK before closing, rather than leaving the login
        // request without an outcome.
        SdkManager.getInstance().callbackLoginCancel();
        activity.finish();
    }
}

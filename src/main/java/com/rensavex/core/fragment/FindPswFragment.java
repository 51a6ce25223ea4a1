/*
 * First step of password recovery. The SmsCodeFragment base collects the phone and code with code
 * type 3, and onSubmit asks AccountManager.verifySmsCode to check them. On success, the verified
 * pair is handed to the ResetPswFragment in the same host before switching to it, because that
 * fragment sends them again with the new password.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 找回密码第一步: 账号绑定的手机号 + 短信验证码, 验证通过后到重置密码页
 */
public class FindPswFragment extends SmsCodeFragment implements SmallTitleBar.TitleBarListener {

    @Override
    protected String getLayoutResName() {
        return "my_fragment_find_psw_main";
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        SmallTitleBar titleBar = findChildView(rootView, "my_title_bar");
        titleBar.init(activity, this);
        titleBar.setTitle(getString("my_find_psw_title"));
    }

    @Override
    protected int getCodeType() {
        return 3;
    }

    @Override
    protected void onSubmit(final String phone, final String code) {
        showLoading();
        AccountManager.verifySmsCode(activity, phone, code, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                hideLoading();
                // The reset fragment is looked up by its simple-name tag and filled before
                // switchTo, so its phone and code are set by the time it shows; the cast requires
                // the fragment under that tag to be a ResetPswFragment.
                String tag = ResetPswFragment.class.getSimpleName();
                ((ResetPswFragment) ((FragmentNavigator) activity).findFragment(tag)).setVerifiedPhone(phone, code);
                switchTo(tag);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideLoading();
                showToast(errorMessage);
            }
        });
    }

    @Override
    public void onLeftClick() {
        goBack();
    }

    @Override
    public void onRightClick() {
    }

    /** 返回键: 回到登录界面 */
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void handleBackPressed() {
        // Back finishes the activity rather than moving through the host's fragments.
        activity.finish();
    }
}

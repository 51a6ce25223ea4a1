/*
 * Second step of password recovery. FindPswFragment calls setVerifiedPhone with the pair it has
 * already verified, then switches here. A click checks the new password with the shared rules and
 * then its confirmation. It then sends the phone, code and password to
 * AccountManager.resetPassword behind the loading dialog. Success toasts and closes the activity,
 * and back returns to FindPswFragment in the same host.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 找回密码第二步: 以验证过的手机号和验证码设置新密码
 */
public class ResetPswFragment extends BaseFragment implements View.OnClickListener, SmallTitleBar.TitleBarListener {

    private EditText newEdit;
    private EditText confirmEdit;
    private View submitButton;

    /**
     * Set only by setVerifiedPhone and sent unchanged with the new password; this page has no
     * field for them.
     */
    private String phone;
    private String code;

    /** 由找回密码第一步在切换过来之前设置 */
    void setVerifiedPhone(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_find_psw_change";
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        SmallTitleBar titleBar = findChildView(rootView, "my_title_bar");
        titleBar.init(activity, this);
        titleBar.setTitle(getString("my_reset_psw"));
        newEdit = findChildView(rootView, "my_new_et");
        confirmEdit = findChildView(rootView, "my_confirm_et");
        submitButton = findChildView(rootView, "my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        String password = newEdit.getText().toString();
        // An empty field gets the new-password message; otherwise the length and ASCII rules
        // apply, so "abc 123" fails the character rule because of its space.
        String error = password.isEmpty() ? "my_input_error_new_psw_empty" : AccountRegisterFragment.checkPassword(password);
        if (error != null) {
            showPopup(newEdit, getString(error));
            return;
        }
        // Both values are compared untrimmed, so a trailing space only in the confirmation counts
        // as a mismatch.
        if (!password.equals(confirmEdit.getText().toString())) {
            showPopup(confirmEdit, getString("my_input_error_psw_not_same"));
            return;
        }
        showLoading();
        // The phone and code come from setVerifiedPhone, not from any field on this page.
        AccountManager.resetPassword(activity, phone, code, password, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                hideLoading();
                showToast(getString("my_reset_psw_success"));
                activity.finish();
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

    /** 返回键: 回到第一步 */
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void handleBackPressed() {
        // When the first step succeeds again, it calls setVerifiedPhone and overwrites the phone
        // and code kept here.
        switchTo(FindPswFragment.class.getSimpleName());
    }
}

/*
 * Changes the login password. A click checks the old password, then the new one, then the
 * confirmation, and shows the first problem as a popup under its field. Only when all three pass
 * does it send the old and new passwords to AccountManager.changePassword behind the loading
 * dialog. Success toasts and closes the activity; failure toasts the server message and keeps the
 * form.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.util.ClickUtil;

/**
 * 修改登录密码: 原密码 + 新密码(两次)
 */
public class ChangeLoginPswFragment extends BaseFragment implements View.OnClickListener {

    private EditText oldEdit;
    private EditText newEdit;
    private EditText confirmEdit;

    @Override
    protected String getLayoutResName() {
        return "my_fragment_change_login_psw";
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        oldEdit = findChildView(rootView, "my_old_et");
        newEdit = findChildView(rootView, "my_new_et");
        confirmEdit = findChildView(rootView, "my_confirm_et");
        findChildView(rootView, "my_submit_btn").setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Neither password is trimmed, so spaces count as typed and fail the character rule in
        // checkPassword.
        String oldPassword = oldEdit.getText().toString();
        String newPassword = newEdit.getText().toString();
        if (oldPassword.isEmpty()) {
            showPopup(oldEdit, getString("my_input_error_old_psw_empty"));
            return;
        }
        // An empty field gets the new-password message here instead of checkPassword's own empty
        // message; any other value goes through the shared length and character rules.
        String error = newPassword.isEmpty() ? "my_input_error_new_psw_empty" : AccountRegisterFragment.checkPassword(newPassword);
        // The sameness test runs only after the format rules pass, so reusing an old password of
        // "abc" is reported as the wrong length, not as unchanged.
        if (error == null && newPassword.equals(oldPassword)) {
            error = "my_input_error_need_different_psw";
        }
        if (error != null) {
            showPopup(newEdit, getString(error));
            return;
        }
        // The confirmation is compared last, against the untrimmed new password, and only once
        // that password is valid.
        if (!newPassword.equals(confirmEdit.getText().toString())) {
            showPopup(confirmEdit, getString("my_input_error_psw_not_same"));
            return;
        }
        showLoading();
        AccountManager.changePassword(activity, oldPassword, newPassword, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                hideLoading();
                showToast(getString("my_change_login_psw_success"));
                activity.finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideLoading();
                showToast(errorMessage);
            }
        });
    }
}

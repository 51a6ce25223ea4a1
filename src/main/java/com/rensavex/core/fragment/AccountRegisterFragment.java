/*
 * Registers an account from a typed account name and password. A click on the submit button runs
 * the name check and then the password check. The first failure is shown as a popup under the
 * field at fault. Only when both checks pass does it show the loading dialog and hand the pair to
 * AccountManager.register with the shared login callback. The other two buttons either switch to
 * the phone registration fragment in the same host or restart the login activity and close this
 * one. The two static checks return a string resource name or null, and ChangeLoginPswFragment and
 * ResetPswFragment reuse checkPassword for their new passwords.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.session.AccountConfigManager;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 账号注册: 账号 + 密码, 规则不符时在输入框下提示
 */
public class AccountRegisterFragment extends BaseFragment implements View.OnClickListener {

    private EditText accountEdit;
    private EditText passwordEdit;
    private View submitButton;
    private View phoneRegisterButton;
    private View loginButton;

    @Override
    protected String getLayoutResName() {
        return "my_fragment_register_by_account";
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        SmallTitleBar titleBar = findChildView(rootView, "my_title_bar");
        titleBar.init(activity, null);
        titleBar.setLeftIconVisible(false).setTitle(getString("my_account_register"));
        accountEdit = findChildView(rootView, "my_account_et");
        passwordEdit = findChildView(rootView, "my_password_et");
        submitButton = findChildView(rootView, "my_submit_btn");
        submitButton.setOnClickListener(this);
        phoneRegisterButton = findChildView(rootView, "my_phone_register_btn");
        phoneRegisterButton.setOnClickListener(this);
        // 只用账号注册时没有手机号注册
        ResourceUtil.setVisible(phoneRegisterButton, !AccountConfigManager.getInstance().isSingleInputMode());
        loginButton = findChildView(rootView, "my_goto_login_btn");
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks for which ClickUtil.isFastClick returns true are dropped before any button is
        // matched.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (view.equals(submitButton)) {
            register();
        } else if (view.equals(phoneRegisterButton)) {
            switchTo(PhoneRegisterFragment.class.getSimpleName());
        } else if (view.equals(loginButton)) {
            // Login is reached by starting LoginActivity and finishing this activity rather than
            // by a fragment switch, so the login screen replaces the whole register screen.
            LoginActivity.start(activity);
            activity.finish();
        }
    }

    private void register() {
        // The account is trimmed but the password is not, so a password with a leading or trailing
        // space reaches checkPassword intact and fails its character rule.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String error = checkAccount(account);
        if (error != null) {
            showPopup(accountEdit, getString(error));
            return;
        }
        error = checkPassword(password);
        if (error != null) {
            showPopup(passwordEdit, getString(error));
            return;
        }
        showLoading();
        // loginCallback gets register true and type 2, so on success SdkManager is told this was a
        // registration and the activity closes; on error the dialog is hidden and the server text
        // is toasted.
        AccountManager.register(activity, account, password, loginCallback(true, 2));
    }

    /**
     * 账号规则: 6-20 位字母、数字或下划线, 以字母开头
     *
     * @return 不符时为提示文字的资源名, 符合为 null
     */
    static String checkAccount(String account) {
        // The checks run in a fixed order and the first failure wins: "1abc" has four characters,
        // so it is reported as the wrong length before the leading-letter rule is reached.
        if (account.isEmpty()) {
            return "my_input_error_account_empty";
        }
        if (account.length() < 6 || account.length() > 20) {
            return "my_input_error_account_length_wrong";
        }
        // In Java's default mode \w matches only ASCII letters, digits and underscore, so
        // "user-01" passes the length check but fails here.
        if (!account.matches("\\w+")) {
            return "my_input_error_account_forbidden_characters";
        }
        // Only the first character is tested here, and the earlier check already limited it to a
        // letter, digit or underscore, so both "_admin1" and "9admin" stop at this rule.
        if (!Character.isLetter(account.charAt(0))) {
            return "my_input_error_account_format_tip";
        }
        return null;
    }

    /**
     * 密码规则: 6-20 位字母、数字或英文符号(不含空格)
     *
     * @return 不符时为提示文字的资源名, 符合为 null
     */
    static String checkPassword(String password) {
        if (password.isEmpty()) {
            return "my_input_error_password_empty";
        }
        if (password.length() < 6 || password.length() > 20) {
            return "my_input_error_password_length_wrong";
        }
        // The class 0x21 to 0x7e is printable ASCII without the space, so "pass word" (9
        // characters) passes the length check but fails here, as does any non-ASCII character.
        if (!password.matches("[\\x21-\\x7e]+")) {
            return "my_input_error_password_format_wrong";
        }
        return null;
    }

    /** 返回键: 取消登录 */
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void handleBackPressed() {
        // Back reports a cancelled login to SdkManager before closing, so the caller learns that
        // the flow ended without an account.
        SdkManager.getInstance().callbackLoginCancel();
        activity.finish();
    }
}

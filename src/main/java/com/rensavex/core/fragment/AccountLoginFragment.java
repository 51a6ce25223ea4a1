package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rensavex.core.activity.FindPswActivity;
import com.rensavex.core.activity.RegisterActivity;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.facade.AccountDatabase;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.view.AccountPopup;
import com.rensavex.core.view.SmallTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号 + 密码登录(登录界面的首页): 可从本机登录过的账号中选择, 可进入找回密码、手机号登录、注册
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener, AccountPopup.Callback {

    private EditText accountEdit;
    private EditText passwordEdit;
    private View accountListButton;
    private View submitButton;
    private View forgetPasswordButton;
    private View phoneLoginButton;
    private View registerButton;

    private AccountPopup accountPopup;

    @Override
    protected String getLayoutResName() {
        return "my_fragment_login_by_account";
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        SmallTitleBar titleBar = findChildView(rootView, "my_title_bar");
        titleBar.init(activity, null);
        titleBar.setLeftIconVisible(false).setTitle(getString("my_account_login"));
        accountEdit = findChildView(rootView, "my_account_et");
        passwordEdit = findChildView(rootView, "my_password_et");
        accountListButton = findChildView(rootView, "my_account_list_iv");
        submitButton = findChildView(rootView, "my_submit_btn");
        forgetPasswordButton = findChildView(rootView, "my_forget_password_btn");
        phoneLoginButton = findChildView(rootView, "my_phone_login_btn");
        registerButton = findChildView(rootView, "my_register_btn");
        // All five buttons share this fragment's onClick, which tells them apart by view identity.
        for (View view : new View[]{accountListButton, submitButton, forgetPasswordButton, phoneLoginButton, registerButton}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void refreshView(Bundle savedInstanceState) {
        // 填入上次登录的账号; 用户刚切换过账号时不填
        List<AccountInfo> accounts = getAccounts();
        // Prefills the first stored account that has a password. This is skipped after an account
        // switch, so the user starts from empty fields, and also when no such account exists.
        if (!AccountManager.isAccountSwitched() && !accounts.isEmpty()) {
            onAccountSelect(accounts.get(0));
        }
    }

    /** 本机登录过的账号密码账号(手机号凭证账号在手机号登录页) */
    private List<AccountInfo> getAccounts() {
        // The list is rebuilt from the database on every call, so the prefill and the popup both
        // see accounts removed through onAccountRemove.
        List<AccountInfo> accounts = new ArrayList<>();
        for (AccountInfo info : new AccountDatabase(activity).getAccounts()) {
            if (!StringUtil.isEmpty(info.getPassword())) {
                accounts.add(info);
            }
        }
        return accounts;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped, so a double tap does not start two logins or open an
        // activity twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (view.equals(accountListButton)) {
            // A new popup is built on each open. The reference is kept so selection and removal
            // can dismiss or refresh it, and onDismiss clears it.
            accountPopup = new AccountPopup(activity, accountEdit, getAccounts(), this);
            accountPopup.show();
        } else if (view.equals(submitButton)) {
            login();
        } else if (view.equals(forgetPasswordButton)) {
            FindPswActivity.start(activity);
        } else if (view.equals(phoneLoginButton)) {
            switchTo(PhoneLoginFragment.class.getSimpleName());
        } else if (view.equals(registerButton)) {
            RegisterActivity.start(activity);
            // Registration runs in its own activity, so this login screen closes. Registration
            // reopens it through LoginActivity.start.
            activity.finish();
        }
    }

    private void login() {
        // Only the account is trimmed. The password stays exactly as typed, so leading or trailing
        // spaces remain part of it.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (account.isEmpty()) {
            showPopup(accountEdit, getString("my_input_error_account_empty"));
            return;
        }
        if (password.isEmpty()) {
            showPopup(passwordEdit, getString("my_input_error_password_empty"));
            return;
        }
        showLoading();
        // Not a registration. Login type 3 is what SdkManager receives for account and password
        // login.
        AccountManager.login(activity, account, password, false, loginCallback(false, 3));
    }

    // ---------- 账号列表 ----------
    @Override
    public void onPrepare() {
    }

    @Override
    public void onDismiss() {
        accountPopup = null;
    }

    @Override
    public void onAccountSelect(AccountInfo info) {
        // Reached both from refreshView, when no popup is open and accountPopup is null, and from
        // a pick in the popup.
        accountEdit.setText(info.getUsername());
        passwordEdit.setText(info.getPassword());
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
    }

    @Override
    public void onAccountRemove(AccountInfo info) {
        AccountManager.removeAccount(activity, info.getUsername());
        // The fields are cleared only when the removed account is the one currently typed.
        if (info.getUsername().equals(accountEdit.getText().toString().trim())) {
            accountEdit.setText("");
            passwordEdit.setText("");
        }
        List<AccountInfo> accounts = getAccounts();
        // The popup closes once no password accounts remain; otherwise it shows the refreshed
        // list.
        if (accounts.isEmpty()) {
            accountPopup.dismiss();
        } else {
            accountPopup.updateAccounts(accounts);
        }
    }

    /** 返回键: 取消登录 */
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void handleBackPressed() {
        // The back key cancels the whole login flow. The SDK is told before the activity closes.
        SdkManager.getInstance().callbackLoginCancel();
        activity.finish();
    }
}

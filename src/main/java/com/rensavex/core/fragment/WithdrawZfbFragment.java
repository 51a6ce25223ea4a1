/*
 * Collects a payee name and account for a red-packet withdrawal and submits them through
 * SdkApi.withdrawRedPacket. initState reads the withdrawal config from the host
 * RedPacketConfirmActivity. It also decides whether an account already in that config is shown
 * read-only or an input box is shown instead, and that choice survives recreation through the
 * saved instance state. initViews binds the views and listeners, refreshView applies the chosen
 * mode, and each text change re-runs silent validation to enable or disable the submit button. A
 * successful submit finishes the host activity with RESULT_OK, and a failure shows the returned
 * message while the screen stays open.
 */
package com.rensavex.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavex.core.activity.RedPacketConfirmActivity;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.RedPacketWithdrawConfig;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.util.MaskUtils;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.view.SmallTitleBar;

public class WithdrawZfbFragment extends BaseFragment implements TextWatcher, View.OnClickListener, SmallTitleBar.TitleBarListener {
    public static final String TAG = "WithdrawZfbFragment";

    /**
     * Bundle key for useLocalAccount, so a recreated fragment keeps the account mode the user was
     * in.
     */
    private static final String useLocalAccountKey = "UseLocalAccount";
    private SmallTitleBar titleBar;
    private EditText nameEdit;
    private EditText accountEdit;
    private TextView tipView;
    private Button submitButton;
    private TextView accountText;
    /**
     * Read by refreshView, validateInput and submitWithdraw for the account whenever
     * useLocalAccount is true; on a fresh start initState only turns that mode on when this config
     * is non-null with a non-empty account.
     */
    private RedPacketWithdrawConfig config;
    // 是否使用本地现有账号
    private boolean useLocalAccount;

    @Override
    protected String getLayoutResName() {
        return "my_fragment_confirm_red_packet_zfb";
    }

    @Override
    protected void initState(Bundle savedInstanceState) {
        // Casts the host to RedPacketConfirmActivity, so this fragment only works inside that
        // activity.
        config = getConfigFromActivity();
        // On recreation the saved flag wins over the config, so a user who switched to manual
        // entry still sees the input box.
        if (savedInstanceState != null) {
            useLocalAccount = savedInstanceState.getBoolean(useLocalAccountKey, false);
        } else {
            // 如果数据源有账号信息，默认展示，否则，展示输入框
            useLocalAccount = config != null && !TextUtils.isEmpty(config.getAccount());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(useLocalAccountKey, useLocalAccount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        titleBar = findChildView(rootView, "my_title_bar");
        // Registers this fragment as the title bar listener, which routes the right icon to
        // onRightClick.
        titleBar.init(activity, this);
        titleBar.setLeftIconVisible(false)
                .setTitle(ResourceUtil.getString(CoreUtils.getContext(), "my_withdraw_dialog_title"))
                .setRightIconVisible(true);
        accountText = findChildView(rootView, "my_account_tv");
        nameEdit = findChildView(rootView, "my_name_et");
        // Both edits share this watcher, so a change in either one recomputes the submit button
        // state.
        nameEdit.addTextChangedListener(this);
        accountEdit = findChildView(rootView, "my_account_et");
        accountEdit.addTextChangedListener(this);
        submitButton = findChildView(rootView, "my_submit_btn");
        submitButton.setOnClickListener(this);
        tipView = findChildView(rootView, "my_tip_btn");
        // Clicking tipView switches from the stored account to manual entry through
        // resetAccountInput.
        tipView.setOnClickListener(this);
    }

    @Override
    protected void refreshView(Bundle savedInstanceState) {
        // Local mode shows the stored account, masked when MaskUtils allows it, together with the
        // tip that lets the user switch. Manual mode hides both and shows the account edit box.
        if (useLocalAccount) {
            // 展示仅展示账号，不可编辑
            ResourceUtil.showView(accountText);
            ResourceUtil.showView(tipView);
            ResourceUtil.setViewHidden(accountEdit, true);
            String account = config.getAccount();
            // The masking call receives 4 and 4, which keep that many leading and trailing
            // characters visible. Accounts that MaskUtils does not treat as maskable are
            // shown in full.
            String handledAccount = MaskUtils.isMaskable(account) ? StringUtil.mask(account, 4, 4) : account;
            accountText.setText(handledAccount);
        } else { // 展示账号输入框
            ResourceUtil.setViewHidden(accountText, true);
            ResourceUtil.setViewHidden(tipView, true);
            ResourceUtil.showView(accountEdit);
        }
        // Runs after the mode is applied, so the button matches the current account source. For
        // example, with a stored account and an empty name, validateInput fails on the name check
        // and the button starts disabled.
        updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every keystroke in either edit box, so the button tracks the input live.
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateSubmitState() {
        // Guards against text callbacks that arrive before initViews has bound all three views.
        if (nameEdit == null || accountEdit == null || submitButton == null) {
            return;
        }

        // Passing false suppresses popups and toasts, so typing never shows errors; only
        // submitWithdraw asks for them.
        boolean isValid = validateInput(false);
        if (!isValid) {
            setButtonEnabled(submitButton, false);
        } else {
            setButtonEnabled(submitButton, true);
        }
    }

    private boolean validateInput(boolean withToast) {
        String account;
        // The account comes from the config in local mode and from the edit box otherwise, which
        // matches what submitWithdraw sends.
        if (useLocalAccount) {
            account = config.getAccount();
        } else {
            account = accountEdit.getText().toString().trim();
        }
        // Typed input is trimmed as submitWithdraw trims it, so whitespace alone counts as empty.
        if (TextUtils.isEmpty(account)) {
            if (withToast) {
                // In local mode the account edit box is hidden, so a toast replaces the popup that
                // would be anchored to it.
                if (useLocalAccount) {
                    showToast(getString("my_input_error_account_empty"));
                } else {
                    showPopup(accountEdit, getString("my_input_error_account_empty"));
                }
            }
            return false;
        }

        // The name is checked second, so when both fields are empty only the account error is
        // reported.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            if (withToast) {
                showPopup(nameEdit, getString("my_input_error_name_empty"));
            }
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        if (v.equals(submitButton)) {
            onSubmitClicked();
        } else if (v.equals(tipView)) {
            resetAccountInput();
        }
    }

    private void resetAccountInput() {
        // Clearing the flag makes validateInput, submitWithdraw and onSaveInstanceState use manual
        // mode from now on. Emptying the name also fires the watcher, which disables submit until
        // both fields are filled again.
        useLocalAccount = false;
        nameEdit.setText("");

        ResourceUtil.setViewHidden(accountText, true);
        ResourceUtil.setViewHidden(tipView, true);
        ResourceUtil.showView(accountEdit);
        accountEdit.requestFocus();
    }

    private void onSubmitClicked() {
        submitWithdraw();

    }

    private void submitWithdraw() {
        // Validates again with messages shown, so a failing submit tells the user which field is
        // missing and sends nothing.
        if (!validateInput(true)) {
            return;
        }
        String userName = nameEdit.getText().toString().trim();
        String account = useLocalAccount ? config.getAccount() : accountEdit.getText().toString().trim();

        // Both callbacks hide the loading indicator before acting on the result.
        showLoading();
        SdkApi.withdrawRedPacket(
                activity,
                config,
                account,
                userName,
                "",
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        hideLoading();
                        finishWithResult();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        hideLoading();
                        // The message is shown as it arrives; the fragment stays open so the user
                        // can correct the input and retry.
                        showNotice(errMsg);
                    }
                }
        );
    }

    /**
     * Closes the whole host activity with RESULT_OK and no data, rather than popping just this
     * fragment.
     */
    private void finishWithResult() {
        ((RedPacketConfirmActivity) activity).setResultAndFinish(Activity.RESULT_OK, null);
    }

    private RedPacketWithdrawConfig getConfigFromActivity() {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // RedPacketConfirmActivity.
        return ((RedPacketConfirmActivity) activity).getConfig();
    }

    @Override
    public void onRightClick() {
        // The title bar shows only the right icon, so this is its way back; onLeftClick is left
        // empty.
        goBack();
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onFragmentHide() {

    }
}

/*
 * Lets the user bind a phone number: they enter the number, request an SMS code through
 * AccountManager, then submit that code to bind it. A successful bind or a skip goes through
 * finishFlow, which reports to ActionManager, VerifyManager or nothing further, depending on which
 * flow opened the screen. The code button follows a 60-second countdown kept in the shared
 * SmsCodeTimer singleton. This screen subscribes to that timer when its data is set up and
 * unsubscribes after a bind or when it is destroyed. The entry flags and the last phone and code
 * are saved with the instance state and read back before the views are filled.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.session.ActionManager;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.session.VerifyManager;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.util.CountDown;
import com.rensavex.core.util.SmsCodeTimer;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.view.SmallTitleBar;

public class BindPhoneActivity extends BaseActivity
        implements View.OnClickListener, CountDown.TickListener, SmallTitleBar.TitleBarListener {
    /**
     * Bundle keys for the typed values; they are written only to saved instance state, never to
     * the start intent.
     */
    private static final String KEY_PHONE = "Phone";
    private static final String KEY_CODE = "Code";

    /**
     * These keys are used for both the start intent and the saved state, so restoreState reads the
     * same names from either source.
     */
    private static final String KEY_CAN_SKIP = "CanSkip";
    private static final String KEY_FROM_WHERE = "FromWhere";
    private static final String KEY_DO_VERIFY_NEXT = "DoVerifyNext";

    /**
     * 是否可跳过绑定
     */
    private boolean canSkip;

    /**
     * 结束后是否继续走验证流程
     */
    private boolean doVerifyNext;

    /**
     * 进入来源
     */
    private int fromWhere;

    private SmallTitleBar titleBar;
    private EditText phoneEdit, codeEdit;
    private Button codeButton, submitButton;

    /**
     * phone holds the number captured when a code request passes validation, and code holds the
     * last submitted code; neither follows the edit boxes live.
     */
    private String phone, code;

    /**
     * Packs the three entry flags into the intent; restoreState reads them back when there is no
     * saved state.
     */
    public static void start(Context context, int fromWhere, boolean canSkip, boolean doVerifyNext) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(KEY_FROM_WHERE, fromWhere);
        intent.putExtra(KEY_CAN_SKIP, canSkip);
        intent.putExtra(KEY_DO_VERIFY_NEXT, doVerifyNext);
        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_bind_phone"));
        // Must run before initData, which writes phone and code into the edit boxes and reads
        // canSkip and fromWhere.
        restoreState(savedInstanceState);

        initViews();
        initData();
    }

    /**
     * Saved state wins over the intent. Missing values fall back to fromWhere 0, canSkip true and
     * doVerifyNext false, so a bare start can be skipped and does not chain into verification.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString(KEY_PHONE, "");
            code = savedInstanceState.getString(KEY_CODE, "");
            fromWhere = savedInstanceState.getInt(KEY_FROM_WHERE, 0);
            canSkip = savedInstanceState.getBoolean(KEY_CAN_SKIP, true);
            doVerifyNext = savedInstanceState.getBoolean(KEY_DO_VERIFY_NEXT, false);
        } else {
            phone = "";
            code = "";
            fromWhere = getIntent().getIntExtra(KEY_FROM_WHERE, 0);
            canSkip = getIntent().getBooleanExtra(KEY_CAN_SKIP, true);
            doVerifyNext = getIntent().getBooleanExtra(KEY_DO_VERIFY_NEXT, false);
        }
    }

    private void initViews() {
        titleBar = findViewByName("my_title_bar");
        titleBar.init(this, this);
        // The left icon is hidden, so onLeftClick has nothing to do; the right-hand skip text
        // leads to onRightClick.
        titleBar.setLeftIconVisible(false)
                .setTitle(getString("my_bind_phone"))
                .setRightText(getString("my_skip"));

        codeButton = findViewByName("my_code_btn");
        codeButton.setOnClickListener(this);

        submitButton = findViewByName("my_submit_btn");
        submitButton.setOnClickListener(this);

        phoneEdit = findViewByName("my_phone_et");
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-checks the phone format, so the code button turns on once the
                // number has a valid shape.
                updateCodeButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEdit = findViewByName("my_code_et");
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit of the code re-checks whether submit may be enabled.
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        if (!canSkip && fromWhere != VerifyManager.VERIFY_TYPE_WITHDRAW) {
            //不可跳过时隐藏标题栏右边的"跳过"按钮(fromWhere=6时除外)
            titleBar.hideRightButton();
        }

        phoneEdit.setText(phone);
        codeEdit.setText(code);
        // The explicit updates make both buttons match the restored values, whether or not setText
        // fired the watchers.
        updateCodeButton();
        updateSubmitButton();

        // Subscribing here lets a countdown that is still running in the shared timer keep driving
        // this button.
        registerSmsListener();
    }

    private void updateCodeButton() {
        // Guards calls made before the views are bound.
        if (phoneEdit == null) {
            return;
        }

        if (validateInput(false, false)) {
            setButtonEnabled(codeButton, true);
        } else {
            setButtonEnabled(codeButton, false);
        }
    }

    /**
     * Checks either the phone or the code, never both in one call; showPopup chooses whether a
     * failure shows a hint at the field or only returns false.
     */
    private boolean validateInput(boolean validateCode, boolean showPopup) {
        if (!validateCode) {//验证手机号
            String phoneStr = phoneEdit.getText().toString();
            if (StringUtil.isEmpty(phoneStr)) {
                if (showPopup) {
                    showPopup(phoneEdit, getString("my_input_error_phone_empty"));
                }

                return false;
            }

            // The number must be exactly 11 characters and start with "1": "13800000000" passes,
            // while "1380000000" (10 characters) and "23800000000" fail. It is not trimmed, so a
            // trailing space fails the length check.
            if (phoneStr.length() != 11 || !phoneStr.startsWith("1")) {
                if (showPopup) {
                    showPopup(phoneEdit, getString("my_input_error_phone_format_wrong"));
                }

                return false;
            }
        } else {//验证短信验证码
            String codeStr = codeEdit.getText().toString().trim();
            if (StringUtil.isEmpty(codeStr)) {
                if (showPopup) {
                    showPopup(codeEdit, getString("my_input_error_code_empty"));
                }

                return false;
            }

            // The code branch also fails while isCountingDown reports true, and it shows no popup
            // in that case.
            if (isCountingDown()) {
                return false;
            }
        }

        return true;
    }

    private void updateSubmitButton() {
        if (phoneEdit == null || codeEdit == null || submitButton == null) {
            return;
        }

        if (validateInput(true, false)) {
            setButtonEnabled(submitButton, true);
        } else {
            setButtonEnabled(submitButton, false);
        }
    }

    private void startCountDown() {
        // Starts a 60-second countdown; progress comes back through onPrepare, onTick and onFinish
        // below.
        SmsCodeTimer.getInstance().startTimer(60, this);
    }

    private void registerSmsListener() {
        SmsCodeTimer.getInstance().addListener(this);
    }

    private void unregisterSmsListener() {
        // This takes no listener argument. It is called after a successful bind and when the
        // screen is destroyed; a new screen registers again and picks up the running countdown.
        SmsCodeTimer.getInstance().removeListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSmsListener();
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtil judges too fast are dropped, so one double tap cannot send two
        // requests.
        if (ClickUtil.isFastClick()) {
            return;
        }

        if (view.equals(codeButton)) {
            requestCode();
        } else if (view.equals(submitButton)) {
            submitCode();
        }
    }

    @Override
    public void onLeftClick() {
        //nothing
    }

    @Override
    public void onRightClick() {
        //跳过,走完后续流程
        finishFlow(false);
    }

    /**
     * isBind changes the outcome only for the reward and withdraw sources. Every other source
     * ignores it: it either starts the next verification step or hands control back through the
     * verify callback. The screen closes in every case.
     */
    private void finishFlow(boolean isBind) {
        switch (fromWhere) {
            case VerifyManager.VERIFY_TYPE_REWARD:
                if (isBind) {
                    ActionManager.getInstance().onBindDone();
                } else {
                    ActionManager.getInstance().onBindSkip();
                }
                break;
            case VerifyManager.VERIFY_TYPE_WITHDRAW:
                if (isBind) {
                    VerifyManager.getInstance().onWithdrawVerifyResult(true);
                } else {
                    VerifyManager.getInstance().onWithdrawVerifyResult(false);
                }
                break;
            default:
                if (doVerifyNext) {
                    // The application context is passed because this activity finishes straight
                    // after.
                    VerifyManager.getInstance().verifyIfNeeded(getApplicationContext());
                } else {
                    VerifyManager.getInstance().invokeVerifyCallback();
                }
                break;
        }

        finishActivity();
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so while the screen can be skipped it ignores Back and is left
        // only by skip or a bind. When it cannot be skipped, Back reports a cancel that matches
        // the source and closes. VERIFY_TYPE_SCENE_1 reports nothing.
        if (!canSkip) {
            switch (fromWhere) {
                case VerifyManager.VERIFY_TYPE_SCENE_1:
                    break;
                case VerifyManager.VERIFY_TYPE_PAY:
                    SdkManager.getInstance().callbackPayCancel();
                    break;
                case VerifyManager.VERIFY_TYPE_REWARD:
                    ActionManager.getInstance().onBindSkip();
                    break;
                case VerifyManager.VERIFY_TYPE_WITHDRAW:
                    VerifyManager.getInstance().onWithdrawVerifyResult(false);
                    break;
                default:
                    SdkManager.getInstance().callbackLoginCancelWithData(true);
                    break;
            }
            finishActivity();
        }
    }

    private void requestCode() {
        if (!validateInput(false, true)) {
            return;
        }

        // This is the number that submitCode later sends, even if the box is edited after the code
        // arrives.
        phone = phoneEdit.getText().toString();

        showLoading();

        UserData data = DataManager.getInstance().getUserData(this);
        // The fifth argument is passed as the fixed value 1 to requestBindCode.
        AccountManager.requestBindCode(this,
                data.getUserId(), data.getSessionId(), data.getUsername(), phone, 1,
                new ResultCallback<VerificationCodeData>() {
                    @Override
                    public void onSuccess(VerificationCodeData codeData) {
                        hideLoading();

                        // The toast shows the number in masked form through StringUtil.mask, not
                        // the full number.
                        String desPhone = StringUtil.mask(phone, 4, 4);

                        showToast(formatString("my_get_code_success", desPhone));
                        // The countdown starts only on success, so after an error the button stays
                        // usable for a retry.
                        startCountDown();
                    }

                    @Override
                    public void onError(int error, String errorDesc) {
                        hideLoading();
                        showToast(errorDesc);
                    }
                });
    }

    private void submitCode() {
        if (!validateInput(true, true)) {
            return;
        }

        code = codeEdit.getText().toString().trim();

        showLoading();

        // Binds the stored phone from the last code request together with the trimmed code.
        AccountManager.bindPhone(this, phone, code, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Unsubscribes before finishing so later timer ticks do not reach a closed screen.
                unregisterSmsListener();

                hideLoading();
                showToast(getString("my_bind_phone_success"));

                finishFlow(true);
            }

            @Override
            public void onError(int error, String errorDesc) {
                hideLoading();
                showToast(errorDesc);

                // After a failed bind, startButtonCountDown is applied to the submit button.
                startButtonCountDown(submitButton);
            }
        });
    }

    @Override
    public void onPrepare() {
        // Both the enabled state and clickability are switched off, so taps are blocked while
        // counting.
        codeButton.setClickable(false);
        setButtonEnabled(codeButton, false);
    }

    @Override
    public void onTick(int currentSecond) {
        setButtonEnabled(codeButton, false);
        codeButton.setClickable(false);
        codeButton.setText(formatString("my_get_code_count_down_text", String.valueOf(currentSecond)));
    }

    /**
     * The button is re-enabled even if the phone box is invalid at that point; the next phone edit
     * runs updateCodeButton again.
     */
    @Override
    public void onFinish() {
        setButtonEnabled(codeButton, true);
        codeButton.setClickable(true);
        codeButton.setText(getString("my_get_code_resend"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These are the captured fields, not the current box text, so an unrequested number is not
        // put into these keys.
        outState.putString(KEY_PHONE, this.phone);
        outState.putString(KEY_CODE, this.code);
        outState.putInt(KEY_FROM_WHERE, this.fromWhere);
        outState.putBoolean(KEY_CAN_SKIP, this.canSkip);
        outState.putBoolean(KEY_DO_VERIFY_NEXT, this.doVerifyNext);

        super.onSaveInstanceState(outState);
    }
}

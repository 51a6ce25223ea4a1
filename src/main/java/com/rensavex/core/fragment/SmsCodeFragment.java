/*
 * Drives an SMS verification form. initViews binds the views and creates the countdown, and
 * onClick routes taps. requestCode validates the phone and asks AccountManager for a code; a
 * successful request starts a 60-second countdown whose TickListener callbacks disable, relabel
 * and re-enable the code button. Submitting validates the phone, then the code, and hands both to
 * the subclass's onSubmit. The countdown is shared state: its running flag blocks repeat requests,
 * and onDestroy cancels it.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.util.CountDown;
import com.rensavex.core.util.StringUtil;

/**
 * 短信验证码界面的父类: 给手机号获取验证码(之后倒计时), 填好验证码后提交.
 * <p>
 * 布局中的控件: my_phone_et(没有时由 getPhone 给出手机号), my_code_et, my_code_btn, my_submit_btn.
 */
public abstract class SmsCodeFragment extends BaseFragment implements View.OnClickListener, CountDown.TickListener {

    /** 重新获取验证码前的等待秒数 */
    private static final int CODE_SECONDS = 60;

    protected EditText phoneEdit;
    protected EditText codeEdit;
    protected Button codeButton;
    protected Button submitButton;

    /**
     * Created in initViews with this fragment as its listener, and null until then, which is why
     * onDestroy checks it.
     */
    private CountDown countDown;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        phoneEdit = findChildView(rootView, "my_phone_et");
        codeEdit = findChildView(rootView, "my_code_et");
        codeButton = findChildView(rootView, "my_code_btn");
        codeButton.setOnClickListener(this);
        submitButton = findChildView(rootView, "my_submit_btn");
        submitButton.setOnClickListener(this);
        countDown = new CountDown(this);
    }

    /** 获取验证码的用途, 见 AccountManager.requestBindCode */
    protected abstract int getCodeType();

    /** 手机号和验证码都已填好 */
    protected abstract void onSubmit(String phone, String code);

    /** 接收验证码的手机号 */
    protected String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    /** 验证码按钮和提交按钮以外的控件被点击 */
    protected void onViewClick(View view) {
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any routing, so a double tap cannot send two code
        // requests or two submits.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (view.equals(codeButton)) {
            requestCode();
        } else if (view.equals(submitButton)) {
            // Short-circuit order means only one popup shows: with an invalid phone, the code
            // field is not checked at all.
            if (checkPhone() && checkCode()) {
                onSubmit(getPhone(), codeEdit.getText().toString().trim());
            }
        } else {
            onViewClick(view);
        }
    }

    private boolean checkPhone() {
        String phone = getPhone();
        // When the layout has no my_phone_et, the popup anchors to the code button; a subclass
        // must then override getPhone, because the default reads phoneEdit.
        View anchor = phoneEdit == null ? codeButton : phoneEdit;
        if (StringUtil.isEmpty(phone)) {
            showPopup(anchor, getString("my_input_error_phone_empty"));
            return false;
        }
        // 11 位且以 1 开头
        if (phone.length() != 11 || !phone.startsWith("1")) {
            // Only length and the leading digit are checked: "13912345678" passes, while
            // "23912345678" and the 10-character "1391234567" both land here.
            showPopup(anchor, getString("my_input_error_phone_format_wrong"));
            return false;
        }
        return true;
    }

    private boolean checkCode() {
        if (StringUtil.isEmpty(codeEdit.getText().toString().trim())) {
            showPopup(codeEdit, getString("my_input_error_code_empty"));
            return false;
        }
        return true;
    }

    private void requestCode() {
        // 倒计时中按钮不可用(performClick 仍会到这里)
        if (countDown.isRunning() || !checkPhone()) {
            return;
        }
        // The number is fixed before the async call, so the success toast names the number that
        // was actually requested even if the field is edited meanwhile.
        final String phone = getPhone();
        showLoading();
        UserData userData = DataManager.getInstance().getUserData(activity);
        AccountManager.requestBindCode(activity, userData.getUserId(), userData.getSessionId(), userData.getUsername(),
                phone, getCodeType(), new ResultCallback<VerificationCodeData>() {
                    @Override
                    public void onSuccess(VerificationCodeData result) {
                        hideLoading();
                        showToast(formatString("my_get_code_success", StringUtil.mask(phone, 4, 4)));
                        // The countdown starts only after the server accepts the request; on error
                        // the button stays usable for an immediate retry.
                        countDown.start(CODE_SECONDS);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideLoading();
                        showToast(errorMessage);
                    }
                });
    }

    @Override
    public void onPrepare() {
        // Disabled as the countdown begins and re-enabled only in onFinish.
        setButtonEnabled(codeButton, false);
    }

    @Override
    public void onTick(int currentSecond) {
        codeButton.setText(formatString("my_get_code_count_down_text", String.valueOf(currentSecond)));
    }

    @Override
    public void onFinish() {
        setButtonEnabled(codeButton, true);
        codeButton.setText(getString("my_get_code_resend"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDown != null) {
            countDown.cancel();
        }
    }
}

/*
 * Shows the bound phone masked and unbinds it with an SMS code. The SmsCodeFragment base handles
 * the code input and submit. This class supplies the phone from the stored user data and code type
 * 4, and onSubmit calls AccountManager.unbindPhone. The text is set on create through refreshView
 * and again each time the fragment is unhidden, because a hidden instance keeps its old text. A
 * successful unbind switches to BindCenterFragment in the same host.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 绑定中心(已绑定手机): 显示绑定的手机号, 用发到该手机的验证码解绑
 */
public class BoundCenterFragment extends SmsCodeFragment implements SmallTitleBar.TitleBarListener {

    private TextView phoneText;

    @Override
    protected String getLayoutResName() {
        return "my_fragment_bound_center";
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // super.initViews runs first so the base wires its own views on the same root before the
        // title bar is set up.
        super.initViews(rootView, savedInstanceState);
        SmallTitleBar titleBar = findChildView(rootView, "my_title_bar");
        titleBar.init(activity, this);
        titleBar.setTitle(getString("my_bind_title"));
        phoneText = findChildView(rootView, "my_phone_tv");
    }

    @Override
    protected void refreshView(Bundle savedInstanceState) {
        showPhone();
    }

    /** 解绑后再绑定时, 这一页会重新显示 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showPhone();
        }
    }

    private void showPhone() {
        // The phone is read from DataManager on every call rather than kept in a field, so the
        // text follows the current stored user data.
        phoneText.setText(formatString("my_center_account_phone", StringUtil.mask(getPhone(), 3, 4)));
    }

    @Override
    protected String getPhone() {
        return StringUtil.nullToEmpty(DataManager.getInstance().getUserData(activity).getPhone());
    }

    @Override
    protected int getCodeType() {
        // Code type 4 is used by this unbinding flow; password recovery uses 3, and phone login
        // and phone registration use 2.
        return 4;
    }

    @Override
    protected void onSubmit(String phone, String code) {
        showLoading();
        AccountManager.unbindPhone(activity, phone, code, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                hideLoading();
                // The code field is cleared because this fragment instance stays in the host and
                // would otherwise show the used code when it returns.
                codeEdit.setText("");
                showToast(getString("my_unbind_success"));
                // After unbinding, the unbound bind-center page takes over in the same host
                // instead of the activity closing.
                switchTo(BindCenterFragment.class.getSimpleName());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideLoading();
                // On failure the fragment stays as it is and the typed code is kept for a retry.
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

    /** 返回键: 关闭绑定中心 */
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void handleBackPressed() {
        activity.finish();
    }
}

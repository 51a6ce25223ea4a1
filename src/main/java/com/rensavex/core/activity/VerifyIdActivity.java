/*
 * Collects a real name and an ID number and submits them through VerifyManager.submitIdentity. It
 * then ends the calling flow according to fromWhere, one of the VerifyManager.VERIFY_TYPE_*
 * values. fromWhere and canSkip arrive as Intent extras and are saved in onSaveInstanceState, so a
 * recreated activity keeps them. Success and "skip" both go through finishFlow(verified), while
 * the back key has its own per-source cancel handling when skipping is not allowed. Every exit
 * path ends with finishActivity.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.KeyboardAdjuster;
import com.rensavex.core.session.ActionManager;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.session.VerifyManager;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.view.SmallTitleBar;
import com.rensavex.open.MyVerifyInfo;

/**
 * 实名认证界面: 真实姓名 + 身份证号码, 经 VerifyManager 提交. 结果按来源(fromWhere, 见 VerifyManager
 * 的 VERIFY_TYPE_*)交给打开它的流程.
 */
public class VerifyIdActivity extends BaseActivity implements View.OnClickListener, SmallTitleBar.TitleBarListener {
    private static final String KEY_FROM_WHERE = "FromWhere";
    private static final String KEY_CAN_SKIP = "CanSkip";

    /** 进入来源 */
    private int fromWhere;

    /** 是否可跳过认证 */
    private boolean canSkip;

    private EditText nameEdit, idEdit;
    private View submitButton;

    public static void start(Context context, int fromWhere, boolean canSkip) {
        Intent intent = new Intent(context, VerifyIdActivity.class);
        intent.putExtra(KEY_FROM_WHERE, fromWhere);
        intent.putExtra(KEY_CAN_SKIP, canSkip);
        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_verify_id"));
        // 软键盘弹出时上移输入区
        KeyboardAdjuster.attach(this);

        // Saved state takes priority over the launch extras, because onSaveInstanceState writes
        // the same two keys.
        Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        fromWhere = args == null ? 0 : args.getInt(KEY_FROM_WHERE, 0);
        // A missing bundle or a missing key both make the screen skippable. For example, with no
        // extras, canSkip is true, so a "skip" button shows and the back key is ignored.
        canSkip = args == null || args.getBoolean(KEY_CAN_SKIP, true);

        SmallTitleBar titleBar = findViewByName("my_title_bar");
        titleBar.init(this, this);
        titleBar.setLeftIconVisible(false).setTitle(getString("my_center_account_verify"));
        if (canSkip) {
            titleBar.setRightText(getString("my_skip"));
        } else {
            titleBar.hideRightButton();
        }

        nameEdit = findViewByName("my_name_et");
        idEdit = findViewByName("my_id_et");
        submitButton = findViewByName("my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_FROM_WHERE, fromWhere);
        outState.putBoolean(KEY_CAN_SKIP, canSkip);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within ClickUtil's window are dropped, so a double tap cannot submit
        // twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        String name = getTextOf(nameEdit).trim();
        String idCard = getTextOf(idEdit).trim();
        // The name is checked first. If both fields are empty, only the name popup appears.
        if (StringUtil.isEmpty(name)) {
            showPopup(nameEdit, getString("my_input_error_name_empty"));
            return;
        }
        if (StringUtil.isEmpty(idCard)) {
            showPopup(idEdit, getString("my_input_error_id_empty"));
            return;
        }
        // The loading indicator is hidden in both callback branches. After an error the screen
        // stays open so the user can retry.
        showLoading();
        VerifyManager.submitIdentity(this, name, idCard, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                hideLoading();
                showToast(getString("my_verify_success"));
                finishFlow(true);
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
        //nothing
    }

    @Override
    public void onRightClick() {
        //跳过,走完后续流程
        finishFlow(false);
    }

    /** verified: 认证成功为 true, 跳过为 false */
    private void finishFlow(boolean verified) {
        // verified matters for the reward and withdraw sources. The callback-id source delivers
        // the cached user info in either case, and any other source calls invokeVerifyCallback the
        // same way for success and skip.
        switch (fromWhere) {
            case VerifyManager.VERIFY_TYPE_REWARD:
                // 认证成功已由 VerifyManager 通知(CoreUtils.notifyVerifyChanged)
                if (!verified) {
                    ActionManager.getInstance().onVerifySkip();
                }
                break;
            case VerifyManager.VERIFY_TYPE_CALLBACK_ID:
                deliverVerifyInfo();
                break;
            case VerifyManager.VERIFY_TYPE_WITHDRAW:
                VerifyManager.getInstance().onWithdrawVerifyResult(verified);
                break;
            default:
                VerifyManager.getInstance().invokeVerifyCallback();
                break;
        }
        finishActivity();
    }

    /** 把当前用户的实名信息交给等待它的调用者 */
    private void deliverVerifyInfo() {
        // The values come from the cached UserData, so the caller receives whatever openId,
        // birthday and auth flag DataManager holds at this moment.
        UserData userData = DataManager.getInstance().getUserData(this);
        VerifyManager.getInstance().onVerifyResult(
                new MyVerifyInfo(userData.getOpenId(), userData.getBirthday(), userData.isAuth()));
    }

    @Override
    public void onBackPressed() {
        // 可跳过时返回键无效, 只能点"跳过"; 不可跳过时返回即取消打开它的流程
        if (canSkip) {
            return;
        }
        // Reached only when skipping is not allowed. Each source is told about the cancel: pay
        // reports a pay cancel, reward reports a skip, withdraw reports false, and scene 1 only
        // closes. Any unknown source is treated as a login cancel.
        switch (fromWhere) {
            case VerifyManager.VERIFY_TYPE_SCENE_1:
                break;
            case VerifyManager.VERIFY_TYPE_PAY:
                SdkManager.getInstance().callbackPayCancel();
                break;
            case VerifyManager.VERIFY_TYPE_REWARD:
                ActionManager.getInstance().onVerifySkip();
                break;
            case VerifyManager.VERIFY_TYPE_CALLBACK_ID:
                deliverVerifyInfo();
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

/*
 * Runs the bind-phone and identity reward flows. A start call either finishes at once for a user
 * who is already bound or verified, or sets a pending flag and opens the matching screen. The done
 * and skip methods then report complete or fail to SdkManager only while that flag is set, and
 * clear it, so each started flow yields at most one result.
 */
package com.rensavex.core.session;

import android.app.Activity;

import com.rensavex.core.activity.BindPhoneActivity;
import com.rensavex.core.activity.VerifyIdActivity;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.ToastUtils;

/**
 * 绑定手机/实名认证奖励: 已绑定 (已实名) 的用户直接完成; 否则打开绑定 (实名) 界面,
 * 界面以来源 VERIFY_TYPE_REWARD 报回结果: 完成后回调 onCompleted, 跳过则回调 onFail.
 */
public class ActionManager {

    private static final String TAG = Logger.makeTag("ActionManager");
    private static final ActionManager instance = new ActionManager();

    /**
     * A done or skip call that arrives with no reward flow started does nothing, since these flags
     * stay false.
     */
    private volatile boolean bindPending;
    private volatile boolean verifyPending;

    private ActionManager() {
    }

    public static ActionManager getInstance() {
        return instance;
    }

    public void startBindReward(Activity activity, String superAppId, String roleId, String areaId) {
        // The ids are only logged; nothing else in these start methods uses them.
        Logger.d(TAG, "startBindReward: superAppId = " + superAppId + ", roleId = " + roleId + ", areaId = " + areaId);
        UserData userData = DataManager.getInstance().getUserData(activity);
        if (userData.isBoundPhone()) {
            // The flag is cleared here too, so a flow left pending earlier cannot fire a second
            // result later.
            bindPending = false;
            toast("my_reward_bind_already");
            SdkManager.getInstance().callbackBindRewardComplete();
            return;
        }
        bindPending = true;
        BindPhoneActivity.start(activity, VerifyManager.VERIFY_TYPE_REWARD, true, false);
    }

    public void startVerifyReward(Activity activity, String superAppId, String roleId, String areaId) {
        Logger.d(TAG, "startVerifyReward: superAppId = " + superAppId + ", roleId = " + roleId + ", areaId = " + areaId);
        UserData userData = DataManager.getInstance().getUserData(activity);
        if (userData.isAuth()) {
            verifyPending = false;
            toast("my_reward_verify_already");
            SdkManager.getInstance().callbackVerifyRewardComplete();
            return;
        }
        verifyPending = true;
        VerifyIdActivity.start(activity, VerifyManager.VERIFY_TYPE_REWARD, true);
    }

    /** 绑定界面 (来源 4) 绑定成功 */
    public void onBindDone() {
        // Clearing the flag before calling SdkManager means a repeated done, or a skip after done,
        // is ignored.
        if (bindPending) {
            bindPending = false;
            toast("my_reward_bind_success");
            SdkManager.getInstance().callbackBindRewardComplete();
        }
    }

    /** 绑定界面 (来源 4) 被跳过 */
    public void onBindSkip() {
        if (bindPending) {
            bindPending = false;
            // Only the fail paths carry a message; the completion callbacks take none.
            SdkManager.getInstance().callbackBindRewardFail(getString("my_reward_bind_cancel"));
        }
    }

    /** 实名成功 (CoreUtils.notifyVerifyChanged 调用); 没有等待中的实名奖励时不做事 */
    public void onVerifyDone() {
        if (verifyPending) {
            verifyPending = false;
            toast("my_reward_verify_success");
            SdkManager.getInstance().callbackVerifyRewardComplete();
        }
    }

    /** 实名界面 (来源 4) 被跳过或关闭 */
    public void onVerifySkip() {
        if (verifyPending) {
            verifyPending = false;
            SdkManager.getInstance().callbackVerifyRewardFail(getString("my_reward_verify_cancel"));
        }
    }

    private static String getString(String name) {
        // Strings and toasts use CoreUtils' context, so no activity is needed to report a result.
        return ResourceUtil.getString(CoreUtils.getContext(), name);
    }

    private static void toast(String name) {
        ToastUtils.show(CoreUtils.getContext(), getString(name));
    }
}

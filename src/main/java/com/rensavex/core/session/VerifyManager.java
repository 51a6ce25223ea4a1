/*
 * Decides from the cached UserData flags whether an action may go ahead at once, or whether the
 * user must first bind a phone or verify a real name, in which case it starts BindPhoneActivity or
 * VerifyIdActivity. When a check passes synchronously, the caller's callback runs straight away.
 * Otherwise the callback is parked in one of three static fields: verifyCallback, pendingCallback
 * or withdrawCallback. The matching completion method, invokeVerifyCallback, onVerifyResult or
 * onWithdrawVerifyResult, fires the parked callback once and clears it; each field holds a single
 * callback, so a newer request replaces an older one still waiting. submitIdentity separately
 * sends a real-name verification and updates the cached user on success.
 */
package com.rensavex.core.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.rensavex.core.activity.BindPhoneActivity;
import com.rensavex.core.activity.VerifyIdActivity;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.IdVerificationData;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.SdkConstants.PrefKeys;
import com.rensavex.core.error.ErrorMessages;
import com.rensavex.core.facade.AccountDatabase;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.util.DisplayUtils;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.util.ToastUtils;
import com.rensavex.core.view.CustomDialog;
import com.rensavex.open.MyVerifyInfo;
import com.rensavex.open.SimpleCallback;

public class VerifyManager {
    /**
     * SCENE_1 is the only code this class branches on; DEFAULT, CALLBACK_ID and WITHDRAW are
     * passed as the type when it starts the verification activities.
     */
    public static final int VERIFY_TYPE_DEFAULT = 0;
    public static final int VERIFY_TYPE_SCENE_1 = 1;
    public static final int VERIFY_TYPE_PAY = 2;
    public static final int VERIFY_TYPE_REWARD = 4;
    public static final int VERIFY_TYPE_CALLBACK_ID = 5;
    // 提现
    public static final int VERIFY_TYPE_WITHDRAW = 6;
    /**
     * Parked by checkVerifyRequired and verifyForAction; fired with null and cleared by
     * invokeVerifyCallback.
     */
    private static SimpleCallback<MyVerifyInfo> verifyCallback;
    /**
     * Parked by requestIdentityInfo; receives the MyVerifyInfo that is passed to onVerifyResult.
     */
    private static SimpleCallback<MyVerifyInfo> pendingCallback;
    /**
     * Parked by verifyForWithdraw; receives the boolean that is passed to onWithdrawVerifyResult.
     */
    private static SimpleCallback<Boolean> withdrawCallback;
    private static VerifyManager instance;

    private VerifyManager() {
    }

    /**
     * Created lazily on first use; all callback state lives in static fields shared by every
     * instance.
     */
    public static VerifyManager getInstance() {
        if (instance == null) {
            instance = new VerifyManager();
        }
        return instance;
    }

    /**
     * 提交身份验证信息
     *
     * @param activity 上下文
     * @param name     用户真实姓名
     * @param idCard   身份证号码
     * @param callback 回调
     */
    public static void submitIdentity(final Activity activity, String name, String idCard, final ResultCallback<Void> callback) {
        // On success the cached user becomes a non-tourist, authenticated user with the returned
        // birthday, the cache is saved, and listeners are notified. On error, an empty message is
        // replaced by the localized text ErrorMessages gives for the code, and the result is
        // delivered on the UI thread.
        SdkApi.verifyRealName(activity, name, idCard, new ResultCallback<IdVerificationData>() {
            @Override
            public void onSuccess(final IdVerificationData data) {
                // Read before setTourist(false) overwrites it, because this earlier value decides
                // whether the tourist dialog path runs.
                boolean isTourist = DataManager.getInstance().getUserData(activity).isTourist();

                DataManager.getInstance().getUserData(activity).setTourist(false);
                DataManager.getInstance().getUserData(activity).setAuth(true);
                DataManager.getInstance().getUserData(activity).setBirthday(data.getBirthday());
                DataManager.getInstance().saveCache(activity);
                CoreUtils.notifyVerifyChanged(activity, true);

                if (isTourist) {
                    // For a tourist, the callback fires only when the credential dialog's button
                    // is pressed; other users get onSuccess posted to the UI thread at once.
                    VerifyManager.handleTouristVerified(activity, callback);
                } else if (callback != null) {
                    CoreUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(null);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String errMsg) {
                if (callback != null) {
                    CoreUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message;
                            if (StringUtil.isEmpty(errMsg)) {
                                message = ErrorMessages.getErrorMessage(activity, errCode);
                            } else {
                                message = errMsg;
                            }
                            callback.onError(errCode, message);
                        }
                    });
                }
            }
        });
    }

    private static void handleTouristVerified(final Activity activity, final ResultCallback<Void> callback) {
        UserData userData = DataManager.getInstance().getUserData(activity);
        AccountDatabase database = new AccountDatabase(CoreUtils.getContext());
        final String username;
        final String password;
        // If the cached username matches the locally stored tourist account, that record is marked
        // verified, saved as an account and written to preferences as the remembered login.
        // Otherwise the credentials are looked up in the account database, with empty strings when
        // none is found.
        if (TouristInfo.isUsernameMatch(CoreUtils.getContext(), userData.getUsername())) {
            TouristInfo info = TouristInfo.getLocalTouristInfo(CoreUtils.getContext());
            info.setVerified(true);
            TouristInfo.saveTouristInfo(CoreUtils.getContext(), info);

            database.saveAccount(new AccountInfo(info.getUsername(), info.getPassword(), "", 1));
            PreferenceHelper.getInstance(activity).putString(PrefKeys.USERNAME_KEY, info.getUsername());
            PreferenceHelper.getInstance(activity).putString(PrefKeys.PASSWORD, info.getPassword());
            PreferenceHelper.getInstance(activity).putInt(PrefKeys.USER_LOGIN_TYPE_KEY, 0);
            username = info.getUsername();
            password = info.getPassword();
        } else {
            AccountInfo accountInfo = database.findAccount(userData.getUsername());
            username = accountInfo == null ? "" : accountInfo.getUsername();
            password = accountInfo == null ? "" : accountInfo.getPassword();
        }

        // If the activity is no longer alive, no dialog is shown and the callback is never called.
        if (CoreUtils.isActivityAlive(activity)) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog text embeds the username and password so the user can note them
                    // down.
                    String notice = ResourceUtil.formatString(activity, "my_tourist_verified_tip", username, password);
                    // There is no back button and onCancel and onBack do nothing, so the submit
                    // button is the only listener path that dismisses the dialog and calls
                    // onSuccess.
                    final CustomDialog dialog = CustomDialog.create(activity)
                            .setTitleText(ResourceUtil.getString(activity, "my_reward_verify_success"))
                            .setContentText(notice)
                            .setButtonText(ResourceUtil.getString(activity, "my_sure"))
                            .setShowBackButton(false)
                            .setListener(new CustomDialog.Listener() {
                                @Override
                                public void onSubmit(Dialog dialog) {
                                    dialog.dismiss();
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                }

                                @Override
                                public void onCancel(Dialog dialog) {

                                }

                                @Override
                                public void onBack(Dialog dialog) {

                                }
                            });
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // 截图保存成功后提示用户
                            if (DisplayUtils.captureWindow(activity, dialog.getWindow())) {
                                ToastUtils.show(activity, ResourceUtil.getString(CoreUtils.getContext(), "my_register_capture"));
                            }
                        }
                    });
                    dialog.showDialog();
                }
            });
        }
    }

    /**
     * 根据用户状态决定是否进行绑定手机号或实名认证
     */
    public void checkVerifyRequired(Context ctx, int verifyType, boolean skipVisible,
                                    SimpleCallback<MyVerifyInfo> callback) {
        // Stored on every call; the paths that complete synchronously fire it through
        // invokeVerifyCallback, which clears it, so a later invokeVerifyCallback cannot fire it again.
        VerifyManager.verifyCallback = callback;
        UserData userData = DataManager.getInstance().getUserData(ctx);
        boolean isBindPhone = userData.isBoundPhone();
        boolean isVerify = userData.isAuth();
        boolean isForceBindPhone = userData.isShowBindPhone();
        // True only for SCENE_1 requests whose caller passed skipVisible as false; for example,
        // verifyType 1 with skipVisible false gives true, and any other verifyType gives false.
        boolean showSkip = verifyType == VERIFY_TYPE_SCENE_1 && !skipVisible;
        int loginType = userData.getAuthenticationLoginState();
        int sceneType = userData.getVerifyType();
        // When loginType is 1, the callback fires unless showSkip or forced binding sends the user
        // to BindPhoneActivity. In scene 1, a bound phone passes, and a verified user passes
        // unless binding is forced; anyone else binds a phone. Otherwise, without skip or forced
        // binding, verified users pass and others go to VerifyIdActivity; with either,
        // BindPhoneActivity starts and is told whether ID verification is still owed.
        if (1 == loginType) {
            if (!showSkip && !isForceBindPhone) {
                if (callback != null) {
                    invokeVerifyCallback();
                }
            } else {
                BindPhoneActivity.start(ctx, VERIFY_TYPE_DEFAULT, true, false);
            }
        } else if (sceneType == VERIFY_TYPE_SCENE_1) {
            // 绑定手机号
            if (isBindPhone) {
                if (callback != null) {
                    invokeVerifyCallback();
                }
                return;
            }

            // 实名
            if (isVerify) {
                if (isForceBindPhone) {
                    BindPhoneActivity.start(ctx, VERIFY_TYPE_DEFAULT, true, false);
                } else if (callback != null) {
                    invokeVerifyCallback();
                }
                return;
            }

            // The activity flag is true only when loginType is 2.
            BindPhoneActivity.start(ctx, VERIFY_TYPE_DEFAULT, loginType == 2, false);
        } else {
            if (!showSkip && !isForceBindPhone) {
                if (isVerify) {
                    if (callback != null) {
                        invokeVerifyCallback();
                    }
                } else {
                    VerifyIdActivity.start(ctx, VERIFY_TYPE_DEFAULT, loginType == 2);
                }
            } else {
                BindPhoneActivity.start(ctx, VERIFY_TYPE_DEFAULT, true, !isVerify);
            }
        }
    }

    public void verifyIfNeeded(Context context) {
        UserData userData = DataManager.getInstance().getUserData(context);
        // Completes a callback already parked in verifyCallback. Scene 1 users pass straight
        // through, other users pass when authenticated or when loginType is 1, and otherwise
        // VerifyIdActivity starts while the callback stays parked.
        int sceneType = userData.getVerifyType();
        if (sceneType == VERIFY_TYPE_SCENE_1) {
            invokeVerifyCallback();
        } else {
            int loginType = userData.getAuthenticationLoginState();
            if (userData.isAuth() || loginType == 1) {
                invokeVerifyCallback();
            } else {
                VerifyIdActivity.start(context, VERIFY_TYPE_DEFAULT, loginType == 2);
            }
        }
    }

    public void verifyForAction(Context context, int type, SimpleCallback<MyVerifyInfo> callback) {
        UserData userData = DataManager.getInstance().getUserData(context);
        int payType = userData.getAuthenticationPayState();
        int sceneType = userData.getVerifyType();
        // A pay state of 0 skips every check and the callback receives null at once; a pay state
        // of 2 is passed to the activity as its boolean flag.
        if (payType == 0) {
            if (callback != null) {
                callback.callback(null);
            }
        } else {
            // In scene 1, either a bound phone or completed authentication is enough; other scenes
            // require authentication.
            if (sceneType == VERIFY_TYPE_SCENE_1) {
                if (userData.isBoundPhone() || userData.isAuth()) {
                    if (callback != null) {
                        callback.callback(null);
                    }
                } else {
                    // Shares verifyCallback with checkVerifyRequired, so this replaces any
                    // callback that call left waiting.
                    verifyCallback = callback;
                    BindPhoneActivity.start(context, type, payType == 2, false);
                }
            } else {
                if (userData.isAuth()) {
                    if (callback != null) {
                        callback.callback(null);
                    }
                } else {
                    verifyCallback = callback;
                    VerifyIdActivity.start(context, type, payType == 2);
                }
            }
        }
    }

    /**
     * 接口对接实名信息,获取用户实名信息
     */
    void requestIdentityInfo(Context ctx, SimpleCallback<MyVerifyInfo> callback) {
        UserData userData = DataManager.getInstance().getUserData(ctx);
        // Authenticated users get their open id, birthday and auth flag at once; otherwise
        // VerifyIdActivity starts with VERIFY_TYPE_CALLBACK_ID and the callback waits for
        // onVerifyResult.
        if (userData.isAuth()) {
            if (callback != null) {
                callback.callback(new MyVerifyInfo(userData.getOpenId(),
                        userData.getBirthday(),
                        userData.isAuth()));
            }
        } else {
            pendingCallback = callback;
            VerifyIdActivity.start(ctx, VERIFY_TYPE_CALLBACK_ID, true);
        }
    }

    public void onVerifyResult(MyVerifyInfo myVerifyInfo) {
        // Cleared after the call, so each parked callback fires at most once and a result with
        // nothing parked is ignored.
        if (pendingCallback != null) {
            pendingCallback.callback(myVerifyInfo);
            pendingCallback = null;
        }
    }

    /**
     * 发起提现时，进行信息验证
     */
    public void verifyForWithdraw(Context ctx, int verifyType, boolean showSkip,
                                         SimpleCallback<Boolean> callback) {
        Logger.w("Ew_AUTH", "startWithdrawVerify() called with: ctx = [" + ctx + "], authType = [" + verifyType
                + "], canSkip = [" + showSkip + "], callback = [" + callback + "]");
        UserData userData = DataManager.getInstance().getUserData(ctx);
        // Here the caller's verifyType, not the cached scene type, chooses between phone binding
        // and ID verification, and showSkip is passed on to the started activity.
        if (verifyType == VERIFY_TYPE_SCENE_1) {
            if (userData.isBoundPhone()) {
                if (callback != null) {
                    callback.callback(true);
                }
            } else {
                withdrawCallback = callback;
                BindPhoneActivity.start(ctx, VERIFY_TYPE_WITHDRAW, showSkip, false);
            }

        } else {
            if (userData.isAuth()) {
                if (callback != null) {
                    callback.callback(true);
                }
            } else {
                withdrawCallback = callback;
                VerifyIdActivity.start(ctx, VERIFY_TYPE_WITHDRAW, showSkip);
            }
        }
    }

    public void onWithdrawVerifyResult(boolean success) {
        // Fires the parked callback at most once; a result that arrives with nothing parked is
        // ignored.
        if (withdrawCallback != null) {
            withdrawCallback.callback(success);
            withdrawCallback = null;
        }
    }

    public void invokeVerifyCallback() {
        // Always passes null, so callers of checkVerifyRequired and verifyForAction learn only
        // that verification finished, without any details.
        if (verifyCallback != null) {
            verifyCallback.callback(null);
            verifyCallback = null;
        }
    }
}

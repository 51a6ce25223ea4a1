/*
 * Runs each account operation through the static SdkApi calls and, on success, records the account
 * before the caller hears back. Callbacks are first wrapped by onUiThread, and the success branch
 * runs inside the SdkApi callback. Persistence through saveAccount or savePhoneAccount therefore
 * happens there, and the UI result is posted afterwards; errors pass untouched through
 * ErrorForwarder. onLogin sets the shared static state (the current account and the enabled and
 * accountSwitched flags), which switchAccount resets and submitData checks.
 */
package com.rensavex.core.session;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rensavex.core.activity.RegisterActivity;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.CollectInfo;
import com.rensavex.core.bean.PhoneLoginData;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.SdkConstants.PrefKeys;
import com.rensavex.core.facade.AccountDatabase;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.DialogManager;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.ToastUtils;

import java.util.Random;

/**
 * 账号管理: 登录(账号、手机号、游客)、注册、快速注册、绑定手机、切换账号、角色数据上报.
 * <p>
 * 登录成功的账号记入账号数据库(AccountDatabase)和偏好设置, 即 SdkManager.doLogin 读取的
 * "user_login_type"(0 账号密码, 1 手机号, 3 游客)、"username"/"password"、"sms_login_phone"/"sms_login_token",
 * 下次由自动登录界面登录. 游客账号另由 TouristInfo 保存.
 */
public class AccountManager {

    private static final String TAG = Logger.makeTag("AccountManager");

    /** 上次登录方式: 账号密码 / 手机号 / 游客 */
    private static final int LOGIN_TYPE_ACCOUNT = 0;
    private static final int LOGIN_TYPE_PHONE = 1;
    private static final int LOGIN_TYPE_TOURIST = 3;

    /** 账号数据库中的类型: 密码账号 / 登录凭证账号 */
    private static final int ACCOUNT_TYPE_PASSWORD = 1;
    /**
     * Password accounts store the password with an empty token; token accounts, used for phone
     * logins, store the token with an empty password.
     */
    private static final int ACCOUNT_TYPE_TOKEN = 2;

    private static final String DIGITS = "0123456789";
    /**
     * Leaves out l, o, 0 and 1, so each generated character is one of 32.
     */
    private static final String LETTERS_AND_DIGITS = "abcdefghijkmnpqrstuvwxyz23456789";

    private static final Random RANDOM = new Random();

    /** 当前登录的账号 */
    private static AccountInfo accountInfo;

    /** 本次运行中已有账号登录成功: 初始化时关闭, 登录成功后开启, 切换账号后关闭 */
    private static volatile boolean enabled;

    /** 用户主动切换了账号: 登录界面不再填入上次的账号 */
    private static volatile boolean accountSwitched;

    private AccountManager() {
    }

    /**
     * 账号密码登录
     *
     * @param autoLogin 自动登录(凭据是本地保存的)
     */
    public static void login(final Context ctx, final String username, final String password,
                             boolean autoLogin, ResultCallback<UserData> resultCallback) {
        Logger.d(TAG, "login: " + username + ", auto: " + autoLogin);
        // Wrapping first means saveAccount below runs before the UI callback is posted, so by the
        // time the screen sees success, the account is stored and getAccountInfo returns it.
        final ResultCallback<UserData> callback = onUiThread(resultCallback);
        SdkApi.login(ctx, username, password, new ErrorForwarder<UserData>(callback) {
            @Override
            public void onSuccess(UserData userData) {
                saveAccount(ctx, username, password);
                callback.onSuccess(userData);
            }
        });
    }

    /**
     * 手机号登录
     *
     * @param codeOrToken 自动登录时为保存的登录凭证, 否则为短信验证码
     * @param autoLogin   自动登录(凭证登录), 否则验证码登录(新手机号由服务器注册)
     */
    public static void phoneLogin(final Context ctx, final String phone, final String codeOrToken,
                                  boolean autoLogin, ResultCallback<UserData> resultCallback) {
        Logger.d(TAG, "phoneLogin: " + phone + ", auto: " + autoLogin);
        final ResultCallback<UserData> callback = onUiThread(resultCallback);
        if (autoLogin) {
            // Auto login re-presents the stored token; on success the same token is saved again,
            // refreshing the record and the last-login type.
            SdkApi.loginByToken(ctx, phone, codeOrToken, true, new ErrorForwarder<UserData>(callback) {
                @Override
                public void onSuccess(UserData userData) {
                    savePhoneAccount(ctx, phone, codeOrToken);
                    callback.onSuccess(userData);
                }
            });
        } else {
            // A code login returns a fresh login token inside PhoneLoginData; the token is saved
            // for the next auto login, while only the inner UserData reaches the caller.
            SdkApi.loginByPhoneCode(ctx, phone, codeOrToken, new ErrorForwarder<PhoneLoginData>(callback) {
                @Override
                public void onSuccess(PhoneLoginData data) {
                    savePhoneAccount(ctx, phone, data.getLoginToken());
                    callback.onSuccess(data.getUserData());
                }
            });
        }
    }

    /**
     * 游客登录: 服务器上没有该游客账号时以它注册一个试玩账号
     *
     * @param autoLogin 自动登录(本地已保存的游客), 否则为新生成的游客, 登录成功后保存
     */
    public static void touristLogin(final Context ctx, final TouristInfo touristInfo,
                                    final boolean autoLogin, ResultCallback<UserData> resultCallback) {
        Logger.d(TAG, "touristLogin: " + touristInfo.getUsername() + ", auto: " + autoLogin);
        final ResultCallback<UserData> callback = onUiThread(resultCallback);
        SdkApi.quickLogin(ctx, touristInfo.getUsername(), touristInfo.getPassword(), true,
                new ErrorForwarder<UserData>(callback) {
                    @Override
                    public void onSuccess(UserData userData) {
                        // Only a newly generated tourist is written to TouristInfo, since a saved
                        // one was read from there.
                        if (!autoLogin) {
                            TouristInfo.saveTouristInfo(ctx, touristInfo);
                        }
                        // Tourists skip saveAccount: they are not added to the account database or
                        // the username and password preferences; only login type 3 is recorded and
                        // the in-memory account set.
                        PreferenceHelper.getInstance(ctx).putInt(PrefKeys.USER_LOGIN_TYPE_KEY, LOGIN_TYPE_TOURIST);
                        // The tourist is recorded in memory as a password account, so its name and
                        // password are available from getAccountInfo.
                        onLogin(new AccountInfo(touristInfo.getUsername(), touristInfo.getPassword(), "",
                                ACCOUNT_TYPE_PASSWORD));
                        callback.onSuccess(userData);
                    }
                });
    }

    /** 生成一个新游客(账号密码随机) */
    public static TouristInfo createTourist() {
        TouristInfo touristInfo = new TouristInfo();
        // For example, "yk" plus 10 digits gives a 12-character name such as yk0382719465, paired
        // with an 8-character password from the reduced set.
        touristInfo.setUsername("yk" + randomText(DIGITS, 10));
        touristInfo.setPassword(randomText(LETTERS_AND_DIGITS, 8));
        return touristInfo;
    }

    /** 账号密码注册, 成功即登录 */
    public static void register(final Context ctx, final String username, final String password,
                                ResultCallback<UserData> resultCallback) {
        Logger.d(TAG, "register: " + username);
        final ResultCallback<UserData> callback = onUiThread(resultCallback);
        // Registration is treated as a login: on success the account is saved and set as current,
        // exactly as in login.
        SdkApi.registerAccount(ctx, username, password, true, new ErrorForwarder<UserData>(callback) {
            @Override
            public void onSuccess(UserData userData) {
                saveAccount(ctx, username, password);
                callback.onSuccess(userData);
            }
        });
    }

    /**
     * 快速注册: 生成账号密码并注册登录, 弹窗告知账号密码, 用户确认后回调登录成功;
     * 失败时提示并打开注册界面.
     */
    public static void startQuickRegister(final Context ctx) {
        // Names here use the "qk" prefix and 8 digits, unlike the tourists' "yk" and 10, so the
        // two generators never produce the same name.
        final String username = "qk" + randomText(DIGITS, 8);
        final String password = randomText(LETTERS_AND_DIGITS, 8);
        Logger.d(TAG, "startQuickRegister: " + username);
        // This callback handles errors itself instead of forwarding them: a failed quick register
        // shows the message and opens the registration screen.
        SdkApi.quickLogin(ctx, username, password, true, onUiThread(new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                saveAccount(ctx, username, password);
                DialogManager.getInstance().showDialog(ctx,
                        ResourceUtil.getString(ctx, "my_quick_register_success"),
                        ResourceUtil.formatString(ctx, "my_quick_register_tip", username, password),
                        null, null,
                        ResourceUtil.getString(ctx, "my_enter_game"),
                        new DialogManager.DialogCallback() {
                            @Override
                            public void onDialogReady(Activity activity) {
                                // Login success reaches the SDK only from this dialog callback,
                                // after the account is already saved; the dialog's activity is
                                // finished first.
                                activity.finish();
                                SdkManager.getInstance().onLoginSuccess(ctx.getApplicationContext(), true, 1);
                            }
                        });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.show(ctx, errorMessage);
                RegisterActivity.start(ctx);
            }
        }));
    }

    /** 修改登录密码, 成功后更新本地保存的密码 */
    public static void changePassword(final Context ctx, String oldPassword, final String newPassword,
                                      ResultCallback<Void> resultCallback) {
        final ResultCallback<Void> callback = onUiThread(resultCallback);
        SdkApi.changePassword(ctx, oldPassword, newPassword, new ErrorForwarder<Void>(callback) {
            @Override
            public void onSuccess(Void result) {
                // The username comes from the current user data, and each stored copy is updated
                // only where it already names this user.
                String username = DataManager.getInstance().getUserData(ctx).getUsername();
                AccountDatabase database = new AccountDatabase(ctx);
                // An account absent from the database is not added just because its password
                // changed.
                if (database.findAccount(username) != null) {
                    database.saveAccount(new AccountInfo(username, newPassword, "", ACCOUNT_TYPE_PASSWORD));
                }
                PreferenceHelper prefs = PreferenceHelper.getInstance(ctx);
                if (TextUtils.equals(username, prefs.getString(PrefKeys.USERNAME_KEY, ""))) {
                    // SdkManager's auto login reads this stored password, so it is replaced when
                    // it belongs to the same user.
                    prefs.putString(PrefKeys.PASSWORD, newPassword);
                }
                if (accountInfo != null && TextUtils.equals(username, accountInfo.getUsername())) {
                    // The in-memory account keeps its token and type; only the password changes.
                    accountInfo.setPassword(newPassword);
                }
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 获取短信验证码
     *
     * @param type 用途: 1 绑定手机, 2 登录注册, 3 找回密码, 4 解绑
     */
    public static void requestBindCode(Context ctx, long userId, String sessionId, String username,
                                       String phone, int type, ResultCallback<VerificationCodeData> callback) {
        // The type passes straight through; only the callback is moved to the UI thread.
        SdkApi.getVerificationCode(ctx, userId, sessionId, username, phone, type, onUiThread(callback));
    }

    /** 当前账号绑定手机号 */
    public static void bindPhone(final Context ctx, final String phone, String code,
                                 ResultCallback<Void> resultCallback) {
        final ResultCallback<Void> callback = onUiThread(resultCallback);
        SdkApi.verifyPhoneCode(ctx, phone, code, 1, new ErrorForwarder<Void>(callback) {
            @Override
            public void onSuccess(Void result) {
                // Local user data is updated only after the server confirms, and then persisted
                // through saveCache.
                updateBoundPhone(ctx, phone);
                callback.onSuccess(null);
            }
        });
    }

    /** 当前账号解绑手机号 */
    public static void unbindPhone(final Context ctx, String phone, String code, ResultCallback<Void> resultCallback) {
        final ResultCallback<Void> callback = onUiThread(resultCallback);
        SdkApi.unbindPhone(ctx, phone, code, new ErrorForwarder<Void>(callback) {
            @Override
            public void onSuccess(Void result) {
                updateBoundPhone(ctx, null);
                callback.onSuccess(null);
            }
        });
    }

    /** 找回密码: 验证发到手机的验证码 */
    public static void verifySmsCode(Context ctx, String phone, String code, ResultCallback<Void> callback) {
        SdkApi.verifySmsCode(ctx, phone, code, onUiThread(callback));
    }

    /** 找回密码: 以验证过的手机号和验证码设置新密码 */
    public static void resetPassword(Context ctx, String phone, String code, String newPassword,
                                     ResultCallback<Void> callback) {
        // Verification and reset keep no local state here; a reset does not update any stored
        // password.
        SdkApi.resetPassword(ctx, phone, code, newPassword, onUiThread(callback));
    }

    private static void updateBoundPhone(Context ctx, String phone) {
        UserData userData = DataManager.getInstance().getUserData(ctx);
        // A null phone marks the account unbound, which is why unbindPhone passes null and
        // bindPhone passes the number.
        userData.setBoundPhone(phone != null);
        userData.setPhone(phone);
        DataManager.getInstance().saveCache(ctx);
    }

    /** 从本地账号记录中删除账号; 它是上次登录的账号时一并清掉保存的密码 */
    public static void removeAccount(Context ctx, String username) {
        new AccountDatabase(ctx).removeAccount(username);
        PreferenceHelper prefs = PreferenceHelper.getInstance(ctx);
        // Prefs are cleared only when the removed name is the stored last login; removing any
        // other account leaves them untouched.
        if (TextUtils.equals(username, prefs.getString(PrefKeys.USERNAME_KEY, ""))) {
            prefs.putString(PrefKeys.USERNAME_KEY, "");
            prefs.putString(PrefKeys.PASSWORD, "");
        }
    }

    /**
     * 切换账号: 平台没有注销接口, 清除当前用户并禁止下次自动登录, 使游戏再次登录时进入登录界面
     */
    public static void switchAccount(Context ctx, ResultCallback<Void> callback) {
        Logger.d(TAG, "switchAccount: " + (accountInfo == null ? null : accountInfo.getUsername()));
        // The flags change first, so submitData starts dropping reports and the login screen stops
        // pre-filling before user data is cleared.
        enabled = false;
        accountSwitched = true;
        accountInfo = null;
        DataManager dataManager = DataManager.getInstance();
        dataManager.clearUserData(ctx);
        // Disabling auto login and saving the cache persist the cleared state, so the next login
        // opens the login screen.
        dataManager.getGlobalData(ctx).setDisableAutoLogin(true);
        dataManager.saveCache(ctx);
        // The callback is called directly, not through onUiThread, so it runs on the caller's
        // thread.
        callback.onSuccess(null);
    }

    /** 上报角色数据; 本次运行中还没有账号登录时不上报 */
    public static void submitData(Context ctx, CollectInfo collectInfo, ResultCallback<Void> callback) {
        // Dropped reports never reach the callback, so a caller waiting on it gets no answer.
        if (!enabled) {
            Logger.w(TAG, "submitData: not logged in, dropped: " + collectInfo);
            return;
        }
        // A null callback is passed on as null rather than wrapped.
        SdkApi.reportRoleData(ctx, collectInfo, callback == null ? null : onUiThread(callback));
    }

    /** 当前登录的账号, 未登录时为 null */
    public static AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public static void setEnabled(boolean enabled) {
        AccountManager.enabled = enabled;
    }

    public static void setAccountSwitched(boolean switched) {
        accountSwitched = switched;
    }

    public static boolean isAccountSwitched() {
        return accountSwitched;
    }

    /** 保存账号密码账号, 记为上次登录 */
    private static void saveAccount(Context ctx, String username, String password) {
        // The database record, the last-login preferences read for auto login and the in-memory
        // account are written together, so all three name the same account.
        new AccountDatabase(ctx).saveAccount(new AccountInfo(username, password, "", ACCOUNT_TYPE_PASSWORD));
        PreferenceHelper prefs = PreferenceHelper.getInstance(ctx);
        prefs.putInt(PrefKeys.USER_LOGIN_TYPE_KEY, LOGIN_TYPE_ACCOUNT);
        prefs.putString(PrefKeys.USERNAME_KEY, username);
        prefs.putString(PrefKeys.PASSWORD, password);
        onLogin(new AccountInfo(username, password, "", ACCOUNT_TYPE_PASSWORD));
    }

    /** 保存手机号账号(登录凭证), 记为上次登录 */
    private static void savePhoneAccount(Context ctx, String phone, String loginToken) {
        // The phone number serves as the account name, with the token in place of a password.
        new AccountDatabase(ctx).saveAccount(new AccountInfo(phone, "", loginToken, ACCOUNT_TYPE_TOKEN));
        PreferenceHelper prefs = PreferenceHelper.getInstance(ctx);
        prefs.putInt(PrefKeys.USER_LOGIN_TYPE_KEY, LOGIN_TYPE_PHONE);
        prefs.putString(PrefKeys.SMS_LOGIN_PHONE_KEY, phone);
        prefs.putString(PrefKeys.SMS_LOGIN_TOKEN_KEY, loginToken);
        onLogin(new AccountInfo(phone, "", loginToken, ACCOUNT_TYPE_TOKEN));
    }

    private static void onLogin(AccountInfo info) {
        // Setting enabled opens submitData; clearing accountSwitched lets the login screen
        // pre-fill again.
        accountInfo = info;
        enabled = true;
        accountSwitched = false;
    }

    private static String randomText(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is picked independently and uniformly from chars, which must not be
            // empty.
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** 接口在请求线程回调; 交给界面的结果转到主线程 */
    public static <T> ResultCallback<T> onUiThread(final ResultCallback<T> callback) {
        // Each outcome is re-posted as a Runnable with its arguments captured, so the wrapped
        // callback always runs through CoreUtils.runOnUiThread.
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(final T result) {
                CoreUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String errorMessage) {
                CoreUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorCode, errorMessage);
                    }
                });
            }
        };
    }

    /** 失败原样转给调用者的回调 */
    private abstract static class ErrorForwarder<T> implements ResultCallback<T> {

        /**
         * Typed as ResultCallback<?> so that a forwarder of one result type can pass errors to a
         * callback of another, as the PhoneLoginData login does for a UserData caller.
         */
        private final ResultCallback<?> callback;

        ErrorForwarder(ResultCallback<?> callback) {
            this.callback = callback;
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            callback.onError(errorCode, errorMessage);
        }
    }
}

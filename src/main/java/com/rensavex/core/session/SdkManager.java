/*
 * Serves as the single core behind the game-facing API: it runs initialization, login, payment,
 * exit, reward and red-packet requests, and reports each outcome to the listener the game
 * supplied, posting listener calls to the UI thread. Initialization is a chain of callbacks: save
 * parameters, check permissions, load the device id, fetch init data, then load pay types, upload
 * logs, check for updates and check the init notice, with only the last step setting initSuccess.
 * Login and payment share one pattern: a volatile busy flag is set under a static lock to reject
 * overlapping calls, a scheduled task clears it later, and the callback* methods clear it when the
 * flow ends. The activity given to prepare, login, pay or onResume is kept in currentActivity, and
 * the floating view is attached to it. As an ActivityLifecycleCallbacks, the class also saves
 * initSuccess and the float's hidden state when an SDK activity saves its state, and restores them
 * when one is recreated.
 */
package com.rensavex.core.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.rensavex.core.activity.AutoLoginActivity;
import com.rensavex.core.activity.ExitActivity;
import com.rensavex.core.activity.HelpActivity;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.activity.PayCenterActivity;
import com.rensavex.core.activity.QueryVoucherActivity;
import com.rensavex.core.activity.RedPacketActivity;
import com.rensavex.core.activity.RegisterActivity;
import com.rensavex.core.activity.UpdateActivity;
import com.rensavex.core.activity.UserCenterActivity;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.CollectInfo;
import com.rensavex.core.bean.DeviceId;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.SdkInfo;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.data.SdkConstants;
import com.rensavex.core.floatview.FloatItem;
import com.rensavex.core.floatview.FloatWindow;
import com.rensavex.core.sdk.SdkApi;
import com.rensavex.core.facade.AccountDatabase;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.DialogManager;
import com.rensavex.core.facade.LoadingManager;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.facade.TaskExecutor;
import com.rensavex.core.util.ApkUtils;
import com.rensavex.core.util.BoundedExecutor;
import com.rensavex.core.util.DeviceInfoUtils;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.ToastUtils;
import com.rensavex.core.util.download.DownloadManager;
import com.rensavex.core.util.permission.PermissionGrant;
import com.rensavex.open.MyExitListener;
import com.rensavex.open.MyInitListener;
import com.rensavex.open.MyLoginListener;
import com.rensavex.open.MyPayListener;
import com.rensavex.open.MyRewardListener;
import com.rensavex.open.MyUserInfo;
import com.rensavex.open.MyVerifyInfo;
import com.rensavex.open.RedPacketConfig;
import com.rensavex.open.SimpleCallback;

import java.io.File;
import java.util.List;

/**
 * SDK 内核管理类
 */
public class SdkManager implements Application.ActivityLifecycleCallbacks, SdkApi {

    /**
     * Busy flags for init, login and pay. Each is checked and set under its own lock, so only one
     * of two racing calls goes on. Each is cleared by its flow's end callbacks or by a scheduled
     * reset, and destroy also clears the init and pay flags.
     */
    private volatile boolean initing = false;
    private volatile boolean loggingIn = false;
    private volatile boolean paying = false;

    /**
     * Set true by onInitSuccess, or restored from a saved Bundle in onActivityCreated. destroy
     * does not clear it, so a later init call runs its chain while this stays true.
     */
    private volatile boolean initSuccess;
    /**
     * Each listener field holds the listener from the latest call of its kind. The callback*
     * methods read these fields when an asynchronous flow finishes, so a newer call replaces the
     * listener an older flow will report to.
     */
    private MyInitListener initListener;
    private MyLoginListener loginListener;
    private MyPayListener payListener;
    private MyExitListener exitListener;
    private MyRewardListener bindRewardListener;
    private MyRewardListener verifyRewardListener;

    private static final String TAG = Logger.makeTag("Core");

    /**
     * Zero-length arrays used only as monitors around the check-and-set of the matching busy flag.
     */
    private static final byte[] initLock = new byte[0];
    private static final byte[] loginLock = new byte[0];
    private static final byte[] payLock = new byte[0];

    private static SdkManager instance;

    /**
     * Private, so getInstance is the only way to get the manager.
     */
    private SdkManager() {
        Logger.w(TAG, "new Instance");
    }

    /**
     * Creates the instance lazily with a double check, so calls after the first skip the
     * synchronized block.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 游戏主界面创建时调用: 记下游戏的主 Activity (浮标只挂在它上面)
     *
     * @param ctx 游戏的 Activity
     */
    @Override
    public void prepare(Context ctx) {
        Logger.d(TAG, "prepare() called with: ctx = [" + ctx + "]");
        // Only an Activity is recorded. An Application or other Context leaves currentActivity and
        // the saved main activity name unchanged.
        if (ctx instanceof Activity) {
            CoreUtils.saveMainActivityName((Activity) ctx);
            currentActivity = (Activity) ctx;
        }
    }

    /**
     * SDK初始化
     *
     * @param ctx          Application context
     * @param appId        应用 ID
     * @param signKey      签名密钥
     * @param packetId     分包号
     * @param debugMode    调试模式（0 开启调试）
     * @param superAppId   聚合平台应用 ID
     * @param enableFCM    聚合平台是否开启 FCM
     * @param channelId    聚合平台渠道号
     * @param initListener 初始化结果回调监听器
     */
    @Override
    public void init(
            final Context ctx,
            final String appId,
            final String signKey,
            final String packetId,
            final int debugMode,
            final String superAppId,
            final boolean enableFCM,
            final int channelId,
            final MyInitListener initListener) {
        // signKey is masked in the log; the other arguments are logged as passed.
        Logger.d(TAG, "init() called with: ctx = [" + ctx + "], appId = ["
                + appId + "], signKey = [***]"
                + ", packetId = [" + packetId + "], debugMode = [" + debugMode + "]"
                + ", superAppId = [" + superAppId + "], enableFCM = [" + enableFCM + "]"
                + ", superChannelId = [" + channelId + "]"
                + ", listener = [" + initListener + "]");
        // Check and set happen under initLock, so two concurrent init calls cannot both pass. The
        // rejected call just returns and its listener is never called.
        synchronized (initLock) {
            if (initing) {
                Logger.w(TAG, "init: 正在初始化,请勿重复");
                return;
            }
            initing = true;
        }
        // Clears initing once the 10000L delay given to the scheduler has passed, even if the
        // chain has not finished. A stalled permission, device id or network step therefore does
        // not refuse later init calls forever.
        BoundedExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (initing) {
                    initing = false;
                }
            }
        }, 10000L, true);
        // Stored before any asynchronous step, so onInitSuccess can reach it when the chain ends.
        this.initListener = initListener;
        // Removes any float left from an earlier session before the new init starts.
        FloatWindow.getInstance().destroy();
        // 初始化 SDK 配置
        saveInitParams(ctx, appId, signKey, packetId, debugMode, superAppId, enableFCM,
                channelId);
        // 检查权限
        PermissionChecker.check(ctx, new SimpleCallback() {
            @Override
            public void callback(Object obj) {
                // The result object is cast to the grant list the SDK's permission checker passes
                // back.
                onPermissionResult((List<PermissionGrant>) obj);
            }

            // The grant list is not inspected, so device setup and init go on whatever the user
            // granted.
            public void onPermissionResult(List<PermissionGrant> grants) {
                // 加载 DeviceId
                initDevice(ctx);
            }
        });
    }

    /**
     * Registers the lifecycle callbacks, then loads the device id and moves on to initSdk whether
     * or not an id was obtained.
     */
    private void initDevice(final Context ctx) {
        // Dropped first, so a repeated init leaves one registration.
        CoreUtils.getApp().unregisterActivityLifecycleCallbacks(this);
        CoreUtils.getApp().registerActivityLifecycleCallbacks(this);
        // Used only to log how long the device id load took.
        final long startTime = System.currentTimeMillis();
        // 加载 DeviceId
        DeviceIdLoader.load(ctx, new SimpleCallback() {
            @Override
            public void callback(Object obj) {
                onDeviceId((DeviceId) obj);
            }

            public void onDeviceId(DeviceId deviceId) {
                long cost = System.currentTimeMillis() - startTime;
                Log.d(TAG, "DeviceId: " + deviceId + ", cost(ms): " + cost);
                // With a null DeviceId or an empty OAID, this call saves nothing. initSdk runs in
                // every case, so a missing id never blocks init.
                if (deviceId != null) {
                    if (!TextUtils.isEmpty(deviceId.getOaId())) {
                        CoreUtils.saveOAID(ctx, deviceId.getOaId());
                    }
                }
                initSdk(ctx);
            }
        });
    }

    private void activate(Context ctx) {
        Logger.d(TAG, "activate() called with: ctx = [" + ctx + "]");
        ActivationManager.activate(ctx, null);
    }

    /**
     * Fetches init data from the server, behind an optional loading screen. On success the chain
     * goes on to postInit. On failure a dialog lets the user either exit the process or run
     * initSdk again with the same context.
     */
    private void initSdk(final Context ctx) {
        Logger.d(TAG, "initSDK() called with: ctx = [" + ctx + "]");
        final boolean loadingEnabled = AccountConfigManager.getInstance().isLoadingEnabled();
        if (loadingEnabled) {
            // An Activity context gets the in-activity loading view. Any other context launches a
            // separate loading activity, which the dismiss calls below close.
            if (ctx instanceof Activity) {
                LoadingManager.getInstance().show((Activity) ctx);
            } else {
                LoadingManager.getInstance().showLoadingActivity(ctx);
            }
        }
        StatsReporter.reportInitStart(ctx);
        // 激活设备，并存储初始化信息
        ActivationManager.loadInitData(ctx, new ResultCallback<InitData>() {
            @Override
            public void onSuccess(InitData initData) {
                onInitData(initData);
            }

            // initing stays true here. It is cleared later by onInitSuccess, or by the scheduled
            // reset.
            public void onInitData(InitData initData) {
                if (loadingEnabled) {
                    LoadingManager.getInstance().dismiss(ctx);
                }
                postInit(ctx);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Clears the busy flag so a new init call is accepted. The retry button below
                // re-enters at initSdk, skipping saveInitParams, the permission check and the
                // device id load.
                initing = false;
                if (loadingEnabled) {
                    // Uses hide for an Activity host and dismiss otherwise, matching the two ways
                    // the loading screen was opened above.
                    if (ctx instanceof Activity) {
                        LoadingManager.getInstance().hide();
                    } else {
                        LoadingManager.getInstance().dismiss(ctx);
                    }
                }
                DialogManager.getInstance().showDialog(
                        ctx,
                        null,
                        ResourceUtil.getString(ctx, "my_init_fail_tip"),
                        ResourceUtil.getString(ctx, "my_exit_game"),
                        new DialogManager.DialogCallback() {
                            @Override
                            public void onDialogReady(Activity activity) {
                                // Finishes the dialog's activity first; forceExit then runs
                                // destroy and ends the process.
                                activity.finish();
                                forceExit(ctx);
                            }
                        },
                        ResourceUtil.getString(ctx, "my_init_retry"),
                        new DialogManager.DialogCallback() {
                            @Override
                            public void onDialogReady(Activity activity) {
                                // Retry reuses the original context and shows the loading screen
                                // again if it is enabled.
                                activity.finish();
                                initSdk(ctx);
                            }
                        });
            }
        });
    }

    /**
     * loadPayTypes and uploadLogs run with no completion handling. Only checkUpdate leads on
     * toward checkInitNotice and onInitSuccess, so init success depends on that last step.
     */
    private void postInit(Context ctx) {
        loadPayTypes(ctx);
        uploadLogs(ctx);
        checkUpdate(ctx);
    }

    private void loadPayTypes(Context ctx) {
        Logger.d(TAG, "getPayTypeList() called with: ctx = [" + ctx + "]");
        PayTypeLoader.load(ctx, null);
    }

    private void uploadLogs(Context ctx) {
        Logger.d(TAG, "uploadLogs() called with: ctx = [" + ctx + "]");
        // A report flag of 0 in the init data turns log upload off; any other value starts it.
        if (DataManager.getInstance().getInitData(ctx).getReportFlag() != 0) {
            StatsReporter.reportLogUpload(ctx);
        }
    }

    private void checkUpdate(final Context ctx) {
        Logger.d(TAG, "checkUpdate() called with: ctx = [" + ctx + "]");
        InitData initData = DataManager.getInstance().getInitData(ctx);
        final int updateFlag = initData.getUpdateFlag();
        final String updateUrl = initData.getUpdateUrl();
        // With update flag 0 or no URL, init goes straight to the notice check. Otherwise the
        // download result goes to UpdateActivity, and on that path this method never calls
        // checkInitNotice itself.
        if (updateFlag == 0 || TextUtils.isEmpty(updateUrl)) {
            checkInitNotice(ctx);
            return;
        }
        DownloadManager.download(updateUrl,
                new File(SdkConstants.DirPaths.DOWN_ROOT_DIR),
                new DownloadManager.Callback() {
                    @Override
                    public void onFinished(boolean success, File file, long fileSize) {
                        // UpdateActivity gets the outcome even when the download fails: a null
                        // file becomes an empty path. The last argument is true only when
                        // updateFlag is 1, so flag 2 passes false.
                        UpdateActivity.start(
                                ctx,
                                fileSize,
                                file == null ? "" : file.getAbsolutePath(),
                                success,
                                updateUrl,
                                updateFlag == 1);
                    }
                });
    }

    /**
     * Public step that finishes initialization: once the notice check calls back, onInitSuccess
     * runs. The callback's argument is cast to Void and not used.
     */
    public void checkInitNotice(final Context ctx) {
        Logger.d(TAG, "checkInitNotice() called with: ctx = [" + ctx + "]");
        NoticeManager.getInstance().checkInitNotice(ctx, new SimpleCallback() {
            @Override
            public void callback(Object obj) {
                onNoticeChecked((Void) obj);
            }

            public void onNoticeChecked(Void aVoid) {
                onInitSuccess(ctx);
            }
        });
    }

    /**
     * initSuccess is set before the listener is posted. The game may call login or pay from inside
     * onSuccess, and both of these check this flag first.
     */
    private void onInitSuccess(Context ctx) {
        initing = false;
        this.initSuccess = true;
        DataManager.getInstance().setInitSuccess(ctx, this.initSuccess);
        StatsReporter.reportInitSuccess(ctx, 1);
        LoadingManager.getInstance().dismiss(ctx);
        // With no init listener, success is still recorded and reported; only the notification to
        // the game is skipped.
        if (initListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initListener.onSuccess();
                }
            });
        }
    }


    /**
     * The last activity passed to prepare, login, pay or onResume. callbackLoginSuccess attaches
     * the float to it. It is only ever replaced, never cleared, so it may point at an activity
     * that is no longer in front.
     */
    private Activity currentActivity;

    /**
     * 登录
     *
     * @param ctx      Application context
     * @param listener 登录结果回调监听器
     */
    @Override
    public void login(final Context ctx, final MyLoginListener listener) {
        Logger.d(TAG, "login() called with: ctx = [" + ctx + "], listener = [" + listener + "]");
        // An Activity context is recorded as the main activity even if login is then refused.
        if (ctx instanceof Activity) {
            Logger.d(TAG, "login saveMainActivity: " + ctx);
            CoreUtils.saveMainActivityName((Activity) ctx);
            currentActivity = (Activity) ctx;
        }
        // Before init has succeeded, login only shows a toast; the listener is not called.
        if (!isInitSuccess()) {
            showToast(ResourceUtil.getString(ctx, "my_error_not_init"));
            return;
        }
        // A second login while one is running is dropped with only a warning log. Its listener is
        // not stored and not called.
        synchronized (loginLock) {
            if (loggingIn) {
                Logger.w(TAG, "login: 正在登录, 请勿重复...");
                return;
            }
            loggingIn = true;
        }
        // Clears loggingIn after the 3000L delay, whatever the outcome, so a login screen left
        // open does not block a later login call. callbackLoginSuccess,
        // callbackLoginCancelWithData and callbackLogout also clear it.
        BoundedExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (loggingIn) {
                    loggingIn = false;
                }
            }
        }, 3000L, true);
        // Set before doLogin, so every result of this attempt is reported to this listener.
        this.loginListener = listener;
        doLogin(ctx);
    }

    /**
     * Chooses how to log in. The manual login screen opens when login is blocked or auto-login is
     * disabled. Otherwise auto-login uses saved credentials, then the first stored account in the
     * local database, and finally registration.
     */
    private void doLogin(Context ctx) {
        Logger.d(TAG, "doLogin() called with: ctx = [" + ctx + "]");
        StatsReporter.reportLoginStart(ctx);
        if (CoreUtils.isLoginBlocked()) {
            LoginActivity.start(ctx);
            return;
        }
        // 禁止自动登录
        if (DataManager.getInstance().getGlobalData(ctx).isDisableAutoLogin()) {
            // 打开登录界面
            LoginActivity.start(ctx);
            return;
        }
        // 获取上一次登录方式
        int lastLoginType = PreferenceHelper.getInstance(ctx).getInt(SdkConstants.PrefKeys.USER_LOGIN_TYPE_KEY, 0);
        // Saved type 3 tries the stored tourist account first. If none is stored, the type is
        // treated as 0 and the saved username and password are read instead.
        if (lastLoginType == 3) {
            TouristInfo touristInfo = TouristInfo.getLocalTouristInfo(ctx);
            if (touristInfo != null) {
                // 存在本地游客账号
                AutoLoginActivity.start(
                        ctx,
                        touristInfo.getUsername(),
                        touristInfo.getPassword(),
                        AutoLoginActivity.TYPE_TOURIST);
                return;
            } else {
                // 本地游客账号不存在时使用普通账号登录
                lastLoginType = 0;
            }
        }
        Logger.d(TAG, "doLogin: lastLoginMethod = %d", lastLoginType);
        String username;
        String password;
        // Type 0 reads the saved username and password. Any other type, for example 1 or 2, reads
        // the saved SMS phone and token.
        if (lastLoginType == 0) {
            // 获取上一次用户名、密码
            username = PreferenceHelper.getInstance(ctx).getString(SdkConstants.PrefKeys.USERNAME_KEY, "");
            password = PreferenceHelper.getInstance(ctx).getString(SdkConstants.PrefKeys.PASSWORD, "");
        } else {
            // 获取上一次手机号、验证码
            username = PreferenceHelper.getInstance(ctx).getString(SdkConstants.PrefKeys.SMS_LOGIN_PHONE_KEY, "");
            password = PreferenceHelper.getInstance(ctx).getString(SdkConstants.PrefKeys.SMS_LOGIN_TOKEN_KEY, "");
        }
        // If either value is empty, the first entry in the account database is used instead. For
        // that entry, type 1 supplies a password and any other type supplies a token.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            // 当前步骤无法获取到用户名或密码，从数据库获取
            AccountDatabase accountDatabase = new AccountDatabase(ctx);
            List<AccountInfo> accountList = accountDatabase.getAccounts();
            // A null or empty account list means no account can be used, so registration starts
            // instead of login.
            if (accountList != null && !accountList.isEmpty()) {
                // 数据库中有帐号，并取第一个帐号
                AccountInfo info = accountList.get(0);
                int lastType = info.getType();
                Logger.d(TAG, "doLogin: lastType = %d", lastType);
                if (lastType == 1) {
                    username = info.getUsername();
                    password = info.getPassword();
                } else {
                    username = info.getUsername();
                    password = info.getToken();
                }
                // If the stored entry is also incomplete, the manual login screen opens instead of
                // auto-login.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    // 数据库中帐号有问题，无帐号可用，开始界面登录
                    LoginActivity.start(ctx);
                } else {
                    // Here type 1 maps to a normal auto-login and every other type maps to a phone
                    // auto-login.
                    AutoLoginActivity.start(
                            ctx,
                            username,
                            password,
                            lastType == 1 ? AutoLoginActivity.TYPE_NORMAL : AutoLoginActivity.TYPE_PHONE);
                }
            } else {
                // 数据库中无帐号，无帐号可用，开始注册
                if (AccountConfigManager.getInstance().isQuickRegisterEnabled() &&
                        DataManager.getInstance().getInitData(ctx).getRegViewMode() == 1) {
                    // Quick register is used only when config enables it and the init data's
                    // registration view mode is 1. Otherwise the full register screen opens.
                    AccountManager.startQuickRegister(ctx);
                } else {
                    RegisterActivity.start(ctx);
                }
            }
        } else {
            // Saved credentials are present: types 1 and 2 auto-login as phone, and type 0
            // auto-logins as normal. For example, saved type 2 with a phone and token present goes
            // to TYPE_PHONE.
            AutoLoginActivity.start(
                    ctx,
                    username,
                    password,
                    lastLoginType == 1 || lastLoginType == 2 ? AutoLoginActivity.TYPE_PHONE : AutoLoginActivity.TYPE_NORMAL);
        }
    }

    /**
     * Runs the post-login chain: unread message check, verification, login notice, message check,
     * and finally the success callback to the game. Each step starts only when the one before it
     * calls back.
     */
    public void onLoginSuccess(
            final Context ctx,
            final boolean registerSuccess,
            final int accountState) {
        Logger.d(TAG, "onLoginSuccess() called with: ctx = [" + ctx + "]"
                + ", isQuickRegister = [" + registerSuccess + "]"
                + ", accountState = [" + accountState + "]");
        UserData userData = DataManager.getInstance().getUserData(ctx);
        // A tourist without authentication skips the unread-message check. Every other user runs
        // it, with no callback to wait for.
        if (!userData.isTourist() || userData.isAuth()) {
            // 检查未读消息
            checkUnReadMsg(ctx);
        }
        StatsReporter.reportLoginSuccess(ctx);
        VerifyManager.getInstance().checkVerifyRequired(
                ctx,
                accountState,
                registerSuccess,
                new SimpleCallback() {
                    @Override
                    public void callback(Object obj) {
                        onVerified((MyVerifyInfo) obj);
                    }

                    // verifyInfo is not used here; the chain goes on as soon as verification calls
                    // back.
                    public void onVerified(MyVerifyInfo verifyInfo) {
                        StatsReporter.reportVerifyDone(ctx);
                        checkLoginNotice(ctx, accountState);
                    }
                });
    }

    private void checkUnReadMsg(Context ctx) {
        Logger.d(TAG, "checkUnReadMsg() called with: ctx = [" + ctx + "]");
        MessageManager.checkUnReadMsg(ctx, null);
    }

    private void checkLoginNotice(final Context ctx, final int accountState) {
        Logger.d(TAG, "checkLoginNotice() called with: ctx = [" + ctx + "]"
                + ", accountState = [" + accountState + "]");
        // accountState 1 or 2 marks this notice check as a quick-account check, through
        // isQuickAccountState.
        NoticeManager.getInstance().checkLoginNotice(
                ctx,
                isQuickAccountState(accountState),
                new SimpleCallback() {
                    @Override
                    public void callback(Object obj) {
                        onLoginNoticeChecked((Void) obj);
                    }

                    public void onLoginNoticeChecked(Void aVoid) {
                        checkMsg(ctx, accountState);
                    }
                });
    }

    private void checkMsg(final Context ctx, final int accountState) {
        Logger.d(TAG, "checkMsg() called with: ctx = [" + ctx + "]"
                + ", accountState = [" + accountState + "]");
        // In async mode the message check runs on the TaskExecutor and the game is told of success
        // at once. In sync mode, success is reported only after checkMsgInner's message check
        // finishes.
        if (AccountConfigManager.getInstance().isAsyncMsgEnabled()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    checkMsgInner(ctx, accountState, true);
                }
            });
            callbackLoginSuccess(ctx, accountState);
        } else {
            checkMsgInner(ctx, accountState, false);
        }
    }

    /**
     * asyncMsg says whether the success callback has already been sent. This method calls
     * callbackLoginSuccess only when it is false, so the game is not told of success twice.
     */
    private void checkMsgInner(
            final Context ctx,
            final int accountState,
            final boolean asyncMsg) {
        Logger.d(TAG, "checkMsgInner() called with: ctx = [" + ctx + "]"
                + ", accountState = [" + accountState + "]"
                + ", async = [" + asyncMsg + "]");
        // 检查未读消息
        UserData userData = DataManager.getInstance().getUserData(ctx);
        boolean tourist = userData.isTourist();
        // Tourists without authentication skip the message check entirely. In sync mode this is
        // where their login success is reported.
        if (tourist && !userData.isAuth()) {
            if (!asyncMsg) {
                callbackLoginSuccess(ctx, accountState);
            }
            return;
        }
        StatsReporter.reportMsgCheckStart(ctx);
        MessageManager.getInstance().checkMsg(ctx, new SimpleCallback() {
            @Override
            public void callback(Object obj) {
                onMsgChecked((Void) obj);
            }

            public void onMsgChecked(Void aVoid) {
                StatsReporter.reportMsgCheckDone(ctx);
                if (!asyncMsg) {
                    callbackLoginSuccess(ctx, accountState);
                }
            }
        });
    }

    /**
     * Ends the login flow: clears loggingIn, builds the user info, reports the event, closes the
     * loading view, updates the float on currentActivity, then posts onSuccess.
     */
    private void callbackLoginSuccess(Context ctx, int accountState) {
        Logger.d(TAG, "callbackLoginSuccess() called with: ctx = [" + ctx + "]"
                + ", accountState = [" + accountState + "]");
        loggingIn = false;
        UserData userData = DataManager.getInstance().getUserData(ctx);
        // Built on the calling thread before posting, so the listener sees the user data as it was
        // when login finished.
        final MyUserInfo info = new MyUserInfo(
                userData.getOpenId(),
                userData.getUsername(),
                userData.getToken(),
                accountState,
                userData.isAuth(),
                userData.getBirthday(),
                userData.isTourist());
        StatsReporter.reportLoginCallback(ctx);
        LoadingManager.getInstance().dismiss(ctx);
        // refreshFloatView destroys the float instead of attaching it when it is unavailable, not
        // allowed for the activity, or disabled by config.
        refreshFloatView(currentActivity);
        if (loginListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onSuccess(info);
                }
            });
        }
    }

    /**
     * Cancel that keeps the stored user data.
     */
    public void callbackLoginCancel() {
        callbackLoginCancelWithData(false);
    }

    /**
     * When removeUserData is true, the stored user data is cleared and the float destroyed, as on
     * logout. onCancel is posted in both cases.
     */
    public void callbackLoginCancelWithData(boolean removeUserData) {
        Logger.d(TAG, "callbackLoginCancel() called with: clearUserData = [" + removeUserData + "]");
        loggingIn = false;
        StatsReporter.reportLoginCancel(CoreUtils.getContext());
        if (removeUserData) {
            DataManager.getInstance().clearUserData(CoreUtils.getContext());
            FloatWindow.getInstance().destroy();
        }
        if (loginListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onCancel();
                }
            });
        }
    }

    /**
     * Clears loggingIn and removes the float. With no login listener the game cannot be told of
     * the logout, so a dialog with the switch-account failure text offers only an exit button.
     */
    public void callbackLogout() {
        Logger.d(TAG, "callbackLogout() called");
        loggingIn = false;
        FloatWindow.getInstance().destroy();
        if (loginListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onLogout();
                }
            });
        } else {
            String msg = ResourceUtil.getString(CoreUtils.getContext(), "my_switch_account_fail");
            String btn = ResourceUtil.getString(CoreUtils.getContext(), "my_exit_game");
            DialogManager.getInstance().showDialog(CoreUtils.getContext(), null, msg, null, null, btn,
                    new DialogManager.DialogCallback() {
                        @Override
                        public void onDialogReady(Activity activity) {
                            activity.finish();
                            // Exiting here goes through forceExit, so destroy runs before the
                            // process ends.
                            forceExit(CoreUtils.getContext());
                        }
                    });
        }
    }

    /**
     * 注销
     *
     * @param ctx Application context
     */
    @Override
    public void switchAccount(final Context ctx) {
        // If no user is logged in, logout is reported at once, with no server call and no loading
        // screen.
        if (!DataManager.getInstance().isUserLoggedIn(ctx)) {
            callbackLogout();
            return;
        }
        // 更新 UI 之前必须取回到 UI 线程
        CoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ctx instanceof Activity) {
                    LoadingManager.getInstance().show((Activity) ctx);
                } else {
                    LoadingManager.getInstance().showLoadingActivity(ctx);
                }
                // Both outcomes close the loading view the same way it was opened. Only success
                // reports the logout to the game; an error just shows its message as a toast.
                AccountManager.switchAccount(ctx, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (ctx instanceof Activity) {
                            LoadingManager.getInstance().hide();
                        } else {
                            LoadingManager.getInstance().dismiss(ctx);
                        }
                        callbackLogout();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (ctx instanceof Activity) {
                            LoadingManager.getInstance().hide();
                        } else {
                            LoadingManager.getInstance().dismiss(ctx);
                        }
                        showToast(errMsg);
                    }
                });
            }
        });
    }

    @Override
    public void collectData(
            final Context ctx,
            int gameState,
            String roleAreaID,
            String roleName,
            String roleLevel,
            String extra) {
        Logger.d(TAG, "collectData() called with: ctx = [" + ctx + "]"
                + ", dataType = [" + gameState + "]"
                + ", serverID = [" + roleAreaID + "]"
                + ", roleName = [" + roleName + "]"
                + ", roleLevel = [" + roleLevel + "]"
                + ", extra = [" + extra + "]");
        // Data is dropped silently before init succeeds. No callback is passed to submitData, so
        // its result is never checked here.
        if (!isInitSuccess()) {
            return;
        }
        CollectInfo collectInfo = new CollectInfo();
        collectInfo.setType(gameState);
        collectInfo.setServerId(roleAreaID);
        collectInfo.setRoleName(roleName);
        collectInfo.setRoleLevel(roleLevel);
        collectInfo.setExtend(extra);
        AccountManager.submitData(ctx, collectInfo, null);
    }

    /**
     * 进入用户中心
     *
     * @param ctx Application context
     */
    @Override
    public void go2UserCenter(Context ctx) {
        Logger.d(TAG, "go2UserCenter() called with: ctx = [" + ctx + "]");
        // Each refusal shows a toast and returns; the user center opens only when init has
        // succeeded and a user is logged in.
        if (!isInitSuccess()) {
            showToast(ResourceUtil.getString(ctx, "my_error_not_init"));
            return;
        }
        if (!DataManager.getInstance().isUserLoggedIn(ctx)) {
            showToast(ResourceUtil.getString(ctx, "my_error_not_login"));
            return;
        }
        UserCenterActivity.start(ctx);
    }

    /**
     * The getter reads the volatile flag, so a value set on a callback thread is seen here.
     */
    private boolean isInitSuccess() {
        return this.initSuccess;
    }

    /**
     * 支付
     *
     * @param ctx      Application context
     * @param price    平台支付金额
     * @param serverID 游戏服务器 ID
     * @param extInfo  订单信息
     * @param subject  商品描述
     * @param listener 支付结果回调监听器
     */
    @Override
    public void pay(
            final Context ctx,
            final int price,
            final String serverID,
            final String extInfo,
            final String subject,
            final MyPayListener listener) {
        Logger.d(TAG, "pay() called with: ctx = [" + ctx + "]"
                + ", price = [" + price + "]"
                + ", serverId = [" + serverID + "]"
                + ", order = [" + extInfo + "]"
                + ", desc = [" + subject + "]"
                + ", listener = [" + listener + "]");
        // As in login, an Activity context is recorded even if the payment is then refused.
        if (ctx instanceof Activity) {
            Logger.d(TAG, "pay saveMainActivity: " + ctx);
            CoreUtils.saveMainActivityName((Activity) ctx);
            currentActivity = (Activity) ctx;
        }
        // Unlike login, each refusal here also posts onFail, so the game is always answered.
        if (!isInitSuccess()) {
            showToast(ResourceUtil.getString(ctx, "my_error_not_init"));
            if (listener != null) {
                CoreUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
            return;
        }
        if (!DataManager.getInstance().isUserLoggedIn(ctx)) {
            showToast(ResourceUtil.getString(ctx, "my_error_not_login"));
            if (listener != null) {
                CoreUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
            return;
        }
        // A second payment while one is running gets onFail on its own listener. payListener keeps
        // the listener of the running payment.
        synchronized (payLock) {
            if (paying) {
                Logger.w(TAG, "pay: 正在支付, 请勿重复, 拦截: " + extInfo);
                if (listener != null) {
                    CoreUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
                return;
            }
            paying = true;
        }
        // Clears paying after the 5000L delay in case no result callback ever arrives.
        BoundedExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (paying) {
                    paying = false;
                }
            }
        }, 5000L, true);
        // Stored only after every check passes, so a rejected call never replaces the listener of
        // a running payment.
        payListener = listener;
        // The flag is reset to false at the start of every accepted payment.
        PreferenceHelper.getInstance(ctx).putBoolean(SdkConstants.PrefKeys.PAY_NO_CALLBACK_KEY, false);
        VerifyManager.getInstance().verifyForAction(
                ctx,
                VerifyManager.VERIFY_TYPE_PAY,
                new SimpleCallback() {
                    @Override
                    public void callback(Object obj) {
                        onVerified((MyVerifyInfo) obj);
                    }

                    // The pay screen opens only after pay-type verification calls back; verifyInfo
                    // itself is ignored.
                    public void onVerified(MyVerifyInfo verifyInfo) {
                        PayCenterActivity.start(ctx, price, serverID, extInfo, subject);
                    }
                });
    }

    /**
     * Each result callback clears paying before posting, so the game may start another payment
     * from inside the listener.
     */
    public void callbackPaySuccess() {
        Logger.d(TAG, "callbackPaySuccess() called: listener: " + this.payListener);
        paying = false;
        if (this.payListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payListener.onSuccess();
                }
            });
        }
    }

    public void callbackPayCancel() {
        Logger.d(TAG, "callbackPayCancel() called: listener: " + this.payListener);
        paying = false;
        if (this.payListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payListener.onCancel();
                }
            });
        }
    }

    /**
     * Package-private fail hook; it reports to whatever payListener holds at the time of the call.
     */
    void callbackPayFail() {
        Logger.d(TAG, "callbackPayFail() called: listener: " + this.payListener);
        notifyPayFail(this.payListener);
    }

    /**
     * Takes the listener as a parameter, so the same fail path could serve a listener other than
     * the stored one. Here it always gets payListener.
     */
    private void notifyPayFail(final MyPayListener listener) {
        Logger.d(TAG, "callbackPayFail() called: listener: " + listener);
        paying = false;
        if (listener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail();
                }
            });

        }
    }

    /**
     * 退出游戏
     *
     * @param ctx      Application context
     * @param listener 退出结果回调监听器
     */
    @Override
    public void exit(Context ctx, MyExitListener listener) {
        Logger.d(TAG, "exit() called with: ctx = [" + ctx + "], listener = [" + listener + "]");
        // Stored before the init check, so the early exit path below reaches this listener too.
        this.exitListener = listener;
        // Without init, the game is told at once to run its own exit.
        if (!isInitSuccess()) {
            callbackExitByCp();
            return;
        }
        InitData initData = DataManager.getInstance().getInitData(ctx);
        // Ads flag 1 shows the SDK exit screen. Any other value sends the exit straight back to
        // the game through exitByCp.
        boolean enableExitAd = initData.getAdsFlag() == 1;
        if (enableExitAd) {
            ExitActivity.start(ctx);
        } else {
            callbackExitByCp();
        }
    }

    private void callbackExitByCp() {
        Logger.d(TAG, "callbackExitByCP() called");
        if (this.exitListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitListener.exitByCp();
                }
            });
        }
    }

    /**
     * Public counterpart to callbackExitByCp; it tells the game that the SDK side handled the
     * exit.
     */
    public void callbackExitBySdk() {
        Logger.d(TAG, "callbackExitBySDK() called");
        if (this.exitListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitListener.exitBySDK();
                }
            });
        }
    }

    /**
     * 验证
     *
     * @param ctx      Application context
     * @param callback 验证结果回调
     */
    @Override
    public void verify(
            Context ctx,
            final SimpleCallback<MyVerifyInfo> callback) {
        Logger.d(TAG, "verify() called with: ctx = ["
                + ctx + "], callback = [" + callback + "]");
        // Unlike most entry points, this does not check init or login state. The identity result
        // is posted to the game's callback on the UI thread, and a null callback just drops it.
        VerifyManager.getInstance().requestIdentityInfo(
                ctx,
                new SimpleCallback() {
                    @Override
                    public void callback(Object obj) {
                        onVerified((MyVerifyInfo) obj);
                    }

                    public void onVerified(final MyVerifyInfo verifyInfo) {
                        if (callback != null) {
                            CoreUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.callback(verifyInfo);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 查询绑定奖励
     *
     * @param activity   平台界面调出时 Activity 对象
     * @param superAppId 聚合平台应用 ID
     * @param roleId     游戏中的角色ID
     * @param areaId     游戏中的区服ID
     * @param listener   奖励查询和领取结果回调监听器
     */
    @Override
    public void checkBindReward(
            Activity activity,
            String superAppId,
            String roleId,
            String areaId,
            MyRewardListener listener) {
        Logger.d(TAG, "checkBindReward() called with: "
                + "activity = [" + activity + "]"
                + ", superAppId = [" + superAppId + "]"
                + ", roleId = [" + roleId + "]"
                + ", serverId = [" + areaId + "]"
                + ", listener = [" + listener + "]");
        // Stored before the checks, so callbackBindRewardFail below can report each refusal to it.
        bindRewardListener = listener;
        if (!isInitSuccess()) {
            callbackBindRewardFail(ResourceUtil.getString(activity, "my_error_not_init"));
            return;
        }
        if (!DataManager.getInstance().isUserLoggedIn(activity)) {
            callbackBindRewardFail(ResourceUtil.getString(activity, "my_error_not_login"));
            return;
        }
        ActionManager.getInstance().startBindReward(activity, superAppId, roleId, areaId);
    }

    /**
     * 查询实名认证奖励
     *
     * @param activity   平台界面调出时 Activity 对象
     * @param superAppId 聚合平台应用 ID
     * @param roleId     游戏中的角色ID
     * @param areaId     游戏中的区服ID
     * @param listener   奖励查询和领取结果回调监听器
     */
    @Override
    public void checkVerifyReward(Activity activity,
                                  String superAppId,
                                  String roleId,
                                  String areaId,
                                  MyRewardListener listener) {
        Logger.d(TAG, "checkVerifyReward() called with: "
                + "activity = [" + activity + "]"
                + ", superAppId = [" + superAppId + "]"
                + ", roleId = [" + roleId + "]"
                + ", serverId = [" + areaId + "]"
                + ", listener = [" + listener + "]");
        // Stored before the checks, so callbackVerifyRewardFail below can report each refusal to
        // it.
        verifyRewardListener = listener;
        if (!isInitSuccess()) {
            callbackVerifyRewardFail(ResourceUtil.getString(activity, "my_error_not_init"));
            return;
        }
        if (!DataManager.getInstance().isUserLoggedIn(activity)) {
            callbackVerifyRewardFail(ResourceUtil.getString(activity, "my_error_not_login"));
            return;
        }
        ActionManager.getInstance().startVerifyReward(activity, superAppId, roleId, areaId);
    }

    /**
     * Package-private result hooks for the bind reward. Each posts to the listener from the latest
     * checkBindReward call and does nothing when that listener is null.
     */
    void callbackBindRewardComplete() {
        Logger.d(TAG, "callbackBindRewardComplete: ");
        if (bindRewardListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindRewardListener.onCompleted();
                }
            });

        }
    }

    void callbackBindRewardFail(final String errMsg) {
        Logger.w(TAG, "callbackBindRewardFail: msg: " + errMsg);
        if (bindRewardListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindRewardListener.onFail(errMsg);
                }
            });

        }
    }

    /**
     * Same pattern for the verify reward, using the listener from the latest checkVerifyReward
     * call.
     */
    void callbackVerifyRewardComplete() {
        Logger.d(TAG, "callbackVerifyRewardComplete: ");
        if (verifyRewardListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    verifyRewardListener.onCompleted();
                }
            });
        }
    }

    void callbackVerifyRewardFail(final String errMsg) {
        Logger.w(TAG, "callbackVerifyRewardFail: msg: " + errMsg);
        if (verifyRewardListener != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    verifyRewardListener.onFail(errMsg);
                }
            });
        }
    }

    /**
     * 获取OAID
     *
     * @param context Application context
     * @return OAID
     */
    @Override
    public String getOAID(Context context) {
        // Delegates to CoreUtils; in this class the OAID is saved only by initDevice.
        return CoreUtils.getOAID(context);
    }

    /**
     * 获取聚合平台红包功能开启状态
     *
     * @param context Application context
     * @return 返回聚合平台红包功能开启状态
     */
    @Override
    public boolean isRedPacketsEnabled(Context context) {
        // Reads the init data without checking initSuccess.
        InitData initData = DataManager.getInstance().getInitData(context);
        return initData.isEnableRedPacket();
    }

    /**
     * 显示聚合平台红包功能
     *
     * @param activity Activity对象
     * @param config   红包配置参数
     */
    @Override
    public void showRedPackets(Activity activity, RedPacketConfig config) {
        // Checks run in order and the first failure ends the call: null config, init, the feature
        // flag, login with a CP open id, then the server and role ids. Toasts and checks use the
        // global context, not the given activity.
        Logger.d(TAG, "showRedPackets() called with: activity = [" + activity + "], config = [" + config + "]");
        if (config == null) {
            showToast(getString("my_string_error_request_param"));
            return;
        }
        if (!isInitSuccess()) {
            showToast(getString("my_error_not_init"));
            return;
        }
        if (!DataManager.getInstance().getInitData(CoreUtils.getContext()).isEnableRedPacket()) {
            // A disabled feature only logs; the player sees no toast.
            Logger.d(TAG, "showRedPackets: RedPacket function is disabled!");
            return;
        }
        if (!DataManager.getInstance().isUserLoggedIn(CoreUtils.getContext()) || TextUtils.isEmpty(config.getCpOpenId())) {
            showToast(getString("my_error_not_login"));
            return;
        }
        if (TextUtils.isEmpty(config.getServerId()) || TextUtils.isEmpty(config.getRoleId())) {
            showToast(getString("my_error_no_server_or_role"));
            return;
        }
        RedPacketActivity.start(activity, config);
    }

    /**
     * SDK销毁
     *
     * @param ctx Application context
     */
    @Override
    public void destroy(final Context ctx) {
        // Removes the float and clears the init and pay busy flags. initSuccess, loggingIn and the
        // stored listeners are left as they are.
        Logger.d(TAG, "destroy() called with: ctx = [" + ctx + "]");
        FloatWindow.getInstance().destroy();
        initing = false;
        paying = false;
    }

    /**
     * 上报错误日志
     *
     * @param ctx  Application context
     * @param msgs 错误信息文本
     */
    public void reportErrorLogs(final Context ctx, String msgs) {
        Logger.d(TAG, "reportErrorLogs() called with: ctx = [" + ctx + "], logs = [" + msgs + "]");
        // Sends the text as a log report, passing 0 and no callback.
        StatsReporter.reportLog(ctx, 0, msgs, null);
    }

    /**
     * 浮标点击事件
     *
     * @param ctx Application context
     */
    public void onFloatClick(Context ctx) {
        Logger.d(TAG, "onFloatClick() called with: ctx = [" + ctx + "]");
        // Ignored unless init has succeeded and a user is logged in.
        if (!isFloatAvailable(ctx)) {
            Logger.w(TAG, "onFloatClick: unavailable");
            return;
        }
        StatsReporter.reportFloatClick(ctx);
        // The mark is set before the item is rebuilt.
        DataManager.getInstance().getGlobalData(ctx).setRemoveFloatMark(true);
        FloatItem item = FloatItemFactory.createFloatItem(ctx);
        FloatWindow.getInstance().update(item);
    }

    /**
     * 更新浮标项
     *
     * @param ctx       Application context
     * @param expandId 浮标项 id
     */
    public void updateFloatItem(final Context ctx, final int expandId) {
        Logger.d(TAG, "updateFloatItem() called with: ctx = [" + ctx + "], itemId = [" + expandId + "]");
        // Starts a new plain thread on each call, builds the item on it, and updates the window
        // from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FloatItem item = FloatItemFactory.createFloatItemById(ctx, expandId);
                FloatWindow.getInstance().update(item);
            }
        }).start();
    }

    public void refreshFloat() {
        FloatItemFactory.refresh();
    }

    /**
     * 浮标项点击事件
     *
     * @param ctx        Application context
     * @param itemId 浮标项功能的id
     */
    public void onFloatItemClick(final Context ctx, final int itemId) {
        Logger.d(TAG, "onFloatItemClick() called with: ctx = [" + ctx + "], itemId = [" + itemId + "]");
        // A null context is ignored before the availability check, which would otherwise pass it
        // to DataManager.
        if (ctx == null) {
            return;
        }
        if (!isFloatAvailable(ctx)) {
            Logger.w(TAG, "onFloatItemClick: unavailable");
            return;
        }
        // Ids 0 to 2 open the user center on the tab with the same index, 3 opens the voucher
        // screen and 5 opens help. Any other id, including 4, does nothing beyond the log.
        switch (itemId) {
            case 0:
                StatsReporter.reportAccountClick(ctx, true);
                UserCenterActivity.start(ctx, 0);
                break;
            case 1:
                StatsReporter.reportMessageClick(ctx, true);
                UserCenterActivity.start(ctx, 1);
                break;
            case 2:
                StatsReporter.reportGiftClick(ctx, true);
                UserCenterActivity.start(ctx, 2);
                break;
            case 3:
                StatsReporter.reportVoucherClick(ctx, true);
                // 卡券
                QueryVoucherActivity.start(ctx);
                break;
            case 5:
                StatsReporter.reportHelpClick(ctx, true);
                HelpActivity.start(ctx);
                break;
        }
    }

    /**
     * The float is destroyed, not just hidden, when init or login is missing, the activity does
     * not allow it, or config disables it. A null item from the factory only hides it.
     */
    private void refreshFloatView(Activity activity) {
        if (!isFloatAvailable(activity) || !CoreUtils.isFloatAllowed(activity)
                || AccountConfigManager.getInstance().isFloatDisabled()) {
            FloatWindow.getInstance().destroy();
            return;
        }
        FloatItem item = FloatItemFactory.createFloatItem(activity);
        if (item != null) {
            FloatWindow.getInstance().attach(activity, item);
        } else {
            FloatWindow.getInstance().hide();
        }
    }

    /**
     * Hides the float and keeps it, so refreshFloatView can attach it again later.
     */
    private void hideFloat() {
        FloatWindow.getInstance().hide();
    }

    private boolean isFloatAvailable(Context ctx) {
        // Available means init has succeeded and a user is logged in; the login check is repeated
        // only for the log line.
        boolean available = isInitSuccess() && DataManager.getInstance().isUserLoggedIn(ctx);
        Logger.d(TAG,
                "isFloatAvailable ctx: %s, available: %b, isInitSuccess: %b, isLogin: %b",
                ctx,
                available,
                isInitSuccess(),
                DataManager.getInstance().isUserLoggedIn(ctx));
        return available;
    }

    /**
     * Clears DataManager's cache, fills the global data for a fresh init, then saves it, so values
     * from an earlier init do not carry over.
     */
    private void saveInitParams(
            Context ctx,
            String appId,
            String signKey,
            String packetId,
            int debugMode,
            String superAppId,
            boolean enableFCM,
            int superChannelId) {
        DataManager.getInstance().clearCacheAndSetPluginMode(ctx, false);
        GlobalData globalData = DataManager.getInstance().getGlobalData(ctx);
        globalData.setVersionInfo(buildSdkInfo(ctx));
        globalData.setAppId(appId);
        globalData.setSignKey(signKey);
        // A packet id read from assets takes priority. The packetId argument is used only when
        // that value is empty.
        String assetsPacketId = CoreUtils.readPkIdFromAssets(ctx);
        globalData.setPacketId(TextUtils.isEmpty(assetsPacketId) ? packetId : assetsPacketId);
        // debugMode 0 enables debug mode; any other value disables it, so 1 gives false.
        globalData.setDebug(debugMode == 0);
        globalData.setSuperAppId(superAppId);
        globalData.setSuperChannelId(superChannelId);
        globalData.setSuperEnableFCM(enableFCM);
        globalData.setScreenOrientation(CoreUtils.getOrientation(ctx));
        // 重置配置: 是否禁止自动登录
        globalData.setDisableAutoLogin(false);
        DataManager.getInstance().saveCache(ctx);
        AccountManager.setEnabled(false);
    }

    /**
     * App version data comes from the host package at runtime. The SDK version fields are fixed
     * values, and 569 here is the same value getSdkVersion returns.
     */
    private SdkInfo buildSdkInfo(Context ctx) {
        SdkInfo sdkInfo = new SdkInfo();
        sdkInfo.setAppVersionCode(DeviceInfoUtils.getVersionCode(ctx));
        sdkInfo.setAppVersionName(DeviceInfoUtils.getVersionName(ctx));
        sdkInfo.setHostVersionCode(569);
        sdkInfo.setHostVersionName("5.6.9");
        sdkInfo.setHostSubVersionCode(269);
        sdkInfo.setPluginVersionCode(269);
        sdkInfo.setHostPackageName(ctx.getPackageName());
        sdkInfo.setHostApplicationName(ApkUtils.getAppName(ctx));
        return sdkInfo;
    }

    /**
     * destroy runs before the process ends, so the float is removed and the busy flags are
     * cleared.
     */
    public void forceExit(Context ctx) {
        Logger.d(TAG, "forceExit() called with: ctx = [" + ctx + "]");
        destroy(ctx);
        ApkUtils.exitProcess(ctx);
    }

    /**
     * SdkApi hook, separate from the empty onActivityResumed. It records the activity and decides
     * again whether the float should show on it.
     */
    @Override
    public void onResume(Activity activity) {
        currentActivity = activity;
        refreshFloatView(activity);
    }

    @Override
    public int getSdkVersion(Context context) {
        return 569;

    }

    /**
     * Hides rather than destroys the float, so the next onResume can show it again.
     */
    @Override
    public void onPause(Activity activity) {
        hideFloat();
    }

    /**
     * Only SDK activities restore state. A recreated SDK screen brings initSuccess and the float's
     * hidden flag back from its Bundle, so a new instance of this singleton regains them.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (!CoreUtils.isSdkActivity(activity)) {
            return;
        }
        if (bundle != null && bundle.containsKey(SdkConstants.StateKeys.INIT_SUCCESS_KEY)) {
            this.initSuccess = bundle.getBoolean(SdkConstants.StateKeys.INIT_SUCCESS_KEY);
            boolean isFloatHidden = bundle.getBoolean(SdkConstants.StateKeys.FLOAT_HIDDEN_KEY);
            FloatWindow.getInstance().setHidden(isFloatHidden);
            Logger.d(
                    TAG,
                    "restore state: isInitSuccess = %b, isFloatHidden = %b, activity: %s",
                    this.initSuccess,
                    isFloatHidden,
                    activity);
        }
    }

    /**
     * The remaining lifecycle callbacks are left empty; only create and save-state are used.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // State is written only after init has succeeded and only for SDK activities, so
        // onActivityCreated finds the key only in that case.
        if (!this.initSuccess || !CoreUtils.isSdkActivity(activity)) {
            return;
        }
        bundle.putBoolean(SdkConstants.StateKeys.INIT_SUCCESS_KEY, this.initSuccess);
        bundle.putBoolean(SdkConstants.StateKeys.FLOAT_HIDDEN_KEY, FloatWindow.getInstance().isHidden());
        Logger.d(
                TAG,
                "save state: isInitSuccess = %b, isFloatHidden = %b, activity: %s",
                this.initSuccess,
                FloatWindow.getInstance().isHidden(),
                activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * May return null, or an activity that is no longer in front, since the field is only ever
     * replaced.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Toasts from this class always use the long duration.
     */
    private void showToast(String msg) {
        showToastMessage(msg, true);
    }

    private void showToastMessage(String msg, boolean longDuration) {
        // An empty or null message shows no toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.show(CoreUtils.getContext(), msg, longDuration);
    }

    private String getString(String keyId) {
        return ResourceUtil.getString(CoreUtils.getContext(), keyId);
    }

    private String getFormattedString(String keyId, Object... args) {
        return ResourceUtil.formatString(CoreUtils.getContext(), keyId, args);
    }

    /**
     * States 1 and 2 count as quick accounts; any other value does not.
     */
    private boolean isQuickAccountState(int state) {
        return state == 1
                || state == 2;
    }

    // 获取配置的分包号文件名
    @Override
    public String getPacketIdFileName() {
        return SdkConstants.SdkConfig.PK_ID_FILE_NAME;
    }
}

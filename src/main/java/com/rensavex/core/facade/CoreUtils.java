/*
 * Static helpers that the SDK's screens and managers share. The class holds the host RensaVexApp
 * given to setApp and a main-looper Handler built on first use. Thread-sensitive helpers run their
 * work inline when already on the main thread and post it to that handler otherwise. The rest
 * answer questions by reading state kept elsewhere: init data from DataManager, login and screen
 * settings from AccountConfigManager, and PreferenceHelper keys, several of which are written and
 * read back in pairs here (update info, OAID, main activity name, tourist verification). setApp
 * must run before getContext or showTestModeToast, which dereference the stored app.
 */
package com.rensavex.core.facade;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavex.core.activity.BaseActivity;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.bean.UpdateInfo;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.ResourceIds;
import com.rensavex.core.data.SdkConstants;
import com.rensavex.core.device.DuManager;
import com.rensavex.core.session.AccountConfigManager;
import com.rensavex.core.session.ActionManager;
import com.rensavex.core.util.ApkUtils;
import com.rensavex.core.util.DeviceInfoUtils;
import com.rensavex.core.util.DisplayUtils;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.NetworkUtils;
import com.rensavex.core.util.PhoneUtils;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.util.SystemUtils;
import com.rensavex.core.util.ToastUtils;
import com.rensavex.core.util.permission.PermissionUtils;
import com.rensavex.core.view.SDKDialog;
import com.rensavex.host.RensaVexApp;
import com.rensavex.open.SimpleCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CoreUtils {

    /**
     * Created on the first getHandler call and bound to the main looper, so every runnable posted
     * through it runs on the UI thread.
     */
    private static Handler mainHandler;

    /**
     * Null until setApp is called, so getContext throws NullPointerException before that.
     */
    private static RensaVexApp app;

    public static void setApp(RensaVexApp app) {
        CoreUtils.app = app;
    }

    public static Context getContext() {
        return app.getApplicationContext();
    }

    public static RensaVexApp getApp() {
        return app;
    }

    public static Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnUiThreadDelayed(runnable, 0L);
    }

    /**
     * A null runnable is ignored. With a zero delay on the main thread the runnable runs
     * synchronously before this returns. Any positive delay, or a call from another thread even
     * with a zero delay, posts it to the main handler, so it runs later.
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        if (delay == 0L && ApkUtils.isMainThread()) {
            runnable.run();
        } else {
            getHandler().postDelayed(runnable, delay);
        }
    }

    // 判断Service是否开启
    private static boolean isServiceRunning(Context context, String serviceName) {
        // Compares each running service's fully qualified class name with serviceName, so a simple
        // class name never matches; an empty list gives false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    // Makes each matching service intent explicit and hands it to the callback
    private static void queryServices(Context context, Intent intent, SimpleCallback<Intent> callback) {
        // Each match gets its own copy of the incoming intent with the resolved package and class
        // set, so the caller's intent stays implicit; with no matches, or a null callback, nothing
        // is delivered.
        List<ResolveInfo> resolveList = context.getPackageManager().queryIntentServices(intent, 0);
        int resolveListSize = resolveList.size();
        for (int i = 0; i < resolveListSize; i++) {
            ResolveInfo ri = resolveList.get(i);
            String packageName = ri.serviceInfo.packageName;
            String className = ri.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            Intent explicitIntent = new Intent(intent);
            explicitIntent.setComponent(component);
            if (callback != null) {
                callback.callback(explicitIntent);
            }
        }
    }

    /**
     * The only check made is for a SIM card: without one a no-SIM toast is shown and nothing else
     * happens, otherwise url is handed to PhoneUtils.call.
     */
    public static void openWithNetworkCheck(final Context context, final String url) {
        if (!DeviceInfoUtils.hasSimCard(context.getApplicationContext())) {
            ToastUtils.show(context.getApplicationContext(), ResourceUtil.getString(context, ResourceIds.StringIds.noSim));
            return;
        }
        PhoneUtils.call(context.getApplicationContext(), url);
    }

    /**
     * A null or empty label is stored as "" under the "ewlabel" key, overwriting any earlier
     * label; the toast appears only when msg is non-empty.
     */
    public static void setEwLabel(Context context, String ewlabel, String msg) {
        ewlabel = TextUtils.isEmpty(ewlabel) ? "" : ewlabel;
        PreferenceHelper.getInstance(context.getApplicationContext()).putString("ewlabel", ewlabel);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(context.getApplicationContext(), msg);
        }
    }

    /**
     * Does nothing for a null or finishing activity. On a mobile network the download waits for
     * the user: the positive button starts ApkUtils.download and then dismisses the dialog, and
     * the negative button only dismisses it. On any other network the download starts at once.
     */
    public static void downloadWithConfirm(final Activity activity, final String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (NetworkUtils.isMobileNetwork(activity)) {
            String message = ResourceUtil.getString(activity, ResourceIds.StringIds.downloadByMobileNetwork);
            String positiveText = ResourceUtil.getString(activity, ResourceIds.StringIds.sure);
            String negativeText = ResourceUtil.getString(activity, ResourceIds.StringIds.cancel);
            SDKDialog.showConfirmDialog(activity, message, positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApkUtils.download(activity, url);
                            dialog.dismiss();
                        }
                    }, negativeText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            ApkUtils.download(activity, url);
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when asked for or when context is not an Activity, because
     * Android refuses to start an activity from a non-activity context without it. Off the main
     * thread the start is posted to the main handler; unlike the Intent overloads, exceptions from
     * startActivity are not caught here.
     */
    public static void startActivity(Context context, Class<?> cls, boolean isNewTask) {
        final Intent intent = new Intent(context, cls);
        if (isNewTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (ApkUtils.isMainThread()) {
            context.startActivity(intent);
        } else {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
        }
    }

    public static void startActivity(final Context context, final Intent intent) {
        startActivity(context, intent, false);
    }

    /**
     * The flag is added to the caller's own intent object, so a reused intent keeps it. Any
     * exception from startActivity, such as no matching activity, is printed and swallowed on both
     * the inline path and the posted path.
     */
    public static void startActivity(final Context context, final Intent intent, boolean isNewTask) {
        if (isNewTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (ApkUtils.isMainThread()) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * No flags are added and exceptions are not caught; the result comes back to the given
     * activity's onActivityResult with requestCode.
     */
    public static void startActivityForResult(final Activity activity, final Intent intent, final int requestCode) {
        if (ApkUtils.isMainThread()) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(intent, requestCode);
                }
            });
        }
    }

    public static boolean isSdkFlagOne(Context context) {
        return DataManager.getInstance().getInitData(context).isSdkFlagOne();
    }

    /**
     * Compares the init data's raw flag with 2, whereas isSdkFlagOne relies on InitData's own
     * test.
     */
    public static boolean isSdkFlagTwo(Context context) {
        return DataManager.getInstance().getInitData(context).getSdkFlag() == 2;
    }

    /**
     * Lines are joined with no separator, so a file holding "ab" and "cd" on two lines yields
     * "abcd". A missing asset or any read error returns "", and try-with-resources closes the
     * reader on every path.
     */
    public static String readPkIdFromAssets(Context context) {
        String content = "";
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(
                context.getResources().getAssets().open(SdkConstants.SdkConfig.PK_ID_FILE_NAME)))) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                content += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return content;
    }

    /**
     * Lower-cases the configured value and looks for "portrait" anywhere in it, returning 2 on a
     * match and 1 otherwise, including when nothing is set. For example "sensorPortrait" gives 2
     * and "landscape" gives 1. The context argument is not used.
     */
    public static int getOrientation(Context context) {
        String orientation = AccountConfigManager.getInstance().getScreenOrientation();
        int def = 1;
        if (TextUtils.isEmpty(orientation)) {
            return def;
        }
        if (orientation.toLowerCase().contains("portrait")) {
            return 2;
        }
        return def;
    }

    public static boolean needsPacketUpdate(Context context) {

        InitData data = DataManager.getInstance().getInitData(context);
        String savedListId = PreferenceHelper.getInstance(context).getString(SdkConstants.PrefKeys.APP_PACKET_LIST_ID_KEY, "0");
        String listId = data.getPacketListId();

        // True when the server list id is non-empty, not "0" and different from the saved one, or
        // whenever packet status is 5, whatever the ids are. The saved id defaults to "0", so with
        // nothing saved a server id of "12" gives true, while "0" or an empty id gives false
        // unless the status is 5.
        return (!TextUtils.isEmpty(listId) && !listId.equals("0") && !savedListId.equals(listId)) || data.getPacketStatus() == 5;
    }

    public static boolean isLoginRequired() {
        return !AccountConfigManager.getInstance().isLoggedIn() || AccountConfigManager.getInstance().isLoginExpired();
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so it is consulted only when SystemUtils
        // reports that level or above; on older devices a destroyed activity that is not finishing
        // counts as alive.
        if (SystemUtils.isJellyBeanMr1OrAbove() && activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Shows a fixed warning toast through the application context and always returns true, so the
     * call can sit inside a boolean expression.
     */
    public static boolean showTestModeToast() {
        ToastUtils.show(getContext(), "Ew数据测试模式,切记关掉!");
        return true;
    }

    public static String getImagesDir(Context context) {
        return resolveDir(context, SdkConstants.DirPaths.IMAGES_DIR, SdkConstants.DirPaths.IMAGES_ROOT_DIR);
    }

    public static String getDownDir(Context context) {
        return resolveDir(context, SdkConstants.DirPaths.DOWN_DIR, SdkConstants.DirPaths.DOWN_ROOT_DIR);
    }

    public static String getCrashDir(Context context) {
        return resolveDir(context, SdkConstants.DirPaths.CRASH_DIR, SdkConstants.DirPaths.CRASH_ROOT_DIR);
    }

    /**
     * Uses app-specific external storage at <external files>/rensavex<subDir> when available,
     * otherwise the fixed default path.
     */
    private static String resolveDir(Context context, String subDir, String defaultPath) {
        // Starts from the fixed default and switches to the external files path only when storage
        // is reported present and getExternalFilesDir is not null, which it can be when that
        // storage is unavailable.
        String path = defaultPath;
        if (SystemUtils.hasExternalStorage(context)) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                path = externalFilesDir.getAbsolutePath() + SdkConstants.DirPaths.RENSAVEX_DIR + subDir;
            }
        }
        return path;
    }

    /**
     * Returns quietly on a null context, an empty path, a missing file or APK info that cannot be
     * read. Otherwise it stores the APK's version code and absolute path as JSON under
     * UPDATE_INFO_KEY, replacing any earlier entry, for getUpdateInfo to read back. Any exception
     * is logged, not thrown.
     */
    public static void saveUpdateInfo(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        context = context.getApplicationContext();
        try {
            final File file = new File(path);
            if (!file.exists()) {
                return;
            }
            final ApkUtils.ApkInfo apkInfo = ApkUtils.getApkInfo(context, file.getAbsolutePath());
            Logger.d(UpdateInfo.TAG, "saveUpdateInfo: AppInfo: " + apkInfo);
            if (apkInfo == null) {
                return;
            }
            UpdateInfo info = new UpdateInfo(apkInfo.getVersionCode(), file.getAbsolutePath());
            final String json = info.toJsonStr();
            PreferenceHelper.getInstance(context).putString(SdkConstants.PrefKeys.UPDATE_INFO_KEY, json);
            Logger.d(UpdateInfo.TAG, "saveUpdateInfo: UpdateInfo: " + json);
        } catch (Exception e) {
            Logger.e(UpdateInfo.TAG, "saveUpdateInfo: error: ", e);
        }
    }

    public static UpdateInfo getUpdateInfo(Context context) {
        // Reads the JSON that saveUpdateInfo wrote under the same key.
        String json = PreferenceHelper.getInstance(context).getString(SdkConstants.PrefKeys.UPDATE_INFO_KEY);
        return UpdateInfo.fromJsonStr(json);
    }

    public static String getOAID(Context context) {
        // Reads the value saveOAID stores under OAID_KEY.
        return PreferenceHelper.getInstance(context).getString(SdkConstants.SdkConfig.OAID_KEY);
    }

    public static void saveOAID(Context context, String oaid) {
        PreferenceHelper.getInstance(context).putString(SdkConstants.SdkConfig.OAID_KEY, oaid);
    }

    /**
     * Activation is recorded only as presence: any non-empty string under "activation" counts, and
     * a missing key reads as "".
     */
    public static boolean isActivated(Context context) {
        return !TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("activation", ""));
    }

    public static boolean isAppInstalled(Context context) {
        String pkn = getAppPackageName(context);
        // Returns false without asking the package manager when no package name is configured.
        if (TextUtils.isEmpty(pkn)) {
            return false;
        }
        return ApkUtils.isAppInstalled(context, pkn);
    }

    /**
     * The configured value may list several comma-separated names, and only the first is used:
     * "com.a,com.b" gives "com.a", while ",com.b" gives "" because its first entry is empty.
     */
    public static String getAppPackageName(Context context) {
        InitData data = DataManager.getInstance().getInitData(context);
        String appPkn = data.getAppPackageName();
        if (TextUtils.isEmpty(appPkn)) {
            return "";
        }
        String[] pkns = appPkn.split("\\,");
        String pknName = "";
        if (!TextUtils.isEmpty(pkns[0])) {
            pknName = pkns[0];
        }
        return pknName;
    }

    public static boolean isSdkActivity(Activity activity) {
        if (activity == null) {
            return false;
        }

        // Counts BaseActivity subclasses and any class whose fully qualified name starts with the
        // configured package prefix, so SDK screens that do not extend BaseActivity still match.
        return activity instanceof BaseActivity || activity.getClass().getName().startsWith(SdkConstants.SdkConfig.EWAN_SUPERSDK_PACKAGE);
    }

    public static void saveMainActivityName(Activity activity) {
        if (activity == null) {
            return;
        }
        PreferenceHelper.getInstance(activity).putString(SdkConstants.PrefKeys.MAIN_ACTIVITY_NAME_KEY, activity.getClass().getName());
    }

    /**
     * A name from AccountConfigManager takes precedence; the one saved by saveMainActivityName is
     * used only when that is empty.
     */
    public static String getMainActivityName(Context context) {
        String name = AccountConfigManager.getInstance().getMainActivityName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return PreferenceHelper.getInstance(context).getString(SdkConstants.PrefKeys.MAIN_ACTIVITY_NAME_KEY);
    }

    public static boolean isMainActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        String name = getMainActivityName(activity);
        // Compares fully qualified class names, so an unset name (null) never matches.
        return TextUtils.equals(name, activity.getClass().getName());
    }

    public static boolean isTouristVerified(Context context) {

        // Reads the flag that setTouristVerified writes under TOURIST_VERIFIED_KEY.
        return PreferenceHelper.getInstance(context).getBoolean(SdkConstants.PrefKeys.TOURIST_VERIFIED_KEY);
    }

    public static void setTouristVerified(Context context, boolean touristVerified) {
        PreferenceHelper.getInstance(context).putBoolean(SdkConstants.PrefKeys.TOURIST_VERIFIED_KEY, touristVerified);
    }

    public static boolean isCustomFlag(Context context) {
        // Any non-zero custom bill flag counts, not only 1.
        return DataManager.getInstance().getInitData(context).getCustomBillFlag() != 0;
    }

    public static void initDuManager(Context context) {
        try {
            // Any Throwable from DuManager, errors included, is swallowed, so the caller carries
            // on without it.
            DuManager.getInstance().init(context);
        } catch (Throwable ignore) {

        }
    }

    /**
     * Returns "" when DuManager throws anything; a value DuManager does return is passed through
     * unchanged.
     */
    public static String getDeviceId() {
        String deviceId = "";
        try {
            deviceId = DuManager.getInstance().getDeviceId();
        } catch (Throwable ignore) {

        }
        return deviceId;
    }

    /** 本机是否登录过账号 (账号记录或本地游客账号) */
    public static boolean hasAccountHistory(Context context) {
        // Opens a new AccountDatabase on every call, and the local tourist record is checked only
        // when that database has no accounts.
        return !new AccountDatabase(context).getAccounts().isEmpty()
                || TouristInfo.getLocalTouristInfo(context) != null;
    }

    /** 接入方关闭了本地账号记录 (meta-data EW_ENABLE_ACCOUNT_RECORDS 为 false) */
    public static boolean isAccountDisabled() {
        return !AccountConfigManager.getInstance().isAccountRecordsEnabled();
    }

    /** 浮标只挂在游戏的主 Activity 上, 不挂在 SDK 自己的界面上 */
    public static boolean isFloatAllowed(Activity activity) {
        return isActivityAlive(activity) && isMainActivity(activity);
    }

    public static boolean isLandscape(Context context) {
        // Reads the current resource configuration, while isPortrait asks DisplayUtils, so the two
        // answers come from different sources.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return DisplayUtils.isPortrait(context);
    }

    /** 登录已过期时不再自动登录, 直接进登录界面 */
    public static boolean isLoginBlocked() {
        return AccountConfigManager.getInstance().isLoginExpired();
    }

    /**
     * 游客账号要写到存储卡上的文件里 (卸载重装后仍能找回), 没有存储权限时不提供游客注册
     */
    public static boolean isTouristSupported(Activity activity) {
        return PermissionUtils.hasStoragePermission(activity);
    }

    /** 实名状态变化: 通知等待实名奖励的流程 */
    public static void notifyVerifyChanged(Activity activity, boolean verified) {
        Logger.d("Ew_AUTH", "notifyVerifyChanged: " + verified + ", activity: " + activity);
        // A false value is only logged; only true reaches ActionManager.onVerifyDone.
        if (verified) {
            ActionManager.getInstance().onVerifyDone();
        }
    }

    public static String getSdkVersion(Context context) {
        // Returns a fixed string and ignores the context.
        return "V5.6.9";
    }
}

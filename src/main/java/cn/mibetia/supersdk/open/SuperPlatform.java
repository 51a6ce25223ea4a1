package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 聚合 SDK 对游戏的唯一入口
 */
public class SuperPlatform {

    private static final String TAG = "SuperPlatform";
    // 渠道 SDK 尚未接入本构建（第 3 阶段接入）
    private static final String NOT_JOINED = "channel SDK not joined yet";

    private static SuperPlatform instance;

    private SuperPlatform() {
    }

    public static synchronized SuperPlatform getInstance() {
        if (instance == null) {
            instance = new SuperPlatform();
        }
        return instance;
    }

    public void init(Activity activity, InitInfo initInfo, final SuperInitListener listener) {
        Log.w(TAG, "init: " + NOT_JOINED);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFail(NOT_JOINED);
            }
        });
    }

    public void login(Activity activity, SuperLoginListener listener) {
        listener.onLoginFail(NOT_JOINED);
    }

    public void pay(Activity activity, PayInfo payInfo, SuperPayListener listener) {
        listener.onFail(NOT_JOINED);
    }

    public void collectData(Activity activity, CollectInfo collectInfo) {
        Log.w(TAG, "collectData: " + NOT_JOINED);
    }

    public void logout(Activity activity, SuperLogoutListener listener) {
        listener.onGamePopExitDialog();
    }

    public void switchAccount(Activity activity) {
        Log.w(TAG, "switchAccount: " + NOT_JOINED);
    }

    public boolean isHasSwitchAccount() {
        return false;
    }

    public void exit(Activity activity) {
    }

    public String getTpUid() {
        return "";
    }

    public String getSdkUUID() {
        return "";
    }

    public String getAppId(Context context) {
        return null;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}

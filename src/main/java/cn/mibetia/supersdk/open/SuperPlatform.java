/*
 * Routes the game's SDK calls to the SdkFacade singleton and turns each channel listener into the
 * matching Super* callback. init hands the InitInfo ids and key to the channel and keeps the
 * object for getAppId. login records the channel user so that getTpUid can report its openId, and
 * a channel logout clears it again. Of the lifecycle hooks, only onCreate, onResume and onPause
 * reach the channel.
 */
package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.SdkFacade;
import com.rensavex.open.MyExitListener;
import com.rensavex.open.MyInitListener;
import com.rensavex.open.MyLoginListener;
import com.rensavex.open.MyPayListener;
import com.rensavex.open.MyUserInfo;

/**
 * 聚合 SDK 对游戏的唯一入口，调用转给渠道 SDK（SdkFacade），渠道回调转成 Super* 回调
 */
public class SuperPlatform {

    // 渠道 SDK 的调试模式参数：0 为调试（测试环境），其他为正式环境
    private static final int RELEASE_MODE = 1;

    /**
     * Created on the first getInstance call; the synchronized accessor stops concurrent first
     * calls from building two platforms.
     */
    private static SuperPlatform instance;

    /**
     * Null until init runs; getAppId reads it.
     */
    private InitInfo initInfo;
    /**
     * Channel user from the last successful login, cleared when the channel reports a logout;
     * getTpUid reads its openId.
     */
    private MyUserInfo userInfo;

    private SuperPlatform() {
    }

    public static synchronized SuperPlatform getInstance() {
        if (instance == null) {
            instance = new SuperPlatform();
        }
        return instance;
    }

    /**
     * 初始化；渠道 SDK 初始化失败时由它自己弹出重试/退出对话框，不回调 onFail
     */
    public void init(Activity activity, InitInfo initInfo, final SuperInitListener listener) {
        this.initInfo = initInfo;
        // The app id appears twice in this argument list, and RELEASE_MODE fills the channel's
        // debug-mode slot, which selects its formal environment.
        SdkFacade.getInstance().init(activity, initInfo.getAppId(), initInfo.getSignKey(), initInfo.getPacketId(),
                RELEASE_MODE, initInfo.getAppId(), false, 0, new MyInitListener() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }
                });
    }

    public void login(Activity activity, final SuperLoginListener listener) {
        SdkFacade.getInstance().login(activity, new MyLoginListener() {
            @Override
            public void onSuccess(MyUserInfo info) {
                // Stored before the game is notified, so a getTpUid call inside onLoginSuccess
                // already returns the new openId.
                userInfo = info;
                listener.onLoginSuccess(new SuperLogin(info.getOpenId(), info.getToken(), null, info.isAuth(),
                        info.getBirthday(), null));
            }

            @Override
            public void onCancel() {
                listener.onLoginCancel();
            }

            @Override
            public void onLogout() {
                // SDK 内注销（切换账号），通知游戏回到登录
                userInfo = null;
                // Because userInfo is cleared first, getTpUid returns an empty string while the
                // game goes back to its login screen.
                listener.onNoticeGameToSwitchAccount();
            }
        });
    }

    public void pay(Activity activity, PayInfo payInfo, final SuperPayListener listener) {
        SdkFacade.getInstance().pay(activity, payInfo.getPrice(), payInfo.getServerId(), payInfo.getOrder(),
                payInfo.getProductName(), new MyPayListener() {
                    @Override
                    public void onSuccess() {
                        listener.onComplete();
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onFail() {
                        // The channel failure carries no message, so the game always receives an
                        // empty string.
                        listener.onFail("");
                    }
                });
    }

    public void collectData(Activity activity, CollectInfo collectInfo) {
        SdkFacade.getInstance().collectData(activity, collectInfo.getDataType(), collectInfo.getServerId(),
                collectInfo.getRoleName(), collectInfo.getRoleLevel(), collectInfo.getExtend());
    }

    /**
     * 退出：渠道有退出界面时由 SDK 确认（onGameExit），否则由游戏弹出自己的退出界面
     */
    public void logout(Activity activity, final SuperLogoutListener listener) {
        SdkFacade.getInstance().exit(activity, new MyExitListener() {
            @Override
            public void exitByCp() {
                listener.onGamePopExitDialog();
            }

            @Override
            public void exitBySDK() {
                listener.onGameExit();
            }
        });
    }

    public void switchAccount(Activity activity) {
        SdkFacade.getInstance().switchAccount(activity);
    }

    public boolean isHasSwitchAccount() {
        // Always true, so the game can show a switch-account entry that calls switchAccount.
        return true;
    }

    public void exit(Activity activity) {
        // Tears down the channel SDK through destroy; logout, by contrast, runs the channel exit
        // flow and its callbacks.
        SdkFacade.getInstance().destroy(activity);
    }

    public String getTpUid() {
        // Returns an empty string, never null, before the first login or after a channel logout.
        return userInfo == null ? "" : userInfo.getOpenId();
    }

    public String getSdkUUID() {
        // Reads the OAID with the context held by CoreUtils, not with a caller's activity.
        return SdkFacade.getInstance().getOAID(CoreUtils.getContext());
    }

    public String getAppId(Context context) {
        return initInfo == null ? null : initInfo.getAppId();
    }

    public void onCreate(Activity activity) {
        // Only onCreate, onResume and onPause reach the channel; the remaining lifecycle hooks
        // below have empty bodies.
        SdkFacade.getInstance().prepare(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        SdkFacade.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        SdkFacade.getInstance().onPause(activity);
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

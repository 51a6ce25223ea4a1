/*
 * Login event callbacks; SuperPlatform.login uses onLoginSuccess, onLoginCancel, and
 * onNoticeGameToSwitchAccount after a channel-side logout.
 */
package cn.mibetia.supersdk.open;

/**
 * 登录结果回调
 */
public interface SuperLoginListener {

    void onLoginSuccess(SuperLogin login);

    void onLoginFail(String msg);

    void onLoginCancel();

    /** SDK 内切换账号成功 */
    void onSwitchAccountSuccess(SuperLogin login);

    /** 通知游戏回到登录界面，由游戏重新调用登录 */
    void onNoticeGameToSwitchAccount();
}

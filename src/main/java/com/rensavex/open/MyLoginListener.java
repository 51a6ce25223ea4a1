/*
 * Callbacks the game implements for login success, cancellation and logout.
 */
package com.rensavex.open;

/**
 * 登录结果回调
 */
public interface MyLoginListener {
    void onSuccess(MyUserInfo userInfo);

    void onCancel();

    /** 切换账号/注销后回调, 游戏应回到登录前的状态 */
    void onLogout();
}

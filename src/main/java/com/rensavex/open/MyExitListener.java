package com.rensavex.open;

/**
 * 退出回调
 */
public interface MyExitListener {
    /** SDK 不弹退出框, 由游戏自己处理退出 */
    void exitByCp();

    /** 用户已在 SDK 的退出框里确认退出 */
    void exitBySDK();
}

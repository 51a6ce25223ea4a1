package cn.mibetia.supersdk.open;

/**
 * 退出结果回调
 */
public interface SuperLogoutListener {

    /** 由游戏弹出自己的退出界面 */
    void onGamePopExitDialog();

    /** SDK 已确认退出，游戏直接退出 */
    void onGameExit();
}

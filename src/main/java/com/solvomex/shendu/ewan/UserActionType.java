package com.solvomex.shendu.ewan;

/**
 * 用户行为类型（启动流程中的各个节点，游戏也可通过 commitUserAction 提交）
 */
public class UserActionType {
    /**
     * Codes rise in launch order from 1 to 9. UserActionInfo carries one of them as a plain int,
     * so each value must stay unique.
     */
    public static final int ClickIcon = 1;      //点击图标，拿到基础信息
    public static final int SdkInit = 2;        //开始初始化sdk
    public static final int SdkInitComp = 3;    //sdk初始化完成
    public static final int UpdateTip = 4;      //弹出资源更新提示
    public static final int UpdateStart = 5;    //开始下载资源
    public static final int UpdateComp = 6;     //资源下载完成
    public static final int LoadEngine = 7;     //加载游戏引擎
    public static final int SdkLoginStart = 8;  //开始sdk登录
    public static final int SdkLoginEnd = 9;    //sdk登录成功
}

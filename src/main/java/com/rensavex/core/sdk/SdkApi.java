/*
 * Declares the SDK's public contract. It covers setup, login and account switching, payment, role
 * data reporting, verification and reward checks, red packets, the device id and activity
 * lifecycle hooks.
 */
package com.rensavex.core.sdk;

import android.app.Activity;
import android.content.Context;

import com.rensavex.open.MyExitListener;
import com.rensavex.open.MyInitListener;
import com.rensavex.open.MyLoginListener;
import com.rensavex.open.MyPayListener;
import com.rensavex.open.MyRewardListener;
import com.rensavex.open.MyVerifyInfo;
import com.rensavex.open.RedPacketConfig;
import com.rensavex.open.SimpleCallback;

/**
 * SDK 对外能力: SdkManager 实现, SdkFacade 转发
 */
public interface SdkApi {

    void prepare(Context ctx);

    /**
     * Methods that take a listener or callback report through it; of the rest, only getOAID,
     * isRedPacketsEnabled, getSdkVersion and getPacketIdFileName return a value.
     */
    void init(Context ctx, String appId, String signKey, String packetId, int debugMode,
              String superAppId, boolean enableFCM, int channelId, MyInitListener initListener);

    void login(Context ctx, MyLoginListener listener);

    void switchAccount(Context ctx);

    void collectData(Context ctx, int gameState, String roleAreaID, String roleName,
                     String roleLevel, String extra);

    void go2UserCenter(Context ctx);

    void pay(Context ctx, int price, String serverID, String extInfo, String subject,
             MyPayListener listener);

    void exit(Context ctx, MyExitListener listener);

    void verify(Context ctx, SimpleCallback<MyVerifyInfo> callback);

    /**
     * The two reward checks take an Activity rather than a Context, as do showRedPackets and the
     * onResume and onPause hooks.
     */
    void checkBindReward(Activity activity, String superAppId, String roleId, String areaId,
                         MyRewardListener listener);

    void checkVerifyReward(Activity activity, String superAppId, String roleId, String areaId,
                           MyRewardListener listener);

    String getOAID(Context context);

    boolean isRedPacketsEnabled(Context context);

    void showRedPackets(Activity activity, RedPacketConfig config);

    void destroy(Context ctx);

    void onResume(Activity activity);

    void onPause(Activity activity);

    int getSdkVersion(Context context);

    String getPacketIdFileName();
}

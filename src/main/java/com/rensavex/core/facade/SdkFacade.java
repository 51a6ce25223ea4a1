/*
 * Public singleton SdkApi that forwards every call to the SdkApi returned by ApiProvider, which is
 * SdkManager's instance. init, login and pay are wrapped in Runnables and handed to TaskExecutor,
 * with their arguments captured as final parameters. Every other method calls the delegate
 * directly on the caller's thread and returns the delegate's result unchanged.
 */
package com.rensavex.core.facade;

import android.app.Activity;
import android.content.Context;

import com.rensavex.core.sdk.SdkApi;
import com.rensavex.open.MyExitListener;
import com.rensavex.open.MyInitListener;
import com.rensavex.open.MyLoginListener;
import com.rensavex.open.MyPayListener;
import com.rensavex.open.MyRewardListener;
import com.rensavex.open.MyVerifyInfo;
import com.rensavex.open.RedPacketConfig;
import com.rensavex.open.SimpleCallback;

public class SdkFacade implements SdkApi {

    private static volatile SdkFacade instance;

    private SdkFacade() {

    }

    public static SdkFacade getInstance() {
        if (instance == null) {
            synchronized (SdkFacade.class) {
                if (instance == null) {
                    instance = new SdkFacade();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(final Context context, final String serviceName, final String appKey, final String unionName, final int gameId, final String extra, final boolean showLog,
                     final int ewLabel, final MyInitListener listener) {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The delegate is fetched inside the Runnable, so the lookup happens when the task
                // runs rather than when init is called.
                getApi().init(context, serviceName, appKey, unionName, gameId, extra, showLog, ewLabel, listener);
            }
        });

    }

    @Override
    public void login(final Context context, final MyLoginListener listener) {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getApi().login(context, listener);
            }
        });

    }

    @Override
    public void pay(final Context context, final int accountId, final String moneys, final String serviceName, final String desc, final MyPayListener listener) {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getApi().pay(context, accountId, moneys, serviceName, desc, listener);
            }
        });

    }

    @Override
    public void collectData(Context context, int gameState, String roleAreaID, String roleName, String roleLevel,
                            String extra) {
        // Unlike init, login and pay, this method and those below call the delegate synchronously,
        // so whatever thread the caller is on is the thread the delegate runs on.
        getApi().collectData(context, gameState, roleAreaID, roleName, roleLevel, extra);
    }

    @Override
    public void switchAccount(Context context) {
        getApi().switchAccount(context);
    }

    @Override
    public void go2UserCenter(Context context) {
        getApi().go2UserCenter(context);
    }

    @Override
    public void exit(Context context, MyExitListener listener) {
        getApi().exit(context, listener);
    }

    @Override
    public void verify(Context context, SimpleCallback<MyVerifyInfo> callback) {
        getApi().verify(context, callback);
    }

    @Override
    public void checkBindReward(Activity activity, String requestID, String type, String extra, MyRewardListener myRewardListener) {
        getApi().checkBindReward(activity, requestID, type, extra, myRewardListener);
    }

    @Override
    public void checkVerifyReward(Activity activity, String requestID, String type, String extra, MyRewardListener myRewardListener) {
        getApi().checkVerifyReward(activity, requestID, type, extra, myRewardListener);
    }

    @Override
    public String getOAID(Context context) {
        return getApi().getOAID(context);
    }

    @Override
    public void prepare(Context context) {
        getApi().prepare(context);
    }

    @Override
    public void onResume(Activity activity) {
        getApi().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        getApi().onPause(activity);
    }

    @Override
    public int getSdkVersion(Context context) {
        // Returns the delegate's int version, which is separate from the fixed string that
        // CoreUtils.getSdkVersion returns.
        return getApi().getSdkVersion(context);
    }

    @Override
    public String getPacketIdFileName() {
        return getApi().getPacketIdFileName();
    }

    @Override
    public boolean isRedPacketsEnabled(Context context) {
        return getApi().isRedPacketsEnabled(context);
    }

    @Override
    public void showRedPackets(Activity activity, RedPacketConfig config) {
        getApi().showRedPackets(activity, config);
    }

    @Override
    public void destroy(Context context) {
        getApi().destroy(context);
    }

    /**
     * Looked up on every call instead of kept in a field, so each call goes to whatever
     * ApiProvider returns at that moment.
     */
    private SdkApi getApi() {
        return ApiProvider.getInstance().getApi();
    }
}

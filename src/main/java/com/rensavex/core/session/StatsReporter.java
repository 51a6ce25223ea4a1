/*
 * Collects flow events with timestamps in one shared static list and sends them as a single batch
 * when a flow ends, while click and log reports go out at once. The add methods only append;
 * reportInitSuccess, reportLoginCancel and reportLoginCallback add their final event, if any, and
 * then flush. Because the list is shared, init and login events that overlap end up in the same
 * batch, sent by whichever flow ends first.
 */
package com.rensavex.core.session;

import android.content.Context;
import android.os.Build;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.Statistic;
import com.rensavex.core.bean.StatisticEvent;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.util.DeviceInfoUtils;
import com.rensavex.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计上报: 初始化与登录流程的事件先记下, 流程结束 (初始化成功, 登录回调/取消) 时作为一条
 * Statistic 上报 (SdkApi.reportErrorDetail, 仅上报级别 2 时发送); 浮标点击经 reportFlag 上报;
 * 日志与错误经 uploadLog / reportError 上报.
 */
public class StatsReporter {

    private static final String TAG = Logger.makeTag("StatsReporter");

    /** 浮标按钮本身的点击 (浮标项的点击以浮标项 id 为 type) */
    private static final int TYPE_FLOAT_BALL = 10;

    /**
     * Every read and write of this list is made while holding the list's own lock.
     */
    private static final List<StatisticEvent> events = new ArrayList<>();

    private static void addEvent(String event, int result) {
        StatisticEvent statisticEvent = new StatisticEvent();
        statisticEvent.setEvent(event);
        statisticEvent.setResult(result);
        statisticEvent.setTime(System.currentTimeMillis());
        synchronized (events) {
            events.add(statisticEvent);
        }
    }

    /** 把记下的事件作为一条统计上报并清空 */
    private static void flush(Context ctx) {
        Statistic statistic = new Statistic();
        // The copy and the clear happen under one lock, so an event added meanwhile lands in this
        // batch or the next, never lost or sent twice.
        synchronized (events) {
            if (events.isEmpty()) {
                // Nothing is sent when no event is waiting, for example when reportLoginCallback
                // follows an earlier flush.
                return;
            }
            statistic.setEventList(new ArrayList<>(events));
            events.clear();
        }
        // Device fields are read from Build at send time, outside the lock.
        statistic.setKey(DataManager.getInstance().getGlobalData(ctx).getAppId());
        statistic.setDevice(Build.BRAND);
        statistic.setDeviceCode(DeviceInfoUtils.getModel());
        statistic.setOsVersionName(Build.VERSION.RELEASE);
        statistic.setOsVersionCode(Build.VERSION.SDK_INT);
        Logger.d(TAG, "flush: " + statistic);
        SdkApi.reportErrorDetail(ctx, statistic, null);
    }

    private static void reportClick(Context ctx, int type, boolean fromFloat) {
        // The first argument is 1 for a click from the float and 0 otherwise; type is the float
        // item id 0, 1, 2, 3 or 5, or 10 for the ball.
        SdkApi.reportFlag(ctx, fromFloat ? 1 : 0, type, null);
    }

    public static void reportInitStart(Context ctx) {
        addEvent(StatisticEvent.EVENT_INIT_START, StatisticEvent.RESULT_SUCCESS);
    }

    public static void reportInitSuccess(Context ctx, int result) {
        // The given result is stored as the end event's result before the batch is sent.
        addEvent(StatisticEvent.EVENT_INIT_END, result);
        flush(ctx);
    }

    public static void reportLogUpload(Context ctx) {
        SdkApi.uploadLog(ctx, null);
    }

    public static void reportLoginStart(Context ctx) {
        addEvent(StatisticEvent.EVENT_LOGIN_START, StatisticEvent.RESULT_SUCCESS);
    }

    public static void reportLoginSuccess(Context ctx) {
        addEvent(StatisticEvent.EVENT_LOGIN_SUCCESS, StatisticEvent.RESULT_SUCCESS);
    }

    public static void reportVerifyDone(Context ctx) {
        addEvent(StatisticEvent.EVENT_VERIFY_END, StatisticEvent.RESULT_SUCCESS);
    }

    public static void reportMsgCheckStart(Context ctx) {
        addEvent(StatisticEvent.EVENT_CHECK_MSG_START, StatisticEvent.RESULT_SUCCESS);
    }

    public static void reportMsgCheckDone(Context ctx) {
        addEvent(StatisticEvent.EVENT_CHECK_MSG_END, StatisticEvent.RESULT_SUCCESS);
    }

    public static void reportLoginCallback(Context ctx) {
        // Adds no event of its own; it only sends what the login flow recorded.
        flush(ctx);
    }

    public static void reportLoginCancel(Context ctx) {
        addEvent(StatisticEvent.EVENT_LOGIN_CANCEL, StatisticEvent.RESULT_CANCEL);
        flush(ctx);
    }

    public static void reportFloatClick(Context ctx) {
        reportClick(ctx, TYPE_FLOAT_BALL, true);
    }

    public static void reportAccountClick(Context ctx, boolean fromFloat) {
        reportClick(ctx, 0, fromFloat);
    }

    public static void reportMessageClick(Context ctx, boolean fromFloat) {
        reportClick(ctx, 1, fromFloat);
    }

    public static void reportGiftClick(Context ctx, boolean fromFloat) {
        reportClick(ctx, 2, fromFloat);
    }

    public static void reportVoucherClick(Context ctx, boolean fromFloat) {
        reportClick(ctx, 3, fromFloat);
    }

    public static void reportHelpClick(Context ctx, boolean fromFloat) {
        reportClick(ctx, 5, fromFloat);
    }

    /** 上报一条错误日志 (type 为错误类型) */
    public static void reportLog(Context ctx, int type, String msgs, ResultCallback<Void> callback) {
        SdkApi.reportError(ctx, type, msgs, callback);
    }
}

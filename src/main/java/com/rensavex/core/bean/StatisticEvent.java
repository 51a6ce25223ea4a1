/*
 * Records one tracked step, named by an EVENT_ constant, together with a result code and a
 * timestamp, and turns it into a JSONObject that Statistic places in its events array. The event
 * names come in start and end (or start and outcome) groups covering init, login, verification and
 * message checking.
 */
package com.rensavex.core.bean;

import com.rensavex.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 统计事件.
 *
 */
public class StatisticEvent {

    /**
     * 事件 - 初始化开始.
     */
    public static final String EVENT_INIT_START = "init_start";
    /**
     * 事件 - 初始化结束.
     */
    public static final String EVENT_INIT_END = "init_end";
    /**
     * 事件 - 登录开始.
     */
    public static final String EVENT_LOGIN_START = "login_start";
    /**
     * 事件 - 登录成功.
     */
    public static final String EVENT_LOGIN_SUCCESS = "login_success";
    /**
     * 事件 - 登录失败.
     */
    public static final String EVENT_LOGIN_FAIL = "login_fail";
    /**
     * 事件 - 登录取消.
     */
    public static final String EVENT_LOGIN_CANCEL = "login_cancel";
    /**
     * 事件 - 验证开始.
     */
    public static final String EVENT_VERIFY_START = "verify_start";
    /**
     * 事件 - 验证结束.
     */
    public static final String EVENT_VERIFY_END = "verify_end";
    /**
     * 事件 - 登录后获取消息开始.
     */
    public static final String EVENT_CHECK_MSG_START = "check_msg_start";
    /**
     * 事件 - 登录后获取消息结束.
     */
    public static final String EVENT_CHECK_MSG_END = "check_msg_end";
    /**
     * 执行结果 - 执行成功.
     */
    public static final int RESULT_SUCCESS = 1;
    /**
     * 执行结果 - 执行失败.
     */
    public static final int RESULT_FAIL = 0;
    /**
     * 执行结果 - 执行取消.
     */
    public static final int RESULT_CANCEL = 2;

    /** the TAG. */
    private static final String TAG = Logger.makeTag("StatisticEvent");
    /* 事件名称 */
    private String event;
    /* 执行结果 */
    private int result;
    /* 时间戳 */
    private long time;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getResult() {
        return result;
    }

    /**
     * result is meant to be RESULT_SUCCESS (1), RESULT_FAIL (0) or RESULT_CANCEL (2), but nothing
     * checks it. An unset result is 0, which reads as a failure.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public long getTime() {
        return time;
    }

    /**
     * No unit or clock is applied here; the long the caller passes is written out as it is.
     */
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "StatisticEvent{" +
                "event='" + event + '\'' +
                ", result=" + result +
                ", time=" + time +
                '}';
    }

    /**
     * Returns a new JSONObject with the keys "event", "result" and "time". If a put fails, the
     * error is logged and the partly filled object is still returned, so the result is never null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("result", result);
            json.put("time", time);
        } catch (JSONException e) {
            Logger.e(TAG, "error: ", e);
        }
        return json;
    }
}

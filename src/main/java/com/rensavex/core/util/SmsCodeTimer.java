/*
 * Keeps one process-wide countdown whose ticks go to whichever listener is currently set. The
 * CountDown owns a fixed forwarding listener that reads the listener field on each callback.
 * Swapping or clearing that field therefore redirects ticks without restarting the count.
 */
package com.rensavex.core.util;

/**
 * 全局的短信验证码倒计时: 离开界面后仍继续, 新界面注册监听后接着显示剩余秒数.
 * 只有一个监听者, 后注册的替换先注册的.
 */
public class SmsCodeTimer {

    private static final SmsCodeTimer INSTANCE = new SmsCodeTimer();

    private CountDown.TickListener listener;

    private final CountDown countDown = new CountDown(new CountDown.TickListener() {
        @Override
        public void onPrepare() {
            if (listener != null) {
                listener.onPrepare();
            }
        }

        @Override
        public void onTick(int currentSecond) {
            if (listener != null) {
                listener.onTick(currentSecond);
            }
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
        }
    });

    private SmsCodeTimer() {
    }

    public static SmsCodeTimer getInstance() {
        return INSTANCE;
    }

    /** 以 listener 为监听者开始 seconds 秒的倒计时 */
    public void startTimer(int seconds, CountDown.TickListener listener) {
        this.listener = listener;
        countDown.start(seconds);
    }

    /** 换成 listener 监听; 倒计时进行中时立即报一次剩余秒数 */
    public void addListener(CountDown.TickListener listener) {
        this.listener = listener;
        // A screen that attaches mid-count gets the remaining time at once instead of waiting for
        // the next tick; with getSecondsLeft() at 29 it receives onTick(30). This call runs on the
        // caller's thread.
        if (countDown.isRunning()) {
            listener.onTick(countDown.getSecondsLeft() + 1);
        }
    }

    /** 去掉监听者, 倒计时照常进行 */
    public void removeListener() {
        this.listener = null;
    }
}

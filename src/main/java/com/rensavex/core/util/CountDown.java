/*
 * Drives a per-second countdown by re-posting one Runnable on a main-looper Handler. start resets
 * the count and runs the first tick at once, and cancel removes the pending tick.
 */
package com.rensavex.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 按秒倒计时, 在主线程回调 TickListener: 开始时 onPrepare, 之后每秒 onTick(剩余秒数), 到 0 时 onFinish.
 */
public class CountDown {

    public interface TickListener {

        /** 倒计时开始, 第一次 onTick 之前 */
        void onPrepare();

        /** 剩余秒数 */
        void onTick(int currentSecond);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TickListener listener;
    private int secondsLeft;
    private boolean running;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // For example, start(3) calls onTick with 3 at once, then 2 and 1 a second apart, and
            // onFinish one second after the 1; start(0) goes straight from onPrepare to onFinish.
            if (secondsLeft <= 0) {
                running = false;
                listener.onFinish();
                return;
            }
            listener.onTick(secondsLeft);
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountDown(TickListener listener) {
        this.listener = listener;
    }

    /** 从 seconds 秒开始倒数; 正在倒数时重新开始 */
    public void start(int seconds) {
        // Cancelling first removes any pending tick so two tick chains never run together.
        cancel();
        secondsLeft = seconds;
        running = true;
        listener.onPrepare();
        tickTask.run();
    }

    /** 停止倒数, 不回调 onFinish */
    public void cancel() {
        handler.removeCallbacks(tickTask);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** 下一次 onTick 要报的秒数 */
    public int getSecondsLeft() {
        return secondsLeft;
    }
}

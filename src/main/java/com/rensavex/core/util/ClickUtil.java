/*
 * Debounces clicks with a single timestamp guarded by the class lock.
 */
package com.rensavex.core.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtil {

    /** 两次有效点击的最小间隔(毫秒) */
    private static final long MIN_CLICK_INTERVAL = 500;

    /** 上一次有效点击的时间; 初值保证第一次点击有效 */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * 距上一次有效点击不足 MIN_CLICK_INTERVAL 时返回 true(本次点击应忽略), 否则记下本次时间并返回 false.
     * 所有界面共用一个时间, 按开机时长(SystemClock)计.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks do not move lastClickTime: for clicks at 1000, 1300 and 1500 ms, the
        // first and third are accepted.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

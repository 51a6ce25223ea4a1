/*
 * Posts toasts to the UI thread via CoreUtils.runOnUiThread, and remembers the last text shown for
 * the repeat check in showMessage.
 */
package com.rensavex.core.util;

import android.content.Context;
import android.widget.Toast;

import com.rensavex.core.facade.CoreUtils;

/**
 * Toast 一律在主线程弹出, 可从任何线程调用.
 */
public class ToastUtils {

    private static String lastMessage;

    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    public static void show(final Context context, final String msg, final boolean longDuration) {
        // Set by every show call. The match has no time limit, so with alwaysShow false the same
        // text stays blocked until different text goes through show.
        lastMessage = msg;
        CoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * alwaysShow 为 false 时, 与上一条相同的消息不再重复弹出.
     */
    public static void showMessage(Context context, String msg, boolean alwaysShow) {
        if (!alwaysShow && msg != null && msg.equals(lastMessage)) {
            return;
        }
        show(context, msg);
    }
}

/*
 * Gates every log call on one static switch and prefixes tags with a common SDK name. The varargs
 * methods run msg through String.format only when arguments are given. The Throwable overloads
 * pass msg unchanged and let android.util.Log append the stack trace.
 */
package com.rensavex.core.util;

import android.util.Log;

/**
 * SDK 日志: 经 android.util.Log 输出, 关闭后不再输出; 有参数时 msg 按 String.format 格式化.
 */
public class Logger {

    public static final String TAG = "RensaVex";

    private static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static String makeTag(String name) {
        // For example, makeTag("FileUtils") gives "RensaVex-FileUtils".
        return TAG + "-" + name;
    }

    public static void v(String tag, String msg, Object... args) {
        if (logEnabled) {
            Log.v(tag, format(msg, args));
        }
    }

    public static void d(String tag, String msg, Object... args) {
        if (logEnabled) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (logEnabled) {
            Log.i(tag, format(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (logEnabled) {
            Log.w(tag, format(msg, args));
        }
    }

    /**
     * A call whose third argument has a Throwable type binds to this overload rather than the
     * varargs one, since Java prefers the non-varargs match.
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (logEnabled) {
            Log.e(tag, format(msg, args));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.e(tag, msg, tr);
        }
    }

    private static String format(String msg, Object... args) {
        // Without args, msg is not formatted, so a literal % is safe there; a null msg becomes
        // "null".
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}

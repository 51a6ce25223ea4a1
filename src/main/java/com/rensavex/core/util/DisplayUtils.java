package com.rensavex.core.util;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** 屏幕宽度 (px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

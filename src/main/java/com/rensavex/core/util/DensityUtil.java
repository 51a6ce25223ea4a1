/*
 * Converts between dp and px using the display density, rounding by adding 0.5 before truncating.
 */
package com.rensavex.core.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 按系统字体缩放调整字号 (dp 字号不随系统字体变化, 由此补上) */
    public static float scaleSize(Context context, float size) {
        return size * context.getResources().getConfiguration().fontScale;
    }
}

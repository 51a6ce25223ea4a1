/*
 * Adjusts a given Window: makes the status bar transparent with content drawn beneath it, sets top
 * or centered gravity, and ties the width to the screen's shorter side.
 */
package com.rensavex.core.util;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

    /** 内容延伸到状态栏下, 状态栏透明 */
    public static void adaptStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The status bar color takes effect only with DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // TRANSLUCENT_STATUS cleared; setStatusBarColor needs API 21.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // reported insets fixed when the bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 弹出软键盘时把窗口移到屏幕上方, 输入框不被挡住 */
    public static void shiftLayout(Window window) {
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /** 软键盘收起后窗口回到屏幕中间 */
    public static void restoreLayout(Window window) {
        window.setGravity(Gravity.CENTER);
    }

    /** 对话框宽度取屏幕短边的 90%, 高度随内容 */
    public static void adjustWindowSize(Window window) {
        if (window == null) {
            return;
        }
        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Using the shorter side gives the same width in both orientations: 1080 by 1920 gives 972
        // px, and the cast truncates any fraction.
        params.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.9f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}

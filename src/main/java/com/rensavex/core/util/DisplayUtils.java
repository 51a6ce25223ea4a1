/*
 * Reads the screen orientation and width from the context's current resources, and saves a
 * snapshot of a window as a PNG file. The capture draws the window's decor view into an off-screen
 * bitmap, writes it into the directory given by CoreUtils.getImagesDir, and reports any failure as
 * false.
 */
package com.rensavex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;

import com.rensavex.core.facade.CoreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DisplayUtils {

    public static boolean isPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT counts; landscape and undefined both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** 屏幕宽度 (px) */
    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so the same device reports its longer side here when in
        // landscape.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 把窗口当前的画面存成 png (图片目录下), 成功返回 true */
    public static boolean captureWindow(Activity activity, Window window) {
        if (activity == null || window == null) {
            return false;
        }
        View view = window.getDecorView();
        // A window that is not yet laid out has zero size, and createBitmap rejects a zero width
        // or height, so the method stops early.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File(CoreUtils.getImagesDir(activity));
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            OutputStream out = new FileOutputStream(new File(dir, "account_" + System.currentTimeMillis() + ".png"));
            try {
                // The quality value has no effect here, because PNG is lossless.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.e(Logger.makeTag("DisplayUtils"), "captureWindow error: ", e);
            return false;
        }
    }
}

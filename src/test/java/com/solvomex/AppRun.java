package com.solvomex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.PlatformServer;
import standin.StandInServer;
import standin.VersionServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs an app under Robolectric against the stand-in servers, as the start command and the tests do. */
public final class AppRun {

    private AppRun() {
    }

    public static void startServers() throws Exception {
        StandInServer.start();
        VersionServer.install();
        PlatformServer.install();
    }

    public static Activity launch(Class<? extends Activity> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Runs the main looper (background threads post to it) until the condition holds or the time is up. */
    public static boolean runUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public static boolean gameUp() {
        return EgretNativeAndroid.current() != null && EgretNativeAndroid.current().getUrl() != null;
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the visible text views under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Runs until the game screen is up or a dialog other than the resource update dialog shows; the update
     * dialog is confirmed as a player would.
     */
    public static void runToGame(Activity activity) throws Exception {
        Callable<Boolean> settled = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gameUp() || dialog() != null;
            }
        };
        String update = activity.getString(com.solvomex.shendu.ewan.R.string.has_update_title);
        while (runUntil(settled, 60000) && !gameUp() && texts(dialog().getWindow().getDecorView()).contains(update)) {
            System.out.println("== resource update dialog, confirmed:\n" + texts(dialog().getWindow().getDecorView()));
            clickPositive(dialog());
        }
    }

    public static void clickPositive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window, and a showing dialog over it, into a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

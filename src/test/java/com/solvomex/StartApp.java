package com.solvomex;

import android.app.Activity;
import android.app.Dialog;

import com.solvomex.shendu.ewan.R;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.concurrent.Callable;

import standin.VersionServer;

/**
 * The start of an app (README): mvn -q test -Dtest=StartApp -Dapp=shendu|axwz. Runs the app until the game
 * screen is up or a dialog shows (the resource update dialog is confirmed as a player would), then prints
 * what is on screen and writes target/start-APP.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String app = System.getProperty("app", "shendu");
        AppRun.startServers();
        Class<? extends Activity> main = "axwz".equals(app)
                ? com.solvomex.axwz.dianyougdt0.MainActivity.class
                : com.solvomex.shendu.ewan.MainActivity.class;
        final Activity activity = AppRun.launch(main);
        Callable<Boolean> settled = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.gameUp() || AppRun.dialog() != null;
            }
        };
        while (AppRun.runUntil(settled, 60000) && !AppRun.gameUp()
                && texts(AppRun.dialog()).contains(activity.getString(R.string.has_update_title))) {
            System.out.println("== resource update dialog, confirmed:\n" + texts(AppRun.dialog()));
            AppRun.clickPositive(AppRun.dialog());
        }
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 500);
        System.out.println("== " + app + " screen:\n" + AppRun.texts(activity.getWindow().getDecorView()));
        Dialog dialog = AppRun.dialog();
        if (dialog != null) {
            System.out.println("== dialog:\n" + texts(dialog));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SuperPlatform")) {
            System.out.println("== SDK: " + item.msg);
        }
        System.out.println("== the version server received: " + VersionServer.uploads());
        EgretNativeAndroid game = EgretNativeAndroid.current();
        System.out.println("== game URL: " + (game == null ? "(none: the game screen is not up)" : game.getUrl()));
        File png = new File("target/start-" + app + ".png");
        AppRun.screenshot(activity, png);
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    private static String texts(Dialog dialog) {
        return dialog == null ? "" : AppRun.texts(dialog.getWindow().getDecorView());
    }
}

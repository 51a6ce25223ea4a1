package com.solvomex;

import android.app.Activity;
import android.app.Dialog;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        // Any value other than axwz, including no value, runs shendu.
        String app = System.getProperty("app", "shendu");
        AppRun.startServers();
        Class<? extends Activity> main = "axwz".equals(app)
                ? com.solvomex.axwz.dianyougdt0.MainActivity.class
                : com.solvomex.shendu.ewan.MainActivity.class;
        final Activity activity = AppRun.launch(main);
        AppRun.runToGame(activity);
        // The condition never holds, so this only lets the app run for the full 500 ms before the
        // screen is read.
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 500);
        System.out.println("== " + app + " screen:\n" + AppRun.texts(activity.getWindow().getDecorView()));
        // Null when no dialog is showing; then only the screen text is printed.
        Dialog dialog = AppRun.dialog();
        if (dialog != null) {
            System.out.println("== dialog:\n" + texts(dialog));
        }
        System.out.println("== the version server received: " + VersionServer.uploads());
        EgretNativeAndroid game = EgretNativeAndroid.current();
        // current() is null until the game screen is up.
        System.out.println("== game URL: " + (game == null ? "(none: the game screen is not up)" : game.getUrl()));
        // The path is relative to the working directory, so under target when run from the module
        // with Maven.
        File png = new File("target/start-" + app + ".png");
        AppRun.screenshot(activity, png);
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    private static String texts(Dialog dialog) {
        return dialog == null ? "" : AppRun.texts(dialog.getWindow().getDecorView());
    }
}

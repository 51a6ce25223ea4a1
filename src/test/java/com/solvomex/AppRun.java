package com.solvomex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavex.core.activity.RegisterActivity;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.util.ClickUtil;
import com.solvomex.axwz.dianyougdt0.ResManifestManager;
import com.solvomex.shendu.ewan.utils.PackageUtils;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.mibetia.supersdk.open.SuperPlatform;
import standin.PlatformServer;
import standin.StandInServer;
import standin.VersionServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs an app under Robolectric against the stand-in servers, as the start command and the tests do. */
public final class AppRun {

    /**
     * Not instantiable: only static helpers.
     */
    private AppRun() {
    }

    /** Starts the stand-in servers, and drops what a process that ran before left in static fields. */
    public static void startServers() throws Exception {
        StandInServer.start();
        VersionServer.install();
        PlatformServer.install();
        // The old instance's threads are stopped first: once the field is null they can no longer
        // be reached, and they would keep posting to the new test's looper.
        ResManifestManager.getInstance().stopAllThreads();
        ReflectionHelpers.setStaticField(ResManifestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SuperPlatform.class, "instance", null);
        ReflectionHelpers.setStaticField(EgretNativeAndroid.class, "current", null);
        // A static, so without this the previous run's resource version would carry over.
        PackageUtils.RES_VERSION_CODE = 0;
        // the SDK keeps its state, saved login and last press time in statics; Robolectric's clock restarts
        ReflectionHelpers.setStaticField(SdkManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DataManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
        // A negative time lies before every reading of the restarted clock, so the first press of
        // a test is not taken as a fast repeat.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -500L);
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The controller is
     * dropped, so use next() when a test must drive later lifecycle steps.
     */
    public static Activity launch(Class<? extends Activity> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Runs the main looper (background threads post to it) until the condition holds or the time is up. */
    public static boolean runUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        // The timeout is wall time because background threads run in real time. With a timeout of
        // zero or less the condition is never called and the answer is false.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Runs what is already due on the main looper without moving its clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // Gives background threads time to post before the next pass.
            Thread.sleep(20);
        }
        return false;
    }

    public static boolean gameUp() {
        // Up only once the instance exists and has been given a URL.
        return EgretNativeAndroid.current() != null && EgretNativeAndroid.current().getUrl() != null;
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays reported after it is dismissed, so only a showing one counts;
        // null means none is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the visible text views under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden group hides its whole subtree. Empty texts add no line. The order is depth
        // first in child order, which the tests' multi-line expectations rely on.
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
        // Read from the app's resources, so the match follows whatever the app shows.
        String update = activity.getString(com.solvomex.shendu.ewan.R.string.has_update_title);
        // Each round waits up to 60 s. When runUntil is true and the game is not up, the condition
        // saw a showing dialog, so dialog() is not null here. The loop ends on a timeout, on the
        // game, or on any other dialog.
        while (runUntil(settled, 60000) && !gameUp() && texts(dialog().getWindow().getDecorView()).contains(update)) {
            System.out.println("== resource update dialog, confirmed:\n" + texts(dialog().getWindow().getDecorView()));
            clickPositive(dialog());
        }
    }

    /** The next activity the app started, created and shown as the system would (null when none). */
    public static Activity nextActivity() throws Exception {
        // Each call takes the intent off the queue, so a started activity is seen only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The intent must name a component; the class is loaded by that name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs until the app starts an activity of the given class, then shows it. */
    public static Activity waitForActivity(final Class<? extends Activity> type) throws Exception {
        // A one-element array, because the anonymous class can only capture final locals. Answers
        // null if nothing matched within 20 s.
        final Activity[] found = new Activity[1];
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Activity next = nextActivity();
                // Activities of other types are still created and shown, then left behind.
                if (next != null && type.isInstance(next)) {
                    found[0] = next;
                }
                return found[0] != null;
            }
        }, 20000);
        return found[0];
    }

    /** A view under root found by its id name (the SDK looks its views up by name). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        // getIdentifier answers 0 for an unknown name.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        // The cast is unchecked: a wrong T fails at the caller's assignment.
        return (T) root.findViewById(id);
    }

    public static void type(View root, String idName, String text) {
        ((TextView) view(root, idName)).setText(text);
    }

    /** Presses a view as a user would: a moment after the last press (the SDK drops fast repeats). */
    public static void click(View root, String idName) {
        // Moves the looper clock a second on before each press, so the SDK's repeat guard sees a
        // gap. The idle afterwards runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View target = view(root, idName);
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the game's part: calls the app's external interface by name. */
    public static void gameCalls(String name, String message) {
        // False means no handler is registered under that name.
        if (!EgretNativeAndroid.current().callNative(name, message)) {
            throw new AssertionError("no external interface " + name);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message the app sent to the game under name, waiting for it a while (null when none). */
    public static String sentToGame(final String name) throws Exception {
        final String[] last = new String[1];
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Keeps the last match of all calls so far, not the first. Answers null after 20
                // s.
                for (String[] call : EgretNativeAndroid.current().getCalls()) {
                    if (call[0].equals(name)) {
                        last[0] = call[1];
                    }
                }
                return last[0] != null;
            }
        }, 20000);
        return last[0];
    }

    /**
     * The dialog must be an AlertDialog.
     */
    public static void clickPositive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window, and a showing dialog over it, into a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a window that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog over the activity. For example, a 1080-wide bitmap and an
            // 800-wide dialog shift it by 140.
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Runs until the app starts an activity of the type (dropping others), then creates it keeping its controller. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) throws Exception {
        // Other started activities are dropped without being created, unlike waitForActivity. The
        // controller is kept so tests can pause, resume or destroy.
        final Intent[] found = new Intent[1];
        final String name = type.getName();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Intents without a component, such as a view intent, are skipped.
                if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(name)) {
                    found[0] = intent;
                }
                return found[0] != null;
            }
        }, 20000);
        // Fails with the class name rather than an error inside buildActivity.
        assertFalse(type.getSimpleName() + " not started", found[0] == null);
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** Logs in from the game, registering a fresh account (password secret01) on the SDK's screen; answers its name. */
    public static String loginNewAccount(String prefix) throws Exception {
        gameCalls("login", "");
        View form = waitForActivity(RegisterActivity.class).getWindow().getDecorView();
        // The last six digits of nanoTime give e.g. "centre123456". Collisions between calls are
        // unlikely, not impossible.
        String name = prefix + System.nanoTime() % 1000000;
        type(form, "my_account_et", name);
        type(form, "my_password_et", "secret01");
        click(form, "my_submit_btn");
        // A status of 1 is taken as a successful login.
        assertTrue(sentToGame("LoginCallback").contains("\"status\":1"));
        return name;
    }

    /** The messages sent to the game under name. */
    public static List<String> sent(String name) {
        // In the order sent; empty when there are none.
        List<String> sent = new ArrayList<>();
        for (String[] call : EgretNativeAndroid.current().getCalls()) {
            if (call[0].equals(name)) {
                sent.add(call[1]);
            }
        }
        return sent;
    }

    /** The messages sent to the game under name, once there are count of them (or the time is up). */
    public static List<String> waitSent(final String name, final int count) throws Exception {
        // Returns whatever is there after 20 s, so callers assert the size.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent(name).size() >= count;
            }
        }, 20000);
        return sent(name);
    }

    public static void waitText(final View root, final String text) throws Exception {
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains(text);
            }
        }, 10000);
        // The message is the screen's text, so a failure shows what was visible.
        assertTrue(texts(root), texts(root).contains(text));
    }

    public static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no toast yet the latest text is null, which never equals.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}

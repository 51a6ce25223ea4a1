/*
 * Stand-in for the Egret native runtime (org.egret.egretnativeandroid.EgretNativeAndroid). It runs no
 * game: it keeps the config and the game URL, shows the URL in its root FrameLayout, registers the
 * app's external interfaces and logs and keeps every message the app sends to the game. A run plays
 * the game's part with callNative(name, message) on the instance that current() returns.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";
    private static volatile EgretNativeAndroid current;

    /** Engine settings the apps fill in before initialize. */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean enableGLBatch;
        public long loadingTimeout;
        public String preloadPath;
    }

    public final Config config = new Config();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new ConcurrentHashMap<>();
    private final List<String[]> calls = new CopyOnWriteArrayList<>();
    private FrameLayout rootLayout;
    private String url;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        current = this;
    }

    /** The instance the app created last (null before). */
    public static EgretNativeAndroid current() {
        return current;
    }

    /**
     * Always true here; the Egret runtime checks the device's OpenGL ES support.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    /**
     * Always true and loads nothing here; the Egret runtime starts the game at url.
     */
    public boolean initialize(String url) {
        this.url = url;
        Log.i(TAG, "initialize " + url + " (preloadPath " + config.preloadPath + ")");
        return true;
    }

    public String getUrl() {
        return url;
    }

    /** The game view: a dark screen that shows the game URL. */
    public FrameLayout getRootFrameLayout() {
        if (rootLayout == null) {
            rootLayout = new FrameLayout(context);
            rootLayout.setBackgroundColor(Color.rgb(20, 24, 40));
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            text.setText("Egret game (stand-in)\n" + url);
            rootLayout.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return rootLayout;
    }

    /** Registers the app's handler for messages the game sends under this name. */
    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** App to game: logged and kept (see getCalls). */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "to game: " + name + " " + message);
        calls.add(new String[]{name, message});
    }

    /** Game to app: the run, playing the game, calls the interface registered under name. */
    public boolean callNative(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        Log.i(TAG, "from game: " + name + " " + message + (callback == null ? " (not registered)" : ""));
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }

    /** Every message the app has sent to the game, in order, as {name, message}. */
    public List<String[]> getCalls() {
        return new ArrayList<>(calls);
    }

    /**
     * Only logs, like resume and exitGame; the runtime pauses the game.
     */
    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
    }
}

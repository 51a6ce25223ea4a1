// Stand-in for the Shuzilm (数盟) device-ID SDK entry point; not the vendor's code. It answers
// every query with the device's Settings.Secure.ANDROID_ID.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class Main {

    private static final String TAG = "ShuzilmStandIn";

    public static void init(Context context, String key) {
        Log.i(TAG, "init, key set: " + (key != null && key.length() > 0));
    }

    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i(TAG, "getQueryID -> " + id);
        listener.handler(id);
    }
}

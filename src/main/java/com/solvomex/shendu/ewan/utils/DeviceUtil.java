/*
 * Stateless static lookups of model, OS version, language, ANDROID_ID, active network type, Wi-Fi
 * MAC and screen size. Each call reads afresh from Build, Locale, Settings or a system service.
 */
package com.solvomex.shendu.ewan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 设备信息
 */
public class DeviceUtil {

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统版本号 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 系统语言 */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 设备id（ANDROID_ID） */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 当前网络类型名称（WIFI、MOBILE...），无网络时返回 null */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as no network.
        if (info == null || !info.isConnected()) {
            return null;
        }
        return info.getTypeName();
    }

    /** wifi 网卡的 MAC 地址 */
    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getMacAddress();
    }

    /** 屏幕分辨率，宽x高 */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel sizes of the current display metrics, such as 1080x1920. Width and height follow
        // the current orientation.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}

/*
 * Gathers device, network and app-version details as plain strings and numbers. Lookups that may
 * fail or return null fall back to "", 0, false or "none" instead of throwing. getDeviceInfo
 * combines several of the other getters into one ordered map.
 */
package com.rensavex.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 设备与应用信息. 需要权限而拿不到的项 (IMEI/IMSI/MAC) 返回 "".
 */
public class DeviceInfoUtils {

    /** 屏幕分辨率, 如 "1080x1920" */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the metrics of the current orientation, so a portrait phone gives width first, such
        // as 1080x1920, and in landscape the same phone gives 1920x1080.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** 设备码: ANDROID_ID */
    public static String getDeviceCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "" so callers can use the value without a null check.
        return id == null ? "" : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        // Only the language code, such as "en", without a region.
        return Locale.getDefault().getLanguage();
    }

    public static String getPlatform() {
        return "android";
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            // Read through the application context; any failure, including a missing service or
            // permission, returns "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        try {
            // Without the phone-state permission this call throws SecurityException, which the
            // catch turns into "".
            String imei = getTelephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMSI(Context context) {
        try {
            String imsi = getTelephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = getTelephony(context);
        // A null manager, or any state other than ready (such as absent or PIN required), counts
        // as no SIM.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** 网络类型: "wifi", "mobile", 无网络为 "none" */
    public static String getConnectType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure null is returned, and the callers fall back to 0 or "".
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 崩溃日志用的设备与应用信息 */
    public static Map<String, String> getDeviceInfo(Context context) {
        // LinkedHashMap keeps insertion order, so logs list the fields in this fixed order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("PackageName", context.getPackageName());
        map.put("VersionName", getVersionName(context));
        map.put("VersionCode", String.valueOf(getVersionCode(context)));
        map.put("Brand", Build.BRAND);
        map.put("Model", Build.MODEL);
        map.put("SystemVersion", Build.VERSION.RELEASE);
        map.put("SdkInt", String.valueOf(Build.VERSION.SDK_INT));
        map.put("Resolution", getResolution(context));
        map.put("ConnectType", getConnectType(context));
        return map;
    }
}

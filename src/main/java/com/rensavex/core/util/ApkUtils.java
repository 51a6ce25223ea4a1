/*
 * Small helpers around the app package and APK files: a main-thread check, handing a URL or APK to
 * system activities, ending the process, and reading package names, labels and archive info.
 */
package com.rensavex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import java.io.File;

import com.rensavex.core.facade.CoreUtils;

public class ApkUtils {

    public static boolean isMainThread() {
        // A thread without a Looper gets null here and so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** 交给系统 (浏览器) 下载 url */
    public static void download(Activity activity, String url) {
        CoreUtils.startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** 调起系统安装界面安装 apk 文件 */
    public static void installApk(Context context, String path, boolean isNewTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Grants the receiving installer read access to that URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        CoreUtils.startActivity(context, intent, isNewTask);
    }

    /** 结束传入的 Activity 并结束本进程 */
    public static void exitProcess(Context context) {
        // finish only asks the Activity to close; killProcess right after ends the process whether
        // or not that has happened.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra detail; only the lookup's success matters, and
            // NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 本应用的名称 (application label) */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** 读 apk 文件的包信息, 读不出时返回 null */
    public static ApkInfo getApkInfo(Context context, String path) {
        // Parses the archive without installing it; a missing or unparsable file gives null.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            return null;
        }
        return new ApkInfo(info.packageName, info.versionCode, info.versionName);
    }

    /**
     * Immutable copy of the three archive fields; versionName is exposed only through toString.
     */
    public static class ApkInfo {
        private final String packageName;
        private final int versionCode;
        private final String versionName;

        public ApkInfo(String packageName, int versionCode, String versionName) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        @Override
        public String toString() {
            return "ApkInfo{packageName='" + packageName + "', versionCode=" + versionCode
                    + ", versionName='" + versionName + "'}";
        }
    }
}

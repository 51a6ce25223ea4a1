/*
 * Starts installation of a downloaded APK and reports back when the system says that APK's package
 * was added. watch stores the callback and reports onApkMissing if the file is absent; otherwise
 * it reads the APK's package info, registers a PACKAGE_ADDED receiver, starts the installer and
 * reports onApkReady. The singleton holds one receiver, one APK info and one callback, so a new
 * watch replaces the earlier one's callback and registration. Callbacks are delivered through
 * CoreUtils.runOnUiThread.
 */
package com.rensavex.core.facade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.rensavex.core.util.ApkUtils;

import java.io.File;

public class PackageInstallWatcher {

    private static PackageInstallWatcher instance;
    private PackageAddedReceiver receiver = null;
    private ApkUtils.ApkInfo apkInfo;
    private InstallCallback callback = null;

    public static synchronized PackageInstallWatcher getInstance() {
        if (instance == null) {
            instance = new PackageInstallWatcher();
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        try {
            // Drops any earlier registration first, so repeated watches never leave two receivers
            // listening.
            unregisterReceiver(context);
            receiver = new PackageAddedReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // PACKAGE_ADDED broadcasts carry a package: data URI, and a filter without this scheme
            // matches none of them.
            filter.addDataScheme("package");
            // Registered on the application context, so a closed update screen is not leaked.
            context.getApplicationContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceiver(Context context) {
        try {
            if (receiver != null) {
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void watch(Context context, File apkFile, InstallCallback callback) {
        // Stored even when the file turns out to be missing, replacing the previous watch's
        // callback.
        this.callback = callback;
        if (apkFile == null || !apkFile.exists()) {
            if (callback != null) {
                CoreUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onApkMissing();
                    }
                });
            }
            return;
        }
        attachApk(context, apkFile.getAbsolutePath());
        if (callback != null) {
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onApkReady();
                }
            });
        }
    }


    private void attachApk(Context context, String path) {
        apkInfo = ApkUtils.getApkInfo(context, path);
        registerReceiver(context);
        ApkUtils.installApk(context, path, false);
    }


    public interface InstallCallback {

        void onApkMissing();

        void onApkReady();

        void onPackageInstalled(String packageName);

    }


    private class PackageAddedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getData() == null) {
                return;
            }
            // For a URI such as package:com.example.game this yields com.example.game, which is
            // compared with the package name read from the APK.
            final String packageName = intent.getData().getEncodedSchemeSpecificPart();
            if (TextUtils.equals(packageName, apkInfo.getPackageName())) {
                // Unregistering on the first match means each watch reports at most one install;
                // broadcasts for other packages leave the receiver in place.
                unregisterReceiver(context);
                if (callback != null) {
                    CoreUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPackageInstalled(packageName);
                        }
                    });
                }
            }
        }
    }


}

/*
 * Static checks that ask the given context whether a runtime permission is granted by comparing
 * checkSelfPermission with PERMISSION_GRANTED; the storage check is one fixed case of the general
 * one.
 */
package com.rensavex.core.util.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /** 已获外部存储写权限 */
    public static boolean hasStoragePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

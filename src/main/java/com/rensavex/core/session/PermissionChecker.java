/*
 * Works out which of the storage and phone-state permissions the host asked for are granted,
 * reports that list, and asks the Activity for the missing ones.
 */
package com.rensavex.core.session;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.rensavex.core.data.SdkConstants;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.permission.PermissionGrant;
import com.rensavex.core.util.permission.PermissionUtils;
import com.rensavex.open.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化前检查接入方要求的运行时权限 (meta-data REQUEST_RW_PERMISSION, REQUEST_READ_PHONE_STATE).
 * 缺少的权限向 Activity 申请一次, 但不等用户选择: 立即回调当前的授权情况.
 */
public class PermissionChecker {

    private static final String TAG = Logger.makeTag("Permission");

    public static void check(Context ctx, SimpleCallback<List<PermissionGrant>> callback) {
        List<String> wanted = new ArrayList<>();
        if (AccountConfigManager.getInstance().isRwPermissionRequested()) {
            wanted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (AccountConfigManager.getInstance().isPhoneStatePermissionRequested()) {
            wanted.add(Manifest.permission.READ_PHONE_STATE);
        }
        // One PermissionGrant per wanted permission, storage before phone state; with neither
        // requested, the callback gets an empty list.
        List<PermissionGrant> grants = new ArrayList<>();
        final List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            boolean granted = PermissionUtils.hasPermission(ctx, permission);
            grants.add(new PermissionGrant(permission, granted));
            if (!granted) {
                missing.add(permission);
            }
        }
        Logger.d(TAG, "check: " + grants);
        // A non-Activity context cannot show the system dialog, so the missing permissions are
        // only reported. The user's answer reaches the Activity's onRequestPermissionsResult with
        // SdkConfig.REQUEST_CODE, not this class.
        if (!missing.isEmpty() && ctx instanceof Activity) {
            final Activity activity = (Activity) ctx;
            CoreUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.requestPermissions(missing.toArray(new String[0]),
                            SdkConstants.SdkConfig.REQUEST_CODE);
                }
            });
        }
        // grants holds the state from before the request, even if the user grants a permission
        // moments later.
        if (callback != null) {
            callback.callback(grants);
        }
    }
}

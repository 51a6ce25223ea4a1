/*
 * Builds a form-encoded report of one action type plus device and version fields and sends it as a
 * background POST with no callback, so neither the result nor a failure is seen here. The shorter
 * overloads pass empty strings for openId and serverId.
 */
package com.solvomex.shendu.ewan;

import android.content.Context;
import android.text.TextUtils;

import com.solvomex.shendu.ewan.utils.DeviceUtil;
import com.solvomex.shendu.ewan.utils.NetWork;
import com.solvomex.shendu.ewan.utils.PackageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户行为上报：每个行为 POST 到 PackageUtils.userActionUrl（地址为空时不上报）
 */
public class UserActionLog {

    public static void commitUserAction(Context context, int type) {
        commitUserAction(context, type, "", "");
    }

    public static void commitUserAction(Context context, int type, String openId) {
        commitUserAction(context, type, openId, "");
    }

    public static void commitUserAction(Context context, int type, String openId, String serverId) {
        if (TextUtils.isEmpty(PackageUtils.userActionUrl)) {
            return;
        }
        // Free-text values go through encode, while type, the version codes and the time are
        // numbers appended directly. A SdkInit report with no openId gives
        // pf=...&type=2&openId=&serverId=&deviceId=... .
        String body = "pf=" + encode(PackageUtils.platform)
                + "&type=" + type
                + "&openId=" + encode(openId)
                + "&serverId=" + encode(serverId)
                + "&deviceId=" + encode(DeviceUtil.getDeviceId(context))
                + "&appVer=" + PackageUtils.getVersionCode(context)
                + "&resVer=" + PackageUtils.RES_VERSION_CODE
                + "&time=" + System.currentTimeMillis();
        NetWork.getInstance().sendHttpRequest(PackageUtils.userActionUrl, "POST", body, null);
    }

    /**
     * Null becomes an empty string; if UTF-8 is reported unsupported, the raw value is returned
     * unencoded.
     */
    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

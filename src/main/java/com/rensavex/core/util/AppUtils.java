/*
 * Reads the calling app's targetSdkVersion from its ApplicationInfo.
 */
package com.rensavex.core.util;

import android.content.Context;

public class AppUtils {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}

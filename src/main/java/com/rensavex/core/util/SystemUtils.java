/*
 * Checks the platform version and storage state; JELLY_BEAN_MR1 is API level 17.
 */
package com.rensavex.core.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

public class SystemUtils {

    public static boolean isJellyBeanMr1OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** 外部存储已挂载 */
    public static boolean hasExternalStorage(Context context) {
        // Only MEDIA_MOUNTED counts, so read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

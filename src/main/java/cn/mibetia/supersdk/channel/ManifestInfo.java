/*
 * Looks up a single application-level meta-data entry through PackageManager with GET_META_DATA
 * and returns it as text.
 */
package cn.mibetia.supersdk.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data.
 */
public class ManifestInfo {

    /**
     * 值按字符串返回 (数字等也转成字符串); 没有该项时返回 null.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all, which also leads to
            // a null result; an integer 3 comes back as "3".
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

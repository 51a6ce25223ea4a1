/*
 * Records a downloaded plugin apk by version code and file path, and turns it into a small JSON
 * string for local storage and back again. toSaveString writes the keys "VersionCode" and
 * "ApkPath", and fromString reads the same keys, so a saved string round-trips. Both data fields
 * are public and can be changed directly.
 */
package com.rensavex.core.bean;

import com.rensavex.core.util.JsonUtil;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 插件更新信息实体类.
 *
 */
public class PluginUpdateInfo {

    /** the TAG. */
    private static final String TAG = Logger.makeTag("PluginUpdateInfo");

    /** 保存版本号时的 KEY 字段. */
    private static final String KEY_VERSION_CODE = "VersionCode";
    /** 保存地址时的字段. */
    private static final String KEY_APK_PATH = "ApkPath";
    /** apk 版本号. */
    public int versionCode;
    /** apk 保存路径. */
    public String path;

    public PluginUpdateInfo(int versionCode, String path) {
        this.versionCode = versionCode;
        this.path = path;
    }

    /**
     * <p>从字符串中解析出数据.
     * <p>字符串格式为: {"VersionCode":..., "ApkPath":"..."}
     *
     * @param str 原始字符串
     * @return 不为空时, 表示正常解析; 否则解析失败
     */
    public static PluginUpdateInfo fromString(String str) {
        Logger.d(TAG, "fromStr() called with: str = [" + str + "]");
        if (StringUtil.isEmpty(str)) {
            return null;
        }
        PluginUpdateInfo pui = null;
        try {
            JSONObject json = new JSONObject(str);
            // 0 is passed to JsonUtil.getInt as the fallback, so text without a version code
            // yields versionCode 0.
            int versionCode = JsonUtil.getInt(json, KEY_VERSION_CODE, 0);
            String path = JsonUtil.getString(json, KEY_APK_PATH);
            pui = new PluginUpdateInfo(versionCode, path);
        } catch (JSONException e) {
            Logger.w(TAG, "fromStr: ", e);
        }
        return pui;
    }

    /**
     * 格式化为字符串, 便于保存本地
     *
     * @return 保存值
     */
    public String toSaveString() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_VERSION_CODE, versionCode);
            json.put(KEY_APK_PATH, path);
        } catch (JSONException e) {
            // If a put fails, the object built so far is still returned as text, so the result can
            // lack ApkPath.
            Logger.w(TAG, "toSaveStr: ", e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "PluginUpdateInfo{" +
                "versionCode=" + versionCode +
                ", path='" + path + '\'' +
                '}';
    }
}

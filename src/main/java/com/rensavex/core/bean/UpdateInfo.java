/*
 * Holds an update's version code and path, and converts it to and from a small JSON object keyed
 * "VersionCode" and "Path". toJsonStr and fromJsonStr are inverses for the stored values. Both log
 * any failure and return null instead of throwing.
 */
package com.rensavex.core.bean;

import android.text.TextUtils;

import com.rensavex.core.util.JsonUtil;
import com.rensavex.core.util.Logger;

import org.json.JSONObject;

public class UpdateInfo {
    public static final String TAG = Logger.makeTag("UpdateInfo");
    private static final String VERSION_CODE_KEY = "VersionCode";
    private static final String PATH_KEY = "Path";

    // 版本号
    private long versionCode;

    // 路径
    private String path;

    public UpdateInfo(long versionCode, String path) {
        this.versionCode = versionCode;
        this.path = path;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "versionCode=" + versionCode +
                ", path='" + path + '\'' +
                '}';
    }

    /**
     * For versionCode 12 and path "a.apk" this builds {"VersionCode":12,"Path":"a.apk"}. org.json
     * drops a key whose value is null, so a null path yields only the version code.
     */
    public String toJsonStr() {
        try {
            JSONObject object = new JSONObject();
            object.put(VERSION_CODE_KEY, versionCode);
            object.put(PATH_KEY, path);
            return object.toString();
        } catch (Exception e) {
            Logger.e(TAG, "toJsonStr error: ", e);
            return null;
        }
    }

    /**
     * Returns null without parsing for null or empty input, and returns null after logging when
     * the text is not a JSON object.
     */
    public static UpdateInfo fromJsonStr(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            return new UpdateInfo(
                    JsonUtil.getLong(object, VERSION_CODE_KEY),
                    JsonUtil.getString(object, PATH_KEY)
            );
        } catch (Exception e) {
            Logger.e(TAG, "fromJsonStr error: ", e);
        }
        return null;
    }
}

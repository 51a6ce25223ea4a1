/*
 * Stores a guest account's username, password and verified flag, and persists them locally in
 * encrypted form. toJson and fromJson convert the account to and from JSON text with the keys
 * "Username", "Psw" and "VerifyState". saveTouristInfo encrypts that text and writes it to shared
 * preferences and, when storage permission is granted, to a file under a shared root directory.
 * getLocalTouristInfo reads it back, preferring the preference copy and falling back to the file.
 * Both directions take their key from getInitDataContent, so saving and loading must see the same
 * InitData content.
 */
package com.rensavex.core.bean;

import android.content.Context;
import android.text.TextUtils;

import com.rensavex.core.session.AccountManager;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.SdkConstants;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.util.CryptoUtil;
import com.rensavex.core.util.FileUtils;
import com.rensavex.core.util.JsonUtil;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.permission.PermissionUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * <p>
 * 游客帐号信息类.
 *
 */
public class TouristInfo {

    /** the TAG. */
    private static final String TAG = Logger.makeTag("TouristInfo");

    /** 帐号 JSON KEY */
    private static final String KEY_USERNAME = "Username";
    /** 密码 JSON KEY */
    private static final String KEY_PASSWORD = "Psw";
    /** 游客账号是否已验证 JSON KEY */
    private static final String KEY_VERIFY_STATE = "VerifyState";

    /** 游客标识. */
    private String username;
    /** 游客标识对应的密码. */
    private String password;
    /** 游客账号是否已验证, true-已验证, false-未验证. */
    private boolean verified;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public String toString() {
        return "TouristInfo{" +
            "username='" + username + '\'' +
            ", psw='" + password + '\'' +
            ", isVerified=" + verified +
            '}';
    }

    /**
     * 将用户信息 this 序列化为 JSON 字符串.
     *
     * @return 序列化后的字符串
     */
    public String toJson() {
        // Any failure returns an empty string instead of throwing.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_USERNAME, username);
            jsonObject.put(KEY_PASSWORD, password);
            jsonObject.put(KEY_VERIFY_STATE, verified);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 将 JSON 字符串反序列化为 TouristInfo 对象.
     *
     * @param json Json 字符串
     * @return 反序列化后的 TouristInfo 对象
     */
    public static TouristInfo fromJson(String json) {
        // Null or empty text returns null. A parse error also returns null, never a half-filled
        // object.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        TouristInfo touristInfo;
        try {
            touristInfo = new TouristInfo();
            JSONObject jsonObject = new JSONObject(json);
            touristInfo.setUsername(JsonUtil.getString(jsonObject, KEY_USERNAME));
            touristInfo.setPassword(JsonUtil.getString(jsonObject, KEY_PASSWORD));
            touristInfo.setVerified(JsonUtil.getBoolean(jsonObject, KEY_VERIFY_STATE));
        } catch (Exception e) {
            return null;
        }
        return touristInfo;
    }

    /**
     * 获取本地保存的游客账号信息.
     * <p>
     * 优先从 SP 里读取加密后的游客信息数据, 解密失败或存在异常时会从文件里读取.
     *
     * @param context 上下文
     * @return 数据存在且正确时返回保存好的对象, 否则返回空
     */
    public static TouristInfo getLocalTouristInfo(Context context) {
        // The same key serves both the preference copy and the file copy.
        String key = getInitDataContent(context);
        String json = null;
        // 先从 SP 读取
        try {
            // The decrypt runs in the same try block, so a read error and a decrypt error both
            // clear json and lead to the file fallback.
            json = PreferenceHelper.getInstance(context).getString(SdkConstants.PrefKeys.TOURIST_INFO_KEY);
            // 解密失败或不存在时, 数据为空
            json = CryptoUtil.decrypt(json, key);
        } catch (Exception e) {
            Logger.e(TAG, "getLocalTouristInfo error from sp: ", e);
            json = null;
        }
        // 如果读取不到或解析不出来, 尝试从根目录下的文件读取信息
        if (TextUtils.isEmpty(json)) {
            // The file is read without a storage permission check. A failure here is only logged,
            // and json keeps its empty value.
            try {
                File file = getTouristFile(context);
                String fileData = FileUtils.readFile(context, file);
                // 解密失败或不存在时, 数据为空
                json = CryptoUtil.decrypt(fileData, key);
            } catch (Exception e) {
                Logger.e(TAG, "getLocalTouristInfo error from file: ", e);
            }
        }
        // fromJson turns null, empty or malformed text into null, so every failure path ends in a
        // null return.
        return TouristInfo.fromJson(json);
    }

    /**
     * <p>
     * 保存本地游客账号信息.
     * <p>
     * 会向 SP 中保存加密的游客信息数据, 具有存储权限时还会向本地根目录文件内保存.
     *
     * @param context 上下文
     * @param touristInfo 要保存的数据
     */
    public static void saveTouristInfo(Context context, TouristInfo touristInfo) {
        if (touristInfo == null) {
            return;
        }
        String key = getInitDataContent(context);
        String encryptData = null;
        try {
            // An encryption error is logged and leaves encryptData null, which the next check
            // turns into an early return that writes nothing.
            encryptData = CryptoUtil.encrypt(touristInfo.toJson(), key);
        } catch (Exception e) {
            Logger.e(TAG, "saveTouristInfo: error: ", e);
        }

        if (TextUtils.isEmpty(encryptData)) {
            return;
        }
        // 保存到 shared_preference 里, 保存的为加密后的数据
        PreferenceHelper.getInstance(context).putString(SdkConstants.PrefKeys.TOURIST_INFO_KEY, encryptData);
        // 再写入到根目录下保存
        if (PermissionUtils.hasStoragePermission(context)) {
            // The file copy is written only when storage permission is granted, so without it only
            // the preference copy is updated and any older file is left as it was.
            FileUtils.writeFile(getTouristFile(context).getAbsolutePath(), encryptData);
        }
    }

    /**
     * <p>
     * 获取游客信息对应的文件, 公用方法.
     *
     * @param context the Context
     * @return 文件对象, 所在子目录为当前应用包名
     */
    private static File getTouristFile(Context context) {
        // Debug mode uses taDebug.bin and normal mode uses ta.bin, both under
        // RENSAVEX_ROOT_DIR/app_data/<package name>/, so the two modes keep separate files.
        boolean isDebug = DataManager.getInstance().getGlobalData(context).isDebug();
        return new File(SdkConstants.DirPaths.RENSAVEX_ROOT_DIR + File.separator
            + "app_data"
            + File.separator
            + context.getPackageName()
            + File.separator
            // 根据是否是调试模式而更新文件名
            + (isDebug ? "taDebug.bin" : "ta.bin"));
    }

    /**
     * 获取加密使用的 key.
     *
     * @param context .
     * @return 加密的 key, 如果没有获取到 InitData 数据, 那么返回空
     * @see InitData#getContent()
     */
    private static String getInitDataContent(Context context) {
        // Returns an empty string when context is null, when there is no InitData or when its
        // content is empty, so callers never receive null.
        if (context == null) {
            return "";
        }
        InitData initData = DataManager.getInstance().getInitData(context);
        if (initData == null || TextUtils.isEmpty(initData.getContent())) {
            return "";
        }
        return initData.getContent();
    }

    /**
     * 用现有的账户信息创建一个游客数据.
     *
     * @param context the Context
     * @return 游客数据结构体
     */
    public static TouristInfo createFromAccount(Context context) {
        // Copies the username and password of the account held by AccountManager, and the new
        // guest data always starts unverified.
        AccountInfo accountInfo = AccountManager.getAccountInfo();
        TouristInfo newTouristInfo = new TouristInfo();
        newTouristInfo.setUsername(accountInfo.getUsername());
        newTouristInfo.setPassword(accountInfo.getPassword());
        newTouristInfo.setVerified(false);
        return newTouristInfo;
    }

    /**
     * 检测要保存更新的用户名是否与本地相同.
     *
     * @param context the Context
     * @param username 待验证的用户名
     * @return true: 相同, 否则不相同
     */
    public static boolean isUsernameMatch(Context context, String username) {
        // An empty username never matches, even when the stored one is also empty.
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        // Every call reloads and decrypts the stored data, so the comparison uses the latest saved
        // copy.
        TouristInfo old = getLocalTouristInfo(context);
        if (old == null) {
            return false;
        }
        // username is non-empty at this point, so a null stored name makes TextUtils.equals return
        // false.
        return TextUtils.equals(username, old.getUsername());
    }
}

/*
 * Builds the URLs and encrypted parameters that open SDK web pages in a WebView: a login-sync page
 * by POST, message and help pages by GET, and a packet list URL. Inputs come from DataManager's
 * init, global and user data, the username stored in preferences, and a password looked up in
 * AccountDatabase with a preference fallback. Each encrypted payload uses CryptoUtil with the init
 * data content as key, and an encryption failure yields an empty string rather than an exception.
 * All members are static and hold no state.
 */
package com.rensavex.core.session;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.data.SdkConstants.PrefKeys;
import com.rensavex.core.facade.AccountDatabase;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.util.CryptoUtil;
import com.rensavex.core.util.DeviceInfoUtils;
import com.rensavex.core.util.Logger;

import org.json.JSONObject;

/**
 * @Package: com.rensavex.core.session
 * @ClassName: WebManager
 * @Description: 用于管理 Web (WebView) 页面的同步、加载等操作
 */
public class WebManager {
    private static final String TAG = Logger.makeTag("WebManager");


    public static void postSync(Activity activity, WebView webView, String targetUrl) {
        // 使用 POST 的方式同步登录状态
        String syncUrl = DataManager.getInstance().getInitData(activity).getSyncloginurl();
        Logger.i(TAG, "postSync: targetUrl:%s  \nsyncUrl:%s", targetUrl, syncUrl);
        // The POST body is the form string "content=<cipher>" turned into bytes with the platform
        // default charset; the target URL travels inside the ciphertext.
        webView.postUrl(syncUrl, buildPostParams(activity, targetUrl).getBytes());
    }

    public static String buildSyncUrl(Context context) {
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        InitData initData = globalData.getInitData();
        UserData userData = globalData.getUserData();
        // Plain, unencrypted query; appId 123 and user 456 give
        // "<packetListUrl>?appid=123&userid=456", with values appended as they are.
        return initData.getPacketListUrl() + "?appid=" + globalData.getAppId() + "&userid=" + userData.getUserId();
    }

    /**
     * 打开消息入口页面
     *
     * @param activity 当前Activity
     * @param webView  显示消息入口的WebView
     */
    public static void loadMsgPage(Activity activity, WebView webView) {
        // The whole encrypted protocol string forms the query after "?", with no parameter name.
        String msgUrl = DataManager.getInstance().getInitData(activity).getMsgUrl() + "?" + buildProtocolParams(activity);
        Logger.d(TAG, "loadMsgUrl MsgUrl: " + msgUrl);
        webView.loadUrl(msgUrl);
    }

    /**
     * 打开客服入口页面
     *
     * @param activity 当前Activity
     * @param webView  显示客服页面的WebView
     */
    public static void loadHelpPage(Activity activity, WebView webView) {
        // Entrance 0 is used when the caller gives none.
        loadHelpPage(activity, webView, 0);
    }

    /**
     * 打开客服入口页面
     *
     * @param activity 当前Activity
     * @param webView  显示客服页面的WebView
     * @param entrance 客服打开入口
     */
    public static void loadHelpPage(Activity activity, WebView webView, int entrance) {
        // Only userinfo is encrypted; entrance is appended in plain text.
        String helpUrl = DataManager.getInstance().getInitData(activity).getHelpUrl() + "?userinfo=" + buildHelpSyncContent(activity) + "&entrance=" + entrance;
        Logger.d(TAG, "loadHelpUrl helpUrl: " + helpUrl);
        webView.loadUrl(helpUrl);
    }

    /**
     * 构建 post 方式打开 Web 页面的Url参数
     *
     * @param context 上下文对象
     * @param url     需要同步到 Web 的链接
     * @return 请求参数
     */
    private static String buildPostParams(Context context, String url) {
        String username = getStoredUsername(context);
        String password = getStoredPassword(context, username);
        String bbsId;
        // The bbs id is used only for a logged-in user; otherwise "0" is sent.
        if (isLoggedIn(context)) {
            bbsId = DataManager.getInstance().getUserData(context).getBbsId();
        } else {
            bbsId = "0";
        }

        StringBuilder builder = new StringBuilder();
        // Plaintext is four fields joined by "|", e.g. "u|p|target|0"; a "|" inside any value
        // would shift the fields.
        builder.append(username).append("|")
                .append(password).append("|")
                .append(url).append("|")
                .append(bbsId);

        String params = "";
        try {
            params = "content=" + CryptoUtil.encrypt(builder.toString(), getEncryptKey(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "post params=" + params);
        return params;
    }

    /**
     * 构造带账号信息的加密参数
     *
     * @param context 上下文对象
     * @return encrypt之后的参数结果
     */
    private static String buildAuthParams(Context context) {
        String username = getStoredUsername(context);
        String password = getStoredPassword(context, username);
        // Orientation here is 2 for landscape and 1 for portrait, unlike buildProtocolParams,
        // which uses 1 and 0.
        int landscape = CoreUtils.isLandscape(context) ? 2 : 1;

        StringBuilder builder = new StringBuilder();
        // Six "|"-joined fields: username, password, app id, orientation, then the fixed 0 and
        // 569.
        builder.append(username).append("|")
                .append(password).append("|")
                .append(DataManager.getInstance().getGlobalData(context).getAppId()).append("|")
                .append(landscape).append("|")
                .append(0).append("|")
                .append(569);

        String params = "";
        try {
            params = "content=" + CryptoUtil.encrypt(builder.toString(), getEncryptKey(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "post params=" + params);
        return params;
    }

    /**
     * 构造请求入口地址时需要的参数，包括用户id，appId等，全部encrypt加密
     *
     * @param context 上下文对象
     * @return encrypt之后的参数结果
     */
    private static String buildProtocolParams(Context context) {
        // 1 for landscape, 0 for portrait.
        int screenDir = CoreUtils.isLandscape(context) ? 1 : 0;

        // Fixed protocol, sdkversionid, version and plat values are combined with device and user
        // fields into one query string, and the whole string is then encrypted.
        String params = "protocol=10000"
                + "&appid=" + DataManager.getInstance().getGlobalData(context).getAppId()
                + "&packetid=" + DataManager.getInstance().getGlobalData(context).getPacketId()
                + "&devicecode=" + DeviceInfoUtils.getDeviceCode(context)
                + "&phonemodel=" + DeviceInfoUtils.getModel()
                + "&resolution=" + DeviceInfoUtils.getResolution(context)
                + "&connecttype=" + DeviceInfoUtils.getConnectType(context)
                + "&sdkversionid=569"
                + "&userid=" + DataManager.getInstance().getUserData(context).getUserId()
                + "&screenOrientation=" + screenDir
                + "&version=4"
                + "&plat=0";
        Logger.i(TAG, "params=%s", params);

        String encryptParams = "";
        try {
            // A failure leaves encryptParams empty, so the message URL ends in a bare "?".
            encryptParams = CryptoUtil.encrypt(params, getEncryptKey(context));
        } catch (Exception e) {
        }
        Logger.i(TAG, "get params=%s", encryptParams);
        return encryptParams;
    }

    /**
     * 构造获取客服页面链接时候使用的加密参数
     *
     * @param context 上下文对象
     * @return encrypt之后的参数结果
     */
    private static String buildHelpSyncContent(Context context) {
        String result = "";
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        UserData userData = globalData.getUserData();
        // bbsid is always empty and auth always 0; bandphoneflag is 1 when a phone is bound, else
        // 0; the JSON text is encrypted as a whole.
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("phone", userData.getPhone());
            userInfo.put("userid", userData.getUserId());
            userInfo.put("username", userData.getUsername());
            userInfo.put("nickname", userData.getNickname());
            userInfo.put("bbsid", "");
            userInfo.put("auth", 0);
            userInfo.put("bandphoneflag", userData.isBoundPhone() ? 1 : 0);
            userInfo.put("appid", globalData.getAppId());
            userInfo.put("signkey", globalData.getSignKey());
            userInfo.put("appname", globalData.getVersionInfo().getHostApplicationName());
            userInfo.put("version", 2);

            result = CryptoUtil.encrypt(userInfo.toString(), getEncryptKey(context));
        } catch (Exception e) {
            Logger.e(TAG, "getSyncContentsForHelp: error: ", e);
        }
        Logger.i(TAG, "getSyncContentsForHelp afterEncrypt=%s", result);
        return result;
    }

    private static boolean isLoggedIn(Context context) {
        return DataManager.getInstance().isUserLoggedIn(context);
    }

    private static String getStoredUsername(Context context) {
        // Empty string when no username was saved.
        return PreferenceHelper.getInstance(context).getString(PrefKeys.USERNAME_KEY, "");
    }

    private static String getStoredPassword(Context context, String username) {
        String password;
        // A new AccountDatabase is built on every call, so each lookup rereads and decrypts the
        // files. The stored entry's password wins; with no matching entry, including an empty
        // username, the preference password is used.
        AccountDatabase accountDatabase = new AccountDatabase(context);
        AccountInfo accountInfo = accountDatabase.findAccount(username);
        if (accountInfo != null) {
            password = accountInfo.getPassword();
        } else {
            password = PreferenceHelper.getInstance(context).getString(PrefKeys.PASSWORD, "");
        }
        return password;
    }

    private static String getEncryptKey(Context context) {
        // Same key source that AccountDatabase.getKey reads, the init data content.
        return DataManager.getInstance().getInitData(context).getContent();
    }
}

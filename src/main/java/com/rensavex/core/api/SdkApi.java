/*
 * Builds and sends every request this SDK makes to its server: device activation and setup, the
 * login and registration variants, password and phone-binding changes, orders, payments and
 * vouchers, messages, error and log reporting, and red packets. Each public method gets a fresh
 * TreeMap from buildBaseParams, which fills it with device, app, channel and version fields.
 * Methods that act for the signed-in user add the stored user id and session id through
 * fillUserParams, and three add a sign from buildSign. The method then adds its protocol code and
 * its own fields on the calling thread. Finally runAsync passes an execute call on the operation's
 * request class to the shared TaskExecutor, and results reach the caller only through the
 * ResultCallback. The only state shared between requests is GlobalData, read through DataManager,
 * and the stored link id preference.
 */
package com.rensavex.core.api;

import android.content.Context;

import com.rensavex.core.api.request.AccountInfoApi;
import com.rensavex.core.api.request.AccountLoginApi;
import com.rensavex.core.api.request.ActivateApi;
import com.rensavex.core.api.request.ActiveAndInitApi;
import com.rensavex.core.api.request.AppDownloadApi;
import com.rensavex.core.api.request.AppLicenceApi;
import com.rensavex.core.api.request.CommonApi;
import com.rensavex.core.api.request.EcoinBalanceApi;
import com.rensavex.core.api.request.GetCodeApi;
import com.rensavex.core.api.request.IdVerificationApi;
import com.rensavex.core.api.request.InitDataApi;
import com.rensavex.core.api.request.MessageApi;
import com.rensavex.core.api.request.OrderCreateApi;
import com.rensavex.core.api.request.PayListApi;
import com.rensavex.core.api.request.PayRecordApi;
import com.rensavex.core.api.request.PayVoucherApi;
import com.rensavex.core.api.request.PhoneCodeLoginApi;
import com.rensavex.core.api.request.QuickLoginApi;
import com.rensavex.core.api.request.RedPacketRecordApi;
import com.rensavex.core.api.request.RedPacketQueryApi;
import com.rensavex.core.api.request.UnreadCountApi;
import com.rensavex.core.api.request.UserLoginApi;
import com.rensavex.core.api.request.VoucherListApi;
import com.rensavex.core.api.request.WalletApi;
import com.rensavex.core.api.request.WithdrawApi;
import com.rensavex.core.bean.ActivationData;
import com.rensavex.core.bean.AppDownloadData;
import com.rensavex.core.bean.CollectInfo;
import com.rensavex.core.bean.EcoinBalanceData;
import com.rensavex.core.bean.IdVerificationData;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.MessageInfo;
import com.rensavex.core.bean.PayData;
import com.rensavex.core.bean.PayInfo;
import com.rensavex.core.bean.PayListData;
import com.rensavex.core.bean.PayRecordData;
import com.rensavex.core.bean.PayVoucherListData;
import com.rensavex.core.bean.PhoneLoginData;
import com.rensavex.core.bean.RedPacketData;
import com.rensavex.core.bean.RedPacketRecordData;
import com.rensavex.core.bean.RedPacketWithdrawConfig;
import com.rensavex.core.bean.Statistic;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.bean.VoucherBalanceData;
import com.rensavex.core.bean.VoucherListData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.data.SdkConstants.PrefKeys;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.facade.TaskExecutor;
import com.rensavex.core.util.AppUtils;
import com.rensavex.core.util.ApkUtils;
import com.rensavex.core.util.DeviceInfoUtils;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.SignUtils;
import com.rensavex.core.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

public class SdkApi {

    /**
     * Built once through Logger.makeTag and used by the warning in activate and the debug line in
     * activateAndInit.
     */
    private static final String TAG = Logger.makeTag("SDKApi");

    // ========== 公共参数Key ==========
    private static final String KEY_PROTOCOL = "protocol";

    /**
     * reportError sends the caller's message under this key; reportErrorDetail sends the JSON from
     * Statistic.toJson under it instead.
     */
    private static final String KEY_ERROR_MESSAGE = "errmsg";

    private static final String KEY_LANGUAGE = "language";

    private static final String KEY_PASSWORD = "password";

    private static final String KEY_TYPE = "type";

    /**
     * checkRoleAuth, reportRoleData and the three red packet requests send their server id under
     * this key, while createOrder and the login requests use appserverid.
     */
    private static final String KEY_SERVER_ID = "serverid";
    private static final String KEY_ORDER_NUM = "ordernum";
    /**
     * createOrder sends payInfo.getVoucherId() under this key as given, while confirmOrderPayment
     * and queryOrderStatus replace an empty selection with "0".
     */
    private static final String KEY_CIDS = "cids";

    private static final String KEY_PHONE = "phone";
    /**
     * Used only by withdrawRedPacket for its SMS code; every other phone flow sends its code under
     * validatecode.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_USERNAME = "username";
    /**
     * fillCommonParams puts this key into every request map, so no public method needs to add it.
     */
    private static final String KEY_LINK_ID = "linkid";

    // ========== 设备相关参数Key ==========
    private static final String KEY_DEVICE_CODE = "devicecode";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_MAC = "mac";
    /**
     * fillCommonParams sends the same literal here as under curvc; neither value is read from
     * GlobalData.
     */
    private static final String KEY_SDK_VERSION_ID = "sdkversionid";
    private static final String KEY_PLUGIN_VC = "pluginvc";
    /**
     * The value is inverted from the flag's sense: "0" when GlobalData reports plugin mode, "1"
     * otherwise.
     */
    private static final String KEY_SDK_MODE = "sdkmode";
    private static final String KEY_HOST_VC = "hostvc";
    private static final String KEY_HOST_SUB_VC = "hostsubvc";
    private static final String KEY_CUR_VC = "curvc";
    private static final String KEY_CUR_SUB_VC = "cursubvc";
    private static final String KEY_PLAT = "plat";
    private static final String KEY_MODEL = "model";
    private static final String KEY_SYS_VERSION = "sysversion";
    private static final String KEY_APP_VERSION = "appversion";
    private static final String KEY_APP_VERSION_CODE = "appversioncode";

    // ========== 充值参数Key ==========
    private static final String KEY_GAME_BILL = "gamebill";
    /**
     * createOrder sends payInfo.getCustomInfo() here and also passes the same value to the
     * OrderCreateApi constructor, so the request object holds it apart from the map.
     */
    private static final String KEY_CUSTOM_INFO = "custominfo";
    /**
     * Only queryPayVouchers uses this key, sending its int bill scaled by 100.
     */
    private static final String KEY_BILL = "bill";
    private static final String KEY_CARD_NO = "cardno";
    private static final String KEY_CARD_PWD = "cardpwd";
    /**
     * createOrder puts getNeedPay() times 100 here and getPrice() times 100 under gamebill, so
     * both amounts leave in hundredths of the unit PayInfo holds.
     */
    private static final String KEY_PAY_BILL = "paybill";

    // ========== 应用参数Key ==========
    private static final String KEY_APP_SERVER_ID = "appserverid";
    private static final String KEY_APP_NAME = "appname";
    private static final String KEY_PACKET_NAME = "packetname";
    /**
     * Only confirmOrderPayment sends this key, always with the fixed value "1".
     */
    private static final String KEY_BL = "bl";


    private static final String KEY_VHFLAG = "vhflag";

    private static final String KEY_CID = "cid";
    private static final String KEY_MSG_ID = "msgid";
    /**
     * reportError sends the caller's int here; reportErrorDetail always sends 2.
     */
    private static final String KEY_ERROR_TYPE = "errortype";
    /**
     * queryAppDownload sends the caller's int position here, converted with String.valueOf.
     */
    private static final String KEY_POSITION = "position";


    /**
     * Each login and registration request sends "0" here together with appserverid "0".
     */
    private static final String KEY_USER_POINT = "userpoint";
    /**
     * Only checkRoleAuth sends this key, with the caller's value passed through unchanged.
     */
    private static final String KEY_SAID = "said";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_TARGET_SDK_VERSION = "targetsdkversion";
    private static final String KEY_SUPER_APP_ID = "superappid";
    private static final String KEY_FCM = "fcm";
    private static final String KEY_PACKAGE_NAME = "packagename";
    /**
     * This key and thirdAid are the only keys with capital letters, and TreeMap compares keys as
     * exact strings, so a change of case makes a different key; fillCommonParams always sends "0"
     * here.
     */
    private static final String KEY_COMPANY_TYPE = "companyType";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_OPEN_ID = "openid";
    private static final String KEY_LAST_ID = "lastid";
    private static final String KEY_PACKET_ID = "packetid";
    private static final String KEY_APP_ID = "appid";

    /**
     * fillCommonParams sends this key and sdkflag with a fixed "0" in every request.
     */
    private static final String KEY_IOS_FLAG = "iosflag";

    private static final String KEY_SDK_FLAG = "sdkflag";

    /**
     * Only activate, fetchInitData and activateAndInit add this key, each with the value from
     * buildSign; every other request goes without it.
     */
    private static final String KEY_SIGN = "sign";
    /**
     * Sent by activate, login, loginByPhoneCode, loginByPhone and loginByToken; registerAccount,
     * quickLogin and loginByUserId leave it out.
     */
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_USER_ID = "userid";
    /**
     * The two password calls use different key pairs: changePassword sends oldpassword and
     * newpassword, modifyPassword sends oldpwd and newpwd, and resetPassword sends only
     * newpassword.
     */
    private static final String KEY_OLD_PASSWORD = "oldpassword";
    private static final String KEY_OLD_PWD = "oldpwd";
    private static final String KEY_NEW_PASSWORD = "newpassword";
    private static final String KEY_NEW_PWD = "newpwd";
    /**
     * Carries the SMS code for the phone-verification, binding, unbinding, reset and phone-login
     * requests; withdrawRedPacket uses code instead.
     */
    private static final String KEY_VALIDATE_CODE = "validatecode";
    /**
     * Only reportFlag sends this key, with its int flag converted by String.valueOf.
     */
    private static final String KEY_FLAG = "flag";
    private static final String KEY_LOGIN_TOKEN = "logintoken";
    /**
     * fillUserParams puts the stored session id here, while getVerificationCode takes the value
     * from its caller and verifySmsCode and resetPassword send none.
     */
    private static final String KEY_SESSION_ID = "sessionid";
    private static final String KEY_REAL_NAME = "realname";
    private static final String KEY_ID_CARD = "idcard";
    /**
     * reportRoleData sends collectInfo.getType() under this key, not under type.
     */
    private static final String KEY_DATA_FLAG = "dataflag";
    private static final String KEY_ROLE_NAME = "rolename";
    private static final String KEY_ROLE_ID = "roleid";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_EXTEND = "extend";
    private static final String KEY_PAY_TYPE = "paytype";
    private static final String KEY_PAY_FLAG = "payflag";
    private static final String KEY_SUBJECT = "subject";
    private static final String KEY_SERVER_NAME = "servername";
    private static final String KEY_CONDITION_ID = "conditionid";
    /**
     * withdrawRedPacket sends the account number here and the account name under name.
     */
    private static final String KEY_ZACC = "zacc";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE_ID = "typeid";
    private static final String KEY_RATE = "rate";

    /**
     * activateAndInit sends "1" here when CoreUtils.isActivated is true and "0" when it is false.
     */
    private static final String KEY_ACT_FLAG = "actflag";

    //第三方的基础ID
    private static final String KEY_THIRD_AID = "thirdAid";

    /**
     * 激活设备
     *
     * @param context  应用上下文
     * @param callback 结果回调
     */
    public static void activate(final Context context, final ResultCallback<ActivationData> callback) {
        // Nothing is sent when CoreUtils.isActivated returns true. In that case the method logs a
        // warning and returns, so callback is never called. activateAndInit sends its request
        // either way instead.
        final boolean isActive = CoreUtils.isActivated(context);
        if (isActive) {
            Logger.w(TAG, "activate: 设备已激活,无需再次激活");
            return;
        }
        Map<String, String> params = buildBaseParams(context);
        // The protocol value put here is also passed to the ActivateApi constructor below.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_ACTIVATE));
        // activate is the only request outside the login group that also sends the screen
        // resolution.
        params.put(KEY_RESOLUTION, DeviceInfoUtils.getResolution(context));
        params.put(KEY_SIGN, buildSign(context));

        // Some methods later reassign params with the result of fillUserParams, and Java lets an
        // anonymous class capture only final or effectively final locals. Copying the map into a
        // final local makes it capturable, and this pattern repeats in every method below.
        final Map<String, String> finalParams = params;
        // The map is complete before the task is queued. Only the request construction and execute
        // run on the executor thread, so any device or user values read above reflect state at
        // call time.
        runAsync(new Runnable() {
            @Override
            public void run() {
                new ActivateApi(context, ServerUrls.CODE_ACTIVATE, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 账号登录
     *
     * @param context  应用上下文
     * @param username 用户名
     * @param password 密码
     * @param callback 结果回调
     */
    public static void login(final Context context, String username, String password,
                             final ResultCallback<UserData> callback) {
        // Leaves out fillUserParams, since a login request carries credentials and not a stored
        // session.
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_ACCOUNT_LOGIN));
        params.put(KEY_USERNAME, username);
        params.put(KEY_PASSWORD, password);
        params.put(KEY_APP_SERVER_ID, "0");
        params.put(KEY_USER_POINT, "0");
        params.put(KEY_RESOLUTION, DeviceInfoUtils.getResolution(context));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                // This code goes to AccountLoginApi, which takes no token flag, unlike
                // registerAccount, quickLogin and loginByToken.
                new AccountLoginApi(context, ServerUrls.CODE_ACCOUNT_LOGIN, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 用户名密码登录（注册）
     *
     * @param context      应用上下文
     * @param username     用户名
     * @param password     密码
     * @param needTokenVer 传给请求的标志
     * @param callback     结果回调
     */
    public static void registerAccount(final Context context, String username, String password,
                                       final boolean needTokenVer, final ResultCallback<UserData> callback) {
        // Sends the same fields as login except resolution. The registration protocol code and
        // UserLoginApi, with the caller's needTokenVer, set it apart.
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_REGISTER_ACCOUNT));
        params.put(KEY_USERNAME, username);
        params.put(KEY_PASSWORD, password);
        params.put(KEY_APP_SERVER_ID, "0");
        params.put(KEY_USER_POINT, "0");

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new UserLoginApi(context, ServerUrls.CODE_REGISTER_ACCOUNT,
                        needTokenVer, callback).execute(finalParams);
            }
        });
    }

    /**
     * 快速登录
     *
     * @param context      应用上下文
     * @param username     用户名
     * @param password     密码
     * @param needTokenVer 传给请求的标志
     * @param callback     结果回调
     */
    public static void quickLogin(final Context context, String username, String password,
                                  final boolean needTokenVer, final ResultCallback<UserData> callback) {
        // Sends the same fields as registerAccount; only the protocol code and QuickLoginApi
        // differ.
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_QUICK_LOGIN));
        params.put(KEY_USERNAME, username);
        params.put(KEY_PASSWORD, password);
        params.put(KEY_APP_SERVER_ID, "0");
        params.put(KEY_USER_POINT, "0");

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new QuickLoginApi(context, ServerUrls.CODE_QUICK_LOGIN,
                        needTokenVer, callback).execute(finalParams);
            }
        });
    }

    /**
     * 创建支付订单
     *
     * @param context  应用上下文
     * @param payInfo  支付信息
     * @param callback 结果回调
     */
    public static void createOrder(final Context context, final PayInfo payInfo,
                                   final ResultCallback<PayData> callback) {
        Map<String, String> params = buildBaseParams(context);
        // fillUserParams adds to the map it is given and returns that same map, so after the
        // reassignment params still points to the one TreeMap from buildBaseParams.
        params = fillUserParams(context, params);
        // GlobalData is read here for the host application name and package name put at the end.
        final GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_ORDER_PAY));
        params.put(KEY_APP_SERVER_ID, payInfo.getServerId());
        // The pay type goes as its numeric id, and payflag carries getMethod() converted with
        // String.valueOf.
        params.put(KEY_PAY_TYPE, String.valueOf(payInfo.getPayType().getTypeId()));
        params.put(KEY_PAY_FLAG, String.valueOf(payInfo.getMethod()));
        params.put(KEY_SUBJECT, payInfo.getSubject());
        // Amounts are scaled by 100 before conversion. For example, a need-pay of 6 and a price of
        // 6 produce 600 for both paybill and gamebill. The value type from PayInfo sets the text
        // format of the result.
        params.put(KEY_PAY_BILL, String.valueOf(payInfo.getNeedPay() * 100));
        params.put(KEY_GAME_BILL, String.valueOf(payInfo.getPrice() * 100));
        // The card number and card password are always sent as empty strings from this method.
        params.put(KEY_CARD_NO, "");
        params.put(KEY_CARD_PWD, "");
        params.put(KEY_CUSTOM_INFO, payInfo.getCustomInfo());
        params.put(KEY_CIDS, payInfo.getVoucherId());
        // The app name from fillCommonParams, taken from ApkUtils.getAppName, is already under
        // this key. TreeMap.put replaces it, so order requests carry the host application name
        // instead.
        params.put(KEY_APP_NAME, globalData.getVersionInfo().getHostApplicationName());
        params.put(KEY_PACKET_NAME, globalData.getVersionInfo().getHostPackageName());

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                // customInfo is given to OrderCreateApi directly as well as inside the parameter
                // map.
                new OrderCreateApi(context, ServerUrls.CODE_ORDER_PAY,
                        payInfo.getCustomInfo(), callback).execute(finalParams);
            }
        });
    }

    /**
     * 查询账号信息
     *
     * @param context  应用上下文
     * @param callback 结果回调
     */
    public static void queryAccountInfo(final Context context, final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        // Only the base fields, user id, session id and protocol code are sent; the account data
        // comes back through AccountInfoApi and callback.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_ACCOUNT_INFO));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new AccountInfoApi(context, ServerUrls.CODE_ACCOUNT_INFO, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param context     应用上下文
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback    结果回调
     */
    public static void changePassword(final Context context, String oldPassword, String newPassword,
                                      final ResultCallback<Void> callback) {
        // The username comes from GlobalData's current user data rather than from the caller,
        // alongside the userid and sessionid from fillUserParams.
        final GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_CHANGE_PASSWORD));
        params.put(KEY_USERNAME, globalData.getUserData().getUsername());
        params.put(KEY_OLD_PASSWORD, oldPassword);
        params.put(KEY_NEW_PASSWORD, newPassword);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_CHANGE_PASSWORD, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 获取短信验证码
     *
     * @param context     应用上下文
     * @param userId      用户ID
     * @param sessionId   会话ID
     * @param username    用户名
     * @param phone       手机号
     * @param type        类型
     * @param callback    结果回调
     */
    public static void getVerificationCode(final Context context, long userId, String sessionId,
                                 String username, String phone, int type,
                                 final ResultCallback<VerificationCodeData> callback) {
        // No fillUserParams here. userId and sessionId are taken from the arguments, so the
        // request carries whatever the caller passes and not GlobalData's stored values. For
        // example, userId 0 is sent as "0".
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_GET_CODE));
        params.put(KEY_USER_ID, String.valueOf(userId));
        params.put(KEY_SESSION_ID, sessionId);
        params.put(KEY_USERNAME, username);
        params.put(KEY_PHONE, phone);
        params.put(KEY_TYPE, String.valueOf(type));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new GetCodeApi(context, ServerUrls.CODE_GET_CODE, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 验证手机验证码
     *
     * @param context      应用上下文
     * @param phone        手机号
     * @param validateCode 验证码
     * @param type         验证类型
     * @param callback     结果回调
     */
    public static void verifyPhoneCode(final Context context, String phone, String validateCode,
                                       int type, final ResultCallback<Void> callback) {
        final GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_VERIFY_PHONE_CODE));
        // As in changePassword, the username is read from stored user data, while the phone number
        // comes from the caller.
        params.put(KEY_USERNAME, globalData.getUserData().getUsername());
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, validateCode);
        params.put(KEY_TYPE, String.valueOf(type));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_VERIFY_PHONE_CODE, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询支付记录
     *
     * @param context  应用上下文
     * @param callback 结果回调
     */
    public static void queryPayRecords(final Context context, final ResultCallback<PayRecordData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        // Only the base fields, user id, session id and protocol code are sent; the list itself
        // comes back through PayRecordApi.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_ORDER_QUERY));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new PayRecordApi(context, ServerUrls.CODE_ORDER_QUERY, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 验证短信验证码（不需要sessionid）
     *
     * @param context      应用上下文
     * @param phone        手机号
     * @param validateCode 验证码
     * @param callback     结果回调
     */
    public static void verifySmsCode(final Context context, String phone, String validateCode,
                                     final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_VERIFY_SMS_CODE));
        // No user is identified: userid is the literal "0", username is empty and no sessionid is
        // added, so the request rests on the phone number and code alone.
        params.put(KEY_USER_ID, "0");
        params.put(KEY_USERNAME, "");
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, validateCode);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_VERIFY_SMS_CODE, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 重置密码
     *
     * @param context      应用上下文
     * @param phone        手机号
     * @param validateCode 验证码
     * @param newPwd       新密码
     * @param callback     结果回调
     */
    public static void resetPassword(final Context context, String phone, String validateCode,
                                     String newPwd, final ResultCallback<Void> callback) {
        final GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_RESET_PASSWORD));
        // resetPassword reads userid and username from stored user data but, unlike
        // fillUserParams, adds no sessionid.
        params.put(KEY_USER_ID, String.valueOf(globalData.getUserData().getUserId()));
        params.put(KEY_USERNAME, globalData.getUserData().getUsername());
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, validateCode);
        params.put(KEY_NEW_PASSWORD, newPwd);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_RESET_PASSWORD, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 校验角色权限
     *
     * @param context  应用上下文
     * @param said     said参数
     * @param roleId   角色ID
     * @param serverId 区服ID
     * @param type     校验类型
     * @param callback 结果回调
     */
    public static void checkRoleAuth(final Context context, String said, String roleId,
                                     String serverId, int type, final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_CHECK_ROLE_AUTH));
        // said, roleId and serverId are strings passed through as given; only type is converted,
        // so 3 becomes "3".
        params.put(KEY_SAID, said);
        params.put(KEY_ROLE_ID, roleId);
        params.put(KEY_SERVER_ID, serverId);
        params.put(KEY_TYPE, String.valueOf(type));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_CHECK_ROLE_AUTH, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 上报角色数据
     *
     * @param context   应用上下文
     * @param collectInfo 角色数据
     * @param callback  结果回调
     */
    public static void reportRoleData(final Context context, CollectInfo collectInfo,
                                      final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_REPORT_ROLE_DATA));
        // Each CollectInfo getter's value goes in as it is, with getType() under dataflag and
        // getRoleLevel() under level.
        params.put(KEY_DATA_FLAG, collectInfo.getType());
        params.put(KEY_SERVER_ID, collectInfo.getServerId());
        params.put(KEY_ROLE_NAME, collectInfo.getRoleName());
        params.put(KEY_LEVEL, collectInfo.getRoleLevel());
        params.put(KEY_EXTEND, collectInfo.getExtend());

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_REPORT_ROLE_DATA, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 绑定手机号账号
     *
     * @param context      应用上下文
     * @param phone        手机号
     * @param validateCode 验证码
     * @param password     密码
     * @param hasPassword  为true时type为1，否则为2
     * @param callback     结果回调
     */
    public static void bindPhoneAccount(final Context context, String phone, String validateCode,
                                        String password, boolean hasPassword,
                                        final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_BIND_PHONE_ACCOUNT));
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, validateCode);
        params.put(KEY_PASSWORD, password);
        // The boolean is mapped to the text type the server receives: true sends "1" and false
        // sends "2". password is sent under password in both cases.
        params.put(KEY_TYPE, hasPassword ? "1" : "2");

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_BIND_PHONE_ACCOUNT, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param context  应用上下文
     * @param oldPwd   旧密码
     * @param newPwd   新密码
     * @param callback 结果回调
     */
    public static void modifyPassword(final Context context, String oldPwd, String newPwd,
                                      final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        // Unlike changePassword, no username is added; the account is identified by the userid and
        // sessionid from fillUserParams.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_MODIFY_PASSWORD));
        params.put(KEY_OLD_PWD, oldPwd);
        params.put(KEY_NEW_PWD, newPwd);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_MODIFY_PASSWORD, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 绑定手机号（带密码）
     */
    public static void bindPhoneWithPassword(final Context context, String phone, String validateCode,
                                             String encodedPassword, final ResultCallback<Void> callback) {
        // Compared with bindPhoneAccount, this request adds the stored username and sends no type
        // field.
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_BIND_PHONE_WITH_PASSWORD));
        params.put(KEY_USERNAME, globalData.getUserData().getUsername());
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, validateCode);
        params.put(KEY_PASSWORD, encodedPassword);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_BIND_PHONE_WITH_PASSWORD, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 确认支付
     *
     * @param context      应用上下文
     * @param orderNum     订单号
     * @param encodedPwd   密码
     * @param chosenCids   选中的优惠券ID，为空时传"0"
     * @param callback     结果回调
     */
    public static void confirmOrderPayment(final Context context, String orderNum,
                                           String encodedPwd, String chosenCids,
                                           final ResultCallback<EcoinBalanceData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_CONFIRM_ORDER_PAYMENT));
        params.put(KEY_ORDER_NUM, orderNum);
        params.put(KEY_PASSWORD, encodedPwd);
        // StringUtil.isEmpty decides the placeholder. For example, an empty selection sends "0",
        // while "12,15" is sent as it is.
        params.put(KEY_CIDS, StringUtil.isEmpty(chosenCids) ? "0" : chosenCids);
        params.put(KEY_BL, "1");

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                // The response is parsed by EcoinBalanceApi, so the callback receives an
                // EcoinBalanceData rather than nothing.
                new EcoinBalanceApi(context, ServerUrls.CODE_CONFIRM_ORDER_PAYMENT, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 解绑手机号
     */
    public static void unbindPhone(final Context context, String phone, String validateCode,
                                  final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_UNBIND_PHONE));
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, validateCode);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_UNBIND_PHONE, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询代金券列表（钱包）
     */
    public static void queryWallet(final Context context, final ResultCallback<VoucherListData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        // Only the base fields, user id, session id and protocol code are sent; the voucher list
        // comes back through VoucherListApi.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_QUERY_WALLET));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new VoucherListApi(context, ServerUrls.CODE_QUERY_WALLET, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 按金额查询可用代金券
     */
    public static void queryPayVouchers(final Context context, int bill,
                                     final ResultCallback<PayVoucherListData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_PAY_VOUCHER));
        // bill * 100 uses int arithmetic. For example, 6 becomes "600". A bill above 21474836
        // wraps around before String.valueOf runs.
        params.put(KEY_BILL, String.valueOf(bill * 100));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new PayVoucherApi(context, ServerUrls.CODE_PAY_VOUCHER, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询账户余额（钱包流水）
     */
    public static void queryBalance(final Context context, final ResultCallback<VoucherBalanceData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        // queryBalance and queryOrderStatus both run through WalletApi; the protocol code and the
        // order fields added in queryOrderStatus are what tell them apart.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_QUERY_BALANCE));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new WalletApi(context, ServerUrls.CODE_QUERY_BALANCE, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询券订单状态
     */
    public static void queryOrderStatus(final Context context, String orderNum, String chosenCids,
                                        final ResultCallback<VoucherBalanceData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_QUERY_ORDER_STATUS));
        params.put(KEY_ORDER_NUM, orderNum);
        // Uses the same empty-to-"0" rule for cids as confirmOrderPayment.
        params.put(KEY_CIDS, StringUtil.isEmpty(chosenCids) ? "0" : chosenCids);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new WalletApi(context, ServerUrls.CODE_QUERY_ORDER_STATUS, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 验证密码
     */
    public static void verifyPassword(final Context context, String encodedPassword,
                                      final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_VERIFY_PASSWORD));
        // encodedPassword is sent as given under password; no encoding happens in this class.
        params.put(KEY_PASSWORD, encodedPassword);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_VERIFY_PASSWORD, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 上传日志，上报级别为0时不发送
     */
    public static void uploadLog(final Context context, final ResultCallback<Void> callback) {
        // uploadLog, reportFlag and reportError all stop when InitData's report flag is 0, and
        // reportErrorDetail sends only at exactly 2. With a flag of 1, for example, reportError
        // sends and reportErrorDetail returns. When a request is skipped, callback is not called.
        if (DataManager.getInstance().getGlobalData(context).getInitData().getReportFlag() == 0) {
            return;
        }
        Map<String, String> params = buildBaseParams(context);
        // No user fields are added, so the log request carries only the common fields and its
        // protocol code.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_UPLOAD_LOG));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_UPLOAD_LOG, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 上报开关设置，上报级别为0时不发送
     */
    public static void reportFlag(final Context context, int flag, int type,
                                  final ResultCallback<Void> callback) {
        if (DataManager.getInstance().getGlobalData(context).getInitData().getReportFlag() == 0) {
            return;
        }
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_REPORT_FLAG));
        // Both ints are converted with String.valueOf, so flag 1 and type 0 go out as "1" and "0".
        params.put(KEY_FLAG, String.valueOf(flag));
        params.put(KEY_TYPE, String.valueOf(type));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_REPORT_FLAG, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询站内消息
     */
    public static void queryMessages(final Context context, final ResultCallback<MessageInfo> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        // Only the base fields, user id, session id and protocol code are sent; the messages come
        // back through MessageApi.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_QUERY_MESSAGES));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new MessageApi(context, ServerUrls.CODE_QUERY_MESSAGES, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 标记消息已读
     */
    public static void markMessageRead(final Context context, String msgId, String msgType,
                                       final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_MARK_MESSAGE_READ));
        params.put(KEY_MSG_ID, msgId);
        // msgType is already a string here and goes under type unchanged, unlike the int types
        // sent elsewhere.
        params.put(KEY_TYPE, msgType);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_MARK_MESSAGE_READ, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 上报错误，上报级别为0时不发送
     */
    public static void reportError(final Context context, int errorType, String errorMsg,
                                   final ResultCallback<Void> callback) {
        // Same report-flag gate as uploadLog: a flag of 0 means no request and no callback.
        if (DataManager.getInstance().getGlobalData(context).getInitData().getReportFlag() == 0) {
            return;
        }
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_REPORT_ERROR));
        params.put(KEY_ERROR_TYPE, String.valueOf(errorType));
        params.put(KEY_ERROR_MESSAGE, errorMsg);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_REPORT_ERROR, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 上报错误详情，仅在上报级别为2时发送
     */
    public static void reportErrorDetail(final Context context, Statistic statistic,
                                         final ResultCallback<Void> callback) {
        // This gate is stricter than the others: flags 0 and 1 both return early.
        if (DataManager.getInstance().getGlobalData(context).getInitData().getReportFlag() != 2) {
            return;
        }
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_REPORT_ERROR));
        params.put(KEY_ERROR_TYPE, String.valueOf(2));
        // reportErrorDetail uses the same protocol code as reportError and is told apart by
        // errortype 2, with the Statistic serialized as JSON in place of a plain message.
        params.put(KEY_ERROR_MESSAGE, statistic.toJson());

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_REPORT_ERROR, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询未读消息数量
     */
    public static void queryUnreadCount(final Context context, final ResultCallback<Integer> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        // Only the base fields, user id, session id and protocol code are sent; the count comes
        // back through UnreadCountApi.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_QUERY_UNREAD_COUNT));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new UnreadCountApi(context, ServerUrls.CODE_QUERY_UNREAD_COUNT, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 获取初始化数据
     */
    public static void fetchInitData(final Context context, final ResultCallback<InitData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_FETCH_INIT_DATA));
        // fetchInitData is signed like activate but carries no user fields.
        params.put(KEY_SIGN, buildSign(context));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new InitDataApi(context, ServerUrls.CODE_FETCH_INIT_DATA, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询支付列表
     */
    public static void queryPayList(final Context context, final ResultCallback<PayListData> callback) {
        Map<String, String> params = buildBaseParams(context);
        // Sends neither user fields nor a sign, only the common fields and the protocol code.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_QUERY_PAY_LIST));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new PayListApi(context, ServerUrls.CODE_QUERY_PAY_LIST, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 实名认证
     */
    public static void verifyRealName(final Context context, String realName, String idCard,
                                      final ResultCallback<IdVerificationData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_VERIFY_REAL_NAME));
        // The name and ID card number are sent as given; IdVerificationApi turns the response into
        // IdVerificationData.
        params.put(KEY_REAL_NAME, realName);
        params.put(KEY_ID_CARD, idCard);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new IdVerificationApi(context, ServerUrls.CODE_VERIFY_REAL_NAME, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 激活并初始化
     */
    public static void activateAndInit(final Context context, final ResultCallback<InitData> callback) {
        // Unlike activate, this method never returns early; the activation state only sets actflag
        // and picks the word in the debug log.
        final boolean isActive = CoreUtils.isActivated(context);
        Logger.d(TAG, "activeAndInit: " + (isActive ? "init" : "active"));
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_ACTIVATE_AND_INIT));
        params.put(KEY_SIGN, buildSign(context));
        params.put(KEY_ACT_FLAG, isActive ? "1" : "0");

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new ActiveAndInitApi(context, ServerUrls.CODE_ACTIVATE_AND_INIT, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 手机号登录（验证码登录）
     */
    public static void loginByPhoneCode(final Context context, String phone, String validateCode,
                                        final ResultCallback<PhoneLoginData> callback) {
        Map<String, String> params = buildBaseParams(context);
        // Sends the same fields as loginByPhone. Its own protocol code and PhoneCodeLoginApi make
        // the callback receive PhoneLoginData instead of UserData.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_LOGIN_BY_PHONE_CODE));
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, validateCode);
        params.put(KEY_RESOLUTION, DeviceInfoUtils.getResolution(context));
        params.put(KEY_APP_SERVER_ID, "0");
        params.put(KEY_USER_POINT, "0");

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new PhoneCodeLoginApi(context, ServerUrls.CODE_LOGIN_BY_PHONE_CODE, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 用户ID登录
     */
    public static void loginByUserId(final Context context, long userId, String username,
                                     String encodedPassword, final ResultCallback<UserData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_LOGIN_BY_USER_ID));
        // The long user id is converted with String.valueOf, so 10086L becomes "10086".
        params.put(KEY_USER_ID, String.valueOf(userId));
        params.put(KEY_USERNAME, username);
        params.put(KEY_PASSWORD, encodedPassword);
        params.put(KEY_APP_SERVER_ID, "0");
        params.put(KEY_USER_POINT, "0");

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                // The token flag is fixed to false here and in loginByPhone, while
                // registerAccount, quickLogin and loginByToken take it from the caller.
                new UserLoginApi(context, ServerUrls.CODE_LOGIN_BY_USER_ID, false, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 手机号登录
     */
    public static void loginByPhone(final Context context, String phone, String validateCode,
                                    final ResultCallback<UserData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_LOGIN_BY_PHONE));
        params.put(KEY_PHONE, phone);
        params.put(KEY_VALIDATE_CODE, validateCode);
        params.put(KEY_RESOLUTION, DeviceInfoUtils.getResolution(context));
        params.put(KEY_APP_SERVER_ID, "0");
        params.put(KEY_USER_POINT, "0");

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new UserLoginApi(context, ServerUrls.CODE_LOGIN_BY_PHONE, false, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * Token登录（使用登录凭证）
     */
    public static void loginByToken(final Context context, String phone, String loginToken,
                                    final boolean needTokenVer, final ResultCallback<UserData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_LOGIN_BY_TOKEN));
        params.put(KEY_PHONE, phone);
        // The stored login token goes under logintoken next to the phone number; no validatecode
        // is sent.
        params.put(KEY_LOGIN_TOKEN, loginToken);
        params.put(KEY_RESOLUTION, DeviceInfoUtils.getResolution(context));
        params.put(KEY_APP_SERVER_ID, "0");
        params.put(KEY_USER_POINT, "0");

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new UserLoginApi(context, ServerUrls.CODE_LOGIN_BY_TOKEN, needTokenVer, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询 APP 下载信息
     */
    public static void queryAppDownload(final Context context, final int position,
                                   final ResultCallback<AppDownloadData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_APP_DOWNLOAD));
        params.put(KEY_POSITION, String.valueOf(position));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new AppDownloadApi(context, ServerUrls.CODE_APP_DOWNLOAD, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询配置
     */
    public static void queryConfig(final Context context, final ResultCallback<String> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        // Although named as a config query, it sends the licence protocol code to AppLicenceApi,
        // and the callback receives a String.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_APP_LICENCE));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new AppLicenceApi(context, ServerUrls.CODE_APP_LICENCE, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 提交反馈
     */
    public static void submitFeedback(final Context context, final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        // Only the base fields, user id, session id and protocol code are sent; no feedback
        // content is added in this method.
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_SUBMIT_FEEDBACK));

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(context, ServerUrls.CODE_SUBMIT_FEEDBACK, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询红包
     */
    public static void queryRedPacket(final Context context, String serverId, String serverName,
                                      String roleId, String roleName, String openId,
                                      final ResultCallback<RedPacketData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_QUERY_RED_PACKET));
        params.put(KEY_SERVER_ID, serverId);
        params.put(KEY_SERVER_NAME, serverName);
        params.put(KEY_ROLE_ID, roleId);
        params.put(KEY_ROLE_NAME, roleName);
        // openId is sent under openid, the same key that withdrawRedPacket fills from
        // config.getCpOpenId().
        params.put(KEY_OPEN_ID, openId);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new RedPacketQueryApi(context, ServerUrls.CODE_QUERY_RED_PACKET, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 查询红包记录(按 lastid 分页)
     */
    public static void queryRedPacketRecords(final Context context, String lastId, String serverId,
                                     String serverName, String roleId, String roleName, String openId,
                                     final ResultCallback<RedPacketRecordData> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_RED_PACKET_RECORDS));
        params.put(KEY_SERVER_ID, serverId);
        params.put(KEY_SERVER_NAME, serverName);
        params.put(KEY_ROLE_ID, roleId);
        params.put(KEY_ROLE_NAME, roleName);
        params.put(KEY_OPEN_ID, openId);
        // lastId goes under lastid as a string, exactly as the caller passes it.
        params.put(KEY_LAST_ID, lastId);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new RedPacketRecordApi(context, ServerUrls.CODE_RED_PACKET_RECORDS, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 领取红包
     */
    public static void withdrawRedPacket(final Context context, RedPacketWithdrawConfig config,
                                         String accountNo, String accountName, String smsCode,
                                         final ResultCallback<Void> callback) {
        Map<String, String> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(KEY_PROTOCOL, String.valueOf(ServerUrls.CODE_WITHDRAW_RED_PACKET));
        // The red packet id from config is sent as the condition id; everything else except the
        // account fields and SMS code also comes from config.
        params.put(KEY_CONDITION_ID, config.getRedPacketId());
        // The type id is read through the pay type on config. Every config field read here
        // must be set before the call.
        params.put(KEY_TYPE_ID, config.getPayType().getTypeId());
        // The payout account number goes under zacc and the account holder's name under name.
        params.put(KEY_ZACC, accountNo);
        params.put(KEY_NAME, accountName);
        params.put(KEY_SERVER_ID, config.getServerId());
        params.put(KEY_SERVER_NAME, config.getServerName());
        params.put(KEY_ROLE_ID, config.getRoleId());
        params.put(KEY_ROLE_NAME, config.getRoleName());
        params.put(KEY_OPEN_ID, config.getCpOpenId());
        params.put(KEY_RATE, config.getRate());
        // The SMS code goes under code, not validatecode as in the other phone flows.
        params.put(KEY_CODE, smsCode);

        final Map<String, String> finalParams = params;
        runAsync(new Runnable() {
            @Override
            public void run() {
                new WithdrawApi(context, ServerUrls.CODE_WITHDRAW_RED_PACKET, callback)
                        .execute(finalParams);
            }
        });
    }

    /**
     * 构建基础参数
     */
    private static Map<String, String> buildBaseParams(Context context) {
        // Passing null makes fillCommonParams create a new TreeMap, so every request owns its own
        // map and no fields carry over between calls.
        return fillCommonParams(context, null);
    }

    /**
     * 填充公共参数
     *
     * @param context 应用上下文
     * @param params  参数映射（可为null）
     * @return 填充后的参数映射
     */
    private static Map<String, String> fillCommonParams(Context context, Map<String, String> params) {
        if (params == null) {
            // A TreeMap keeps keys in sorted string order, whatever order they were put in. It
            // allows null values, so a null from any getter is stored instead of rejected.
            params = new TreeMap<>();
        }
        // GlobalData is read again on each call, so changes to version info or ids show up in the
        // next request.
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        // pluginvc, curvc, cursubvc and sdkversionid are literals in this method, while hostvc and
        // hostsubvc come from GlobalData's version info.
        params.put(KEY_PLUGIN_VC, String.valueOf(269));
        params.put(KEY_SDK_MODE, globalData.isPluginMode() ? "0" : "1");
        params.put(KEY_HOST_VC, String.valueOf(globalData.getVersionInfo().getHostVersionCode()));
        params.put(KEY_HOST_SUB_VC, String.valueOf(globalData.getVersionInfo().getHostSubVersionCode()));
        params.put(KEY_CUR_VC, String.valueOf(569));
        params.put(KEY_CUR_SUB_VC, String.valueOf(269));
        // The link id comes from stored preferences, with the empty string given as the default.
        params.put(KEY_LINK_ID, PreferenceHelper.getInstance(context).getString(PrefKeys.LINK_ID_KEY, ""));
        // Device identifiers are read afresh from DeviceInfoUtils and CoreUtils for each request,
        // on the calling thread.
        params.put(KEY_DEVICE_CODE, DeviceInfoUtils.getDeviceCode(context));
        params.put(KEY_MODEL, DeviceInfoUtils.getModel());
        params.put(KEY_MAC, DeviceInfoUtils.getMac(context));
        params.put(KEY_IMEI, DeviceInfoUtils.getIMEI(context));
        params.put(KEY_IMSI, DeviceInfoUtils.getIMSI(context));
        params.put(KEY_OAID, CoreUtils.getOAID(context));
        //第三方基础ID
        params.put(KEY_THIRD_AID, CoreUtils.getDeviceId());
        params.put(KEY_LANGUAGE, DeviceInfoUtils.getLanguage());
        params.put(KEY_APP_ID, globalData.getAppId());
        params.put(KEY_PACKET_ID, globalData.getPacketId());
        params.put(KEY_SUPER_APP_ID, globalData.getSuperAppId());
        // The channel id is converted with String.valueOf, while appid, packetid and superappid go
        // in as GlobalData returns them.
        params.put(KEY_CHANNEL, String.valueOf(globalData.getSuperChannelId()));
        // The FCM setting becomes "1" when enabled and "0" otherwise.
        params.put(KEY_FCM, globalData.isSuperEnableFCM() ? "1" : "0");
        params.put(KEY_PLAT, DeviceInfoUtils.getPlatform());
        params.put(KEY_IOS_FLAG, "0");
        params.put(KEY_SDK_FLAG, "0");
        params.put(KEY_COMPANY_TYPE, "0");
        // packagename is the running context's package, while createOrder adds the host package
        // under the different key packetname.
        params.put(KEY_PACKAGE_NAME, context.getPackageName());
        // This app name is replaced in createOrder by the host application name.
        params.put(KEY_APP_NAME, ApkUtils.getAppName(context));
        params.put(KEY_APP_VERSION, globalData.getVersionInfo().getAppVersionName());
        params.put(KEY_APP_VERSION_CODE, String.valueOf(globalData.getVersionInfo().getAppVersionCode()));
        // The target SDK version and the app version code are converted with String.valueOf; the
        // version name and system version go in as returned.
        params.put(KEY_TARGET_SDK_VERSION, String.valueOf(AppUtils.getTargetSdkVersion(context)));
        params.put(KEY_SYS_VERSION, DeviceInfoUtils.getSystemVersion());
        params.put(KEY_SDK_VERSION_ID, String.valueOf(569));
        return params;
    }

    /**
     * 填充用户参数
     *
     * @param context 应用上下文
     * @param params  参数映射
     * @return 填充后的参数映射
     */
    private static Map<String, String> fillUserParams(Context context, Map<String, String> params) {
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        // The stored user id is converted with String.valueOf, and the session id goes in as
        // stored. Each call reads them fresh, so a request carries whatever user data GlobalData
        // holds when it is built.
        params.put(KEY_USER_ID, String.valueOf(globalData.getUserData().getUserId()));
        params.put(KEY_SESSION_ID, globalData.getUserData().getSessionId());
        return params;
    }

    /**
     * 构建签名
     *
     * @param context 应用上下文
     * @return 签名字符串
     */
    private static String buildSign(Context context) {
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        // The signed text joins the app id and sign key with a pipe; for example, app id "A1" and
        // key "K" give "A1|K" before SignUtils.sign runs.
        String content = globalData.getAppId() + "|" + globalData.getSignKey();
        return SignUtils.sign(content);
    }

    /**
     * 异步执行任务
     *
     * @param task 任务
     */
    private static void runAsync(Runnable task) {
        // Every request goes through this one call, so any ordering or concurrency between
        // requests depends on TaskExecutor.
        TaskExecutor.getInstance().execute(task);
    }
}

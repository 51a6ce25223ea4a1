/*
 * Maps each business code to the server address its request goes to, and picks between release and
 * test addresses for activation and initialization. getValueByCode reads the addresses from the
 * SDK's global data at call time. The activation-and-init group returns the init address stored in
 * GlobalData. The other groups return addresses held in its init data, so they reflect whatever
 * the last successful initialization saved. BaseApi.getUrl calls getValueByCode with its apiType,
 * while ActivateApi and ActiveAndInitApi call getActivationUrl and getInitUrl directly.
 */
package com.rensavex.core.api;

import android.content.Context;

import com.rensavex.core.data.GlobalData;
import com.rensavex.core.data.DataManager;

/**
 * 接口地址管理器
 */
public class ServerUrls {

	/** SDK 模式-正式环境 */
	public static final int MODE_RELEASE = 0;

	/** SDK 模式-测试环境 */
	public static final int MODE_TEST = 1;

	/* ============================ 激活+初始化接口 start ============================= */

	/**
     * 正式环境-激活初始化接口
     */
    private final static String activationUrl = "http://active.platform.example/activation";

    /**
     * Release init address: getInitUrl returns it when isTest is false, and ActiveAndInitApi then
     * records it in GlobalData so that init-group codes resolve to it later.
     */
    private final static String initUrl = "http://init.platform.example/init";

    private final static String initBackupUrl = "http://init.platform.example/init";

	/**
	 * 测试环境-激活+初始化接口地址
	 */
	private final static String testActivationUrl = "http://test.sdk.platform.example/myactivation/activation";

	/**
	 * Test init address, returned by getInitUrl when isTest is true; ActiveAndInitApi passes
	 * GlobalData.isDebug() as that flag.
	 */
	private final static String testInitUrl = "http://test.sdk.platform.example/myinit/init";

	private final static String testInitBackupUrl = "http://test.sdk.platform.example/myinit/init";

	/* ============================ 激活+初始化接口 end ============================= */

    /* ============================ BusinessCode start ============================= */
    static final int CODE_ACTIVATE = 100001;
    /**
     * These codes double as the apiType each BaseApi subclass is built with, and getValueByCode
     * switches on them. Every value must stay distinct, because a duplicate case label does not
     * compile. A new code must also join one of the case groups, or its requests get an empty URL.
     * This constant is public, while most of the others are package-private and so visible only
     * inside com.rensavex.core.api.
     */
    public static final int CODE_ACCOUNT_LOGIN = 100002;
    static final int CODE_REGISTER_ACCOUNT = 100003;
    static final int CODE_QUICK_LOGIN = 100005;
    static final int CODE_ORDER_PAY = 500001;
    static final int CODE_ACCOUNT_INFO = 100013;
    static final int CODE_CHANGE_PASSWORD = 100014;
    static final int CODE_GET_CODE = 100015;
    static final int CODE_VERIFY_PHONE_CODE = 100016;
    static final int CODE_ORDER_QUERY = 500002;
    static final int CODE_VERIFY_SMS_CODE = 100018;
    static final int CODE_RESET_PASSWORD = 100019;
    static final int CODE_LOGIN_BY_PHONE = 420003;
    static final int CODE_LOGIN_BY_TOKEN = 420004;
    static final int CODE_APP_DOWNLOAD = 510001;
    static final int CODE_APP_LICENCE = 700002;
    static final int CODE_SUBMIT_FEEDBACK = 700003;
    static final int CODE_ID_VERIFY = 800001;
    static final int CODE_QUERY_RED_PACKET = 900001;
    static final int CODE_RED_PACKET_RECORDS = 900002;
    static final int CODE_WITHDRAW_RED_PACKET = 900003;
    static final int CODE_CHECK_ROLE_AUTH = 100020;
    static final int CODE_REPORT_ROLE_DATA = 120029;
    static final int CODE_BIND_PHONE_ACCOUNT = 300001;
    static final int CODE_MODIFY_PASSWORD = 300002;
    static final int CODE_BIND_PHONE_WITH_PASSWORD = 300003;
    static final int CODE_CONFIRM_ORDER_PAYMENT = 300004;
    static final int CODE_UNBIND_PHONE = 300005;
    static final int CODE_GIFT_DETAIL = 300006;
    static final int CODE_QUERY_BALANCE = 320003;
    static final int CODE_QUERY_WALLET = 320004;
    static final int CODE_PAY_VOUCHER = 320005;
    static final int CODE_QUERY_ORDER_STATUS = 320006;
    static final int CODE_VERIFY_PASSWORD = 330001;
    static final int CODE_VOUCHER_USE = 400001;
    static final int CODE_UPLOAD_LOG = 400002;
    static final int CODE_REPORT_FLAG = 400003;
    static final int CODE_QUERY_MESSAGES = 400004;
    static final int CODE_MARK_MESSAGE_READ = 400005;
    static final int CODE_REPORT_ERROR = 400006;
    static final int CODE_QUERY_UNREAD_COUNT = 400007;
    static final int CODE_FETCH_INIT_DATA = 400008;
    static final int CODE_QUERY_PAY_LIST = 400009;
    static final int CODE_VERIFY_REAL_NAME = 400010;
    static final int CODE_ACTIVATE_AND_INIT = 400020;
    /**
     * Public like CODE_ACCOUNT_LOGIN, so code outside this package can name it; in the switch it
     * belongs to the account-address group.
     */
    public static final int CODE_LOGIN_BY_PHONE_CODE = 420001;
    static final int CODE_LOGIN_BY_USER_ID = 420002;
    /* ============================ BusinessCode end ============================= */

    /**
     * 获取对应接口地址
     *
     * @param businessCode 接口code
     * @return 返回地址，未知code返回空字符串
     */
    public static String getValueByCode(Context context, int businessCode) {
        // SDK 配置
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);

        // Codes sharing a return fall through to it. For example, CODE_QUERY_PAY_LIST (400009)
        // falls into the first group and gets globalData.getInitUrl().
        switch (businessCode) {
            case CODE_ACTIVATE:
            case CODE_VOUCHER_USE:
            case CODE_FETCH_INIT_DATA:
            case CODE_QUERY_PAY_LIST:
            case CODE_ACTIVATE_AND_INIT:
                // Returns the address ActiveAndInitApi.getUrl last stored, which is the base
                // address without the requestid query.
                return globalData.getInitUrl();

            case CODE_ACCOUNT_LOGIN:
            case CODE_QUICK_LOGIN:
            case CODE_ACCOUNT_INFO:
            case CODE_CHANGE_PASSWORD:
            case CODE_GET_CODE:
            case CODE_VERIFY_PHONE_CODE:
            case CODE_VERIFY_SMS_CODE:
            case CODE_RESET_PASSWORD:
            case CODE_BIND_PHONE_ACCOUNT:
            case CODE_MODIFY_PASSWORD:
            case CODE_BIND_PHONE_WITH_PASSWORD:
            case CODE_UNBIND_PHONE:
            case CODE_GIFT_DETAIL:
            case CODE_QUERY_BALANCE:
            case CODE_QUERY_WALLET:
            case CODE_PAY_VOUCHER:
            case CODE_VERIFY_PASSWORD:
            case CODE_QUERY_MESSAGES:
            case CODE_APP_LICENCE:
            case CODE_APP_DOWNLOAD:
            case CODE_QUERY_UNREAD_COUNT:
            case CODE_VERIFY_REAL_NAME:
            case CODE_LOGIN_BY_USER_ID:
            case CODE_LOGIN_BY_PHONE_CODE:
            case CODE_CHECK_ROLE_AUTH:
                // Account and user operations go to the account address from the init data, so
                // they need initialization to have stored that data first.
                return globalData.getInitData().getAccountUrl();

            case CODE_REGISTER_ACCOUNT:
            case CODE_LOGIN_BY_PHONE:
            case CODE_LOGIN_BY_TOKEN:
            case CODE_REPORT_ROLE_DATA:
                // Registration, phone and token login, and role reporting use the separate login
                // address from the init data.
                return globalData.getInitData().getLoginUrl();

            case CODE_ORDER_PAY:
            case CODE_ORDER_QUERY:
            case CODE_CONFIRM_ORDER_PAYMENT:
            case CODE_QUERY_ORDER_STATUS:
                // Order creation, query and confirmation go to the pay address.
                return globalData.getInitData().getPayUrl();

            case CODE_UPLOAD_LOG:
            case CODE_REPORT_FLAG:
            case CODE_MARK_MESSAGE_READ:
            case CODE_REPORT_ERROR:
            case CODE_SUBMIT_FEEDBACK:
            case CODE_ID_VERIFY:
                // Logs, flags, errors, feedback and ID verification go to the report address.
                return globalData.getInitData().getReportUrl();

            case CODE_QUERY_RED_PACKET:
            case CODE_RED_PACKET_RECORDS:
            case CODE_WITHDRAW_RED_PACKET:
                // The three red-packet operations share the red-packet address.
                return globalData.getInitData().getRedPacketUrl();

            default:
                // A code not listed above yields an empty string rather than an exception.
                return "";
        }
    }

    /**
     * Returns the test activation address when isTest is true, otherwise the release one.
     * ActivateApi passes GlobalData.isDebug() as isTest.
     */
    public static String getActivationUrl(Context context, boolean isTest, boolean isBackup) {
        String url;
        if (isTest) {
            url = testActivationUrl;
        } else {
            url = activationUrl;
        }
        return url;
    }

    /**
     * Returns the test init address when isTest is true, otherwise the release one.
     * ActiveAndInitApi passes GlobalData.isDebug() as isTest.
     */
    public static String getInitUrl(Context context, boolean isTest, boolean isBackup) {
        String url;
        if (isTest) {
            url = testInitUrl;
        } else {
            url = initUrl;
        }
        return url;
    }
}

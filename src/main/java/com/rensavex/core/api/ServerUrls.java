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

    private final static String initUrl = "http://init.platform.example/init";

    private final static String initBackupUrl = "http://init.platform.example/init";

	/**
	 * 测试环境-激活+初始化接口地址
	 */
	private final static String testActivationUrl = "http://test.sdk.platform.example/myactivation/activation";

	private final static String testInitUrl = "http://test.sdk.platform.example/myinit/init";

	private final static String testInitBackupUrl = "http://test.sdk.platform.example/myinit/init";

	/* ============================ 激活+初始化接口 end ============================= */

    /* ============================ BusinessCode start ============================= */
    static final int CODE_SESSION_CHECK = 100001;
    public static final int CODE_USER_INFO = 100002;
    static final int CODE_BALANCE_QUERY = 100003;
    static final int CODE_LOGOUT_NOTICE = 100005;
    static final int CODE_ORDER_PAY = 500001;
    static final int CODE_ACCOUNT_BIND = 100013;
    static final int CODE_ACCOUNT_UNBIND = 100014;
    static final int CODE_PASSWORD_CHANGE = 100015;
    static final int CODE_PHONE_BIND = 100016;
    static final int CODE_ORDER_QUERY = 500002;
    static final int CODE_NICKNAME_SET = 100018;
    static final int CODE_AVATAR_SET = 100019;
    static final int CODE_APP_INSTALL = 420003;
    static final int CODE_APP_UNINSTALL = 420004;
    static final int CODE_SERVICE_CALL = 510001;
    static final int CODE_FEEDBACK_SUBMIT = 700002;
    static final int CODE_FEEDBACK_LIST = 700003;
    static final int CODE_ID_VERIFY = 800001;
    static final int CODE_PUSH_ENABLE = 900001;
    static final int CODE_PUSH_DISABLE = 900002;
    static final int CODE_PUSH_STATUS = 900003;
    static final int CODE_CONFIG_FETCH = 100020;
    static final int CODE_ECOIN_LOG = 120029;
    static final int CODE_GAME_LIST = 300001;
    static final int CODE_GAME_DETAIL = 300002;
    static final int CODE_GAME_RANK = 300003;
    static final int CODE_GIFT_CLAIM = 300004;
    static final int CODE_GIFT_LIST = 300005;
    static final int CODE_GIFT_DETAIL = 300006;
    static final int CODE_NEWS_LIST = 320003;
    static final int CODE_NEWS_DETAIL = 320004;
    static final int CODE_NEWS_COMMENT = 320005;
    static final int CODE_NEWS_READ = 320006;
    static final int CODE_BANNER_LIST = 330001;
    static final int CODE_VOUCHER_USE = 400001;
    static final int CODE_VOUCHER_BUY = 400002;
    static final int CODE_VOUCHER_LIST = 400003;
    static final int CODE_VOUCHER_SHARE = 400004;
    static final int CODE_VOUCHER_DETAIL = 400005;
    static final int CODE_VOUCHER_CANCEL = 400006;
    static final int CODE_WITHDRAW_APPLY = 400007;
    static final int CODE_WITHDRAW_RECORD = 400008;
    static final int CODE_WITHDRAW_STATUS = 400009;
    static final int CODE_WITHDRAW_CANCEL = 400010;
    static final int CODE_APP_LICENCE = 400020;
    public static final int CODE_APP_DOWNLOAD = 420001;
    static final int CODE_APP_UPDATE = 420002;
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

        switch (businessCode) {
            case CODE_SESSION_CHECK:
            case CODE_VOUCHER_USE:
            case CODE_WITHDRAW_RECORD:
            case CODE_WITHDRAW_STATUS:
            case CODE_APP_LICENCE:
                return globalData.getInitUrl();

            case CODE_USER_INFO:
            case CODE_LOGOUT_NOTICE:
            case CODE_ACCOUNT_BIND:
            case CODE_ACCOUNT_UNBIND:
            case CODE_PASSWORD_CHANGE:
            case CODE_PHONE_BIND:
            case CODE_NICKNAME_SET:
            case CODE_AVATAR_SET:
            case CODE_GAME_LIST:
            case CODE_GAME_DETAIL:
            case CODE_GAME_RANK:
            case CODE_GIFT_LIST:
            case CODE_GIFT_DETAIL:
            case CODE_NEWS_LIST:
            case CODE_NEWS_DETAIL:
            case CODE_NEWS_COMMENT:
            case CODE_BANNER_LIST:
            case CODE_VOUCHER_SHARE:
            case CODE_FEEDBACK_SUBMIT:
            case CODE_SERVICE_CALL:
            case CODE_WITHDRAW_APPLY:
            case CODE_WITHDRAW_CANCEL:
            case CODE_APP_UPDATE:
            case CODE_APP_DOWNLOAD:
            case CODE_CONFIG_FETCH:
                return globalData.getInitData().getAccountUrl();

            case CODE_BALANCE_QUERY:
            case CODE_APP_INSTALL:
            case CODE_APP_UNINSTALL:
            case CODE_ECOIN_LOG:
                return globalData.getInitData().getLoginUrl();

            case CODE_ORDER_PAY:
            case CODE_ORDER_QUERY:
            case CODE_GIFT_CLAIM:
            case CODE_NEWS_READ:
                return globalData.getInitData().getPayUrl();

            case CODE_VOUCHER_BUY:
            case CODE_VOUCHER_LIST:
            case CODE_VOUCHER_DETAIL:
            case CODE_VOUCHER_CANCEL:
            case CODE_FEEDBACK_LIST:
            case CODE_ID_VERIFY:
                return globalData.getInitData().getReportUrl();

            case CODE_PUSH_ENABLE:
            case CODE_PUSH_DISABLE:
            case CODE_PUSH_STATUS:
                return globalData.getInitData().getRedPacketUrl();

            default:
                return "";
        }
    }

    public static String getActivationUrl(Context context, boolean isTest, boolean isBackup) {
        String url;
        if (isTest) {
            url = testActivationUrl;
        } else {
            url = activationUrl;
        }
        return url;
    }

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

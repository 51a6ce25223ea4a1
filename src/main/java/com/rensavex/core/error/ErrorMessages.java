/*
 * Maps the SDK's numeric error codes to string-resource names and looks up the localized message
 * through ResourceUtil. Codes without a mapping, including CODE_OK and CODE_LOCAL_FAIL, resolve to
 * the unknown-error string.
 */
package com.rensavex.core.error;

import android.content.Context;

import com.rensavex.core.util.ResourceUtil;

/**
 * 错误信息管理
 */
public class ErrorMessages {
    public static final int CODE_OK = 200;

    public static final int CODE_LOCAL_FAIL = -100;

    /**
     * 未接收到数据
     */
    public static final int CODE_RECEIVE_NULL = 1000;

    /**
     * 密码错误
     */
    public static final int CODE_PASSWORD_WRONG = 1029;

    /**
     * 网络断开
     */
    public static final int CODE_NETWORK_DISCONNECTED = 2000;

    /**
     * 请求失败
     */
    public static final int CODE_REQUEST_FAIL = 2001;

    /**
     * json解析出错
     */
    public static final int CODE_JSON_PARSE = 2002;

    // 参数异常
    public static final int CODE_REQUEST_PARAM = 2003;

    public static int currentErrorCode = 1002;

    /**
     * 根据code获取错误信息
     *
     * @param code
     * @return 错误信息
     */
    public static String getErrorMessage(Context context, int code) {
        // The lookup uses the application context, so any Context works as the argument, but a
        // null one fails before any lookup.
        return ResourceUtil.getString(context.getApplicationContext(), getErrorKey(code));
    }

    /**
     * @param code 错误码
     * @return 错误信息对应的国际化键
     */
    private static String getErrorKey(int code) {
        // For 2001 the switch picks "my_string_error_request_fail", while 200, -100 or any
        // unlisted code gets "my_string_error_unknown".
        String ret;
        switch (code) {
            case CODE_RECEIVE_NULL:
                ret = "my_string_error_receive_null_data";
                break;
            case CODE_PASSWORD_WRONG:
                ret = "my_string_error_epay_psw_wrong";
                break;
            case CODE_NETWORK_DISCONNECTED:
                ret = "my_string_error_network_disconnected";
                break;
            case CODE_REQUEST_FAIL:
                ret = "my_string_error_request_fail";
                break;
            case CODE_JSON_PARSE:
                ret = "my_string_error_json_parse";
                break;
            case CODE_REQUEST_PARAM:
                ret = "my_string_error_request_param";
                break;
            // CODE_ORDER_REPEAT is declared at the bottom, but as a compile-time constant it is a
            // valid case label wherever it appears.
            case CODE_ORDER_REPEAT:
                ret = "my_string_error_ordernum_repeat";
                break;
            default:
                ret = "my_string_error_unknown";
                break;
        }
        return ret;
    }

    public final static  int CODE_ORDER_REPEAT = 3001;
}

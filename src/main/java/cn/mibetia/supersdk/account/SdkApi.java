/*
 * Exposes the SDK's account operations as static methods. Each method puts its arguments in one
 * Object array, in declaration order with any callback included, adds a fixed int at the end and
 * passes the array to a static JniLib1603089280 method. The Java side keeps no state between
 * calls.
 */
package cn.mibetia.supersdk.account;

import android.content.Context;

import cn.mibetia.supersdk.api.RequestCallback;
import cn.mibetia.supersdk.bean.AccountResult;
import cn.mibetia.supersdk.bean.BalanceInfo;
import cn.mibetia.supersdk.bean.UserInfo;

import com.bangcle.andJni.JniLib1603089280;

/**
 * 用户相关接口
 *
 */
public class SdkApi {

    /**
     * Returns the boolean from the JniLib1603089280 call unchanged. The array holds only the
     * context and the fixed int.
     */
    public static boolean isSupported(Context context) {
        return JniLib1603089280.cZ(new Object[]{context, 799});
    }

    /**
     * The uid and password go into the array right after the app key and secret, with the callback
     * just before the fixed int.
     */
    public static void bindAccount(Context context, String appKey,
                                   String appSecret, String uid, String password,
                                   RequestCallback<Void> callback) {
        JniLib1603089280.cV(new Object[]{context, appKey, appSecret, uid, password, callback, 792});
    }

    public static void login(Context context, String appKey,
                             String appSecret, String exts, RequestCallback<AccountResult> callback) {
        JniLib1603089280.cV(new Object[]{context, appKey, appSecret, exts, callback, 791});
    }

    public static void register(Context context, String appKey,
                                String appSecret, String exts, RequestCallback<AccountResult> callback) {
        JniLib1603089280.cV(new Object[]{context, appKey, appSecret, exts, callback, 796});
    }

    public static void logout(Context context, String appKey,
                              String appSecret, String uid, RequestCallback<Void> callback) {
        JniLib1603089280.cV(new Object[]{context, appKey, appSecret, uid, callback, 797});
    }

    /**
     * The array holds nothing but the fixed int, and the returned Object is cast to UserInfo. A
     * null result passes the cast, but any other type throws ClassCastException here.
     */
    public static UserInfo currentUser() {
        return (UserInfo) JniLib1603089280.cL(new Object[]{798});
    }

    /**
     * serverId is autoboxed to an Integer when it is placed in the array. The final callback is
     * only forwarded, never used directly.
     */
    public static void queryBalance(Context context, String appKey,
                                    String appSecret, String uid, int serverId,
                                    final RequestCallback<BalanceInfo> callback) {
        JniLib1603089280.cV(new Object[]{context, appKey, appSecret, uid, serverId, callback, 795});
    }

    private static <T> void notifyResult(RequestCallback<T> callback, T t) {
        JniLib1603089280.cV(new Object[]{callback, t, 794});
    }

    /**
     * code is autoboxed to an Integer. The raw RequestCallback type means the compiler does no
     * generic check on what is delivered.
     */
    private static void notifyError(RequestCallback callback, int code,
                                    String msg) {
        JniLib1603089280.cV(new Object[]{callback, code, msg, 793});
    }
}

/*
 * Base for all request classes. execute checks the network and builds a URL-encoded, encrypted
 * body with getKey. It resolves the URL with getUrl, sends the request, decrypts the reply with
 * the same key, and hands non-empty plaintext to a fresh parser from createParser. Each failure is
 * turned into an error code and message and reported through onError. Subclasses supply the tag
 * and parser, and may override the URL, key, request settings, result saving or callback thread.
 */
package com.rensavex.core.api.request;

import android.content.Context;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.ServerUrls;
import com.rensavex.core.parser.BaseParser;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.data.SdkConstants.SdkConfig;
import com.rensavex.core.error.ErrorMessages;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.util.CryptoUtil;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.NetworkUtils;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.util.http.HttpExecutor;
import com.rensavex.core.util.http.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 接口管理器基类
 */
public abstract class BaseApi<T> {

    /**
     * The application context of whatever was passed, so the object can outlive a passed Activity.
     */
    protected Context appContext;
    /**
     * Business code from ServerUrls: it picks the default URL, prefixes log lines and is passed to
     * each parser.
     */
    protected int apiType;
    protected ResultCallback<T> callback;

    public BaseApi(Context context, int apiType, ResultCallback<T> callback) {
        this.appContext = context.getApplicationContext();
        this.apiType = apiType;
        this.callback = callback;
    }

    /**
     * 获取当前类的标注，用于输出日志用 子类需要实现这点来输出正确的模块名称
     */
    protected abstract String getTag();

    /**
     * 接口执行入口
     *
     * @param params :API参数
     */
    public void execute(Map<String, String> params) {
        // 判断网络状况
        if (!isNetworkAvailable()) {
            // Fails before any body or URL is built; subclasses that override onError see this as
            // a normal failure.
            failWithCode(ErrorMessages.CODE_NETWORK_DISCONNECTED);
            return;
        }

        try {
            // 创建请求对象
            String body = buildBody(params);
            // The body is built first, so getKey has already run once before the URL is resolved.
            String url = getUrl();
            Logger.i(getTag(), apiType + ": url: %s", url);
            final HttpRequest req = createRequest(url, body);

            String srcResponse = "";
            try {
                String response = HttpExecutor.execute(req);
                // A decryption failure makes decrypt return an empty string, which is then
                // reported as CODE_RECEIVE_NULL below.
                srcResponse = decrypt(response, getKey());
            } catch (IOException e) {
                // 出现网络或者连接错误时捕获
                Logger.e(getTag(), apiType + ": onResponse error ", e);
                failWithCode(ErrorMessages.CODE_REQUEST_FAIL);
                return;
            }

            // 判断是否有内容
            if (StringUtil.isEmpty(srcResponse)) {
                // This covers both an empty reply and one that could not be decrypted.
                Logger.w(getTag(), apiType + ": No Response");
                // 没有内容时回调错误
                failWithCode(ErrorMessages.CODE_RECEIVE_NULL);
                return;
            }

            // 处理回应
            handleResponse(srcResponse);
        } catch (Exception e) {
            Logger.e(getTag(), apiType + ": request error ", e);
            // Any other exception lands here, including ones thrown by the parser or by callbacks
            // run on this thread.
            failWithCode(ErrorMessages.CODE_REQUEST_PARAM);
        }
    }

    /**
     * 创建请求对象
     */
    protected HttpRequest createRequest(String url, String requestBody) {
        // Hook for per-request settings; WithdrawApi overrides it to raise timeouts.
        return new HttpRequest(url, requestBody);
    }

    /**
     * 处理网络请求结果
     */
    protected void handleResponse(String srcResponse) {
        // 解析结果
        createParser().parse(srcResponse);
    }

    /**
     * 回调接口查询获取成功
     */
    protected void onSuccess(final T data) {
        // With the default of false, the callback runs on the thread that called execute. When
        // true, it is posted to the UI thread. A null callback is skipped in both cases.
        if (isCallbackOnMainThread()) {
            CoreUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(data);
            }
        }
    }

    /**
     * 回调接口查询失败
     */
    protected void onError(final int errorCode, final String message) {
        if (isCallbackOnMainThread()) {
            CoreUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(errorCode, message);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError(errorCode, message);
            }
        }
    }

    /**
     * 通过错误代理返回失败
     */
    protected void failWithCode(int errorCode) {
        // Turns a code into a message through ErrorMessages and reports both through onError,
        // including any subclass override.
        onError(errorCode, ErrorMessages.getErrorMessage(appContext, errorCode));
    }

    // 在指定的规则下创建请求体
    protected String buildBody(Map<String, String> params)
            throws UnsupportedEncodingException {
        // The body is just the encrypted query string, with no extra fields.
        StringBuilder bodyBuilder = new StringBuilder();

        // 获取请求的参数源
        String plainBody = encodeParams(params);
        Logger.i(getTag(), apiType + ": BF: %s", plainBody);
        // If encryption fails, encrypt returns an empty string and that empty body is sent.
        String encryptedBody = encrypt(plainBody, getKey());
        Logger.v(getTag(), apiType + ": AF: %s", encryptedBody);
        bodyBuilder.append(encryptedBody);

        // 返回拼装的字符串
        return bodyBuilder.toString();
    }

    /**
     * 子类可根据需求修改返回的url
     */
    protected String getUrl() {
        // Default address for apiType; it is an empty string for codes ServerUrls does not map.
        return ServerUrls.getValueByCode(appContext, apiType);
    }

    /**
     * 子类可根据需求修改返回的key
     */
    protected String getKey() {
        GlobalData globalData = DataManager.getInstance().getGlobalData(appContext);
        // Uses the protocol key from init data, so this default depends on initialization having
        // stored init data first.
        return globalData.getInitData().getProtocolKey();
    }

    // 将键值对键转换为字符串
    protected String encodeParams(Map<String, String> params)
            throws UnsupportedEncodingException {
        // Builds key=value pairs joined by '&', encoding only values. For example, {a:"x y", b:""}
        // gives "a=x+y&b=", as an empty value still gets its '='. Pair order follows the map's
        // iteration order, and a null or empty map gives "".
        if (params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(entry.getKey()).append("=");
                if (!StringUtil.isEmpty(entry.getValue())) {
                    query.append(URLEncoder.encode(entry.getValue(), SdkConfig.CHARSET_NAME));
                }
                query.append("&");
            }
            if (query.length() > 0) {
                // Removes the '&' left after the last pair.
                query.deleteCharAt(query.length() - 1);
            }
            return query.toString();
        }
        return "";
    }

    // 加密请求参数
    protected String encrypt(String params, String key) {
        try {
            return CryptoUtil.encrypt(params, key);
        } catch (Exception e) {
            Logger.e(getTag(), apiType + ": EnError: ", e);
        }
        // Empty string after a logged failure, so callers never receive an exception from here.
        return "";
    }

    // 解密回传结果
    protected String decrypt(String src, String key) {
        try {
            return CryptoUtil.decrypt(src, key);
        } catch (Exception e) {
            Logger.e(getTag(),
                    apiType + ": DeError: src: " + src, e);
        }
        return "";
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(appContext);
    }

    /**
     * 创建结果解析器
     */
    protected abstract BaseParser<T> createParser();

    /**
     * 回调是否切换到主线程，默认不切换 子类需要改变需要重写此方法
     */
    protected boolean isCallbackOnMainThread() {
        // Subclasses return true to have both success and error callbacks posted to the UI thread.
        return false;
    }
}

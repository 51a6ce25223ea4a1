/*
 * Turns a decrypted server response into either an onParsed bean or an onError code and message on
 * the given ParseCallback. Each parse call that returns normally makes one callback. Subclasses
 * change only how the data object is mapped, by overriding parseData.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.rensavex.core.error.ErrorMessages;
import com.rensavex.core.util.Logger;

/**
 * 解析服务器回应(已解密的 JSON): {"status":200,"errmsg":"","data":{...}}.
 * status 不是 200 时回调服务器的 status 和 errmsg; data 按 bean 的属性名读入 beanClass.
 */
public class BaseParser<T> {

    private static final String TAG = Logger.makeTag("BaseParser");

    protected Context context;
    protected int apiType;
    private Class<T> beanClass;
    private ParseCallback<T> callback;

    public BaseParser(Context context, int apiType, Class<T> beanClass, ParseCallback<T> callback) {
        this.context = context;
        this.apiType = apiType;
        this.beanClass = beanClass;
        this.callback = callback;
    }

    public void parse(String response) {
        T result;
        try {
            JSONObject json = JSON.parseObject(response);
            // fastjson's getIntValue yields 0 when status is absent, so such a response is
            // reported as error 0 with whatever errmsg holds.
            int status = json.getIntValue("status");
            if (status != ErrorMessages.CODE_OK) {
                callback.onError(status, json.getString("errmsg"));
                return;
            }
            result = parseData(json.getJSONObject("data"));
        } catch (JSONException e) {
            Logger.e(TAG, apiType + ": parse error: ", e);
            callback.onError(ErrorMessages.CODE_JSON_PARSE,
                    ErrorMessages.getErrorMessage(context, ErrorMessages.CODE_JSON_PARSE));
            return;
        }
        // onParsed runs outside the try, so a JSONException thrown by the callback itself is not
        // misreported as a parse error.
        callback.onParsed(result);
    }

    /**
     * 读取 data 部分, 子类可按需改写
     */
    protected T parseData(JSONObject data) {
        // A null beanClass makes the result null, for responses whose data is not read.
        return beanClass == null ? null : JSON.toJavaObject(data, beanClass);
    }
}

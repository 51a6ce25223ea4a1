/*
 * Holds one POST request's URL and body, fixed at construction. It also holds connect and read
 * timeouts that start at TIMEOUT_SECONDS in milliseconds and can be changed through the setters.
 */
package com.rensavex.core.util.http;

import com.rensavex.core.data.SdkConstants;

/**
 * 一次 POST 请求: 地址, 请求体与超时 (毫秒, 默认 TIMEOUT_SECONDS).
 */
public class HttpRequest {

    private final String url;
    private final String body;
    /**
     * Seconds times 1000 gives milliseconds; a value of 10 would give 10000.
     */
    private int connectTimeout = SdkConstants.SdkConfig.TIMEOUT_SECONDS * 1000;
    private int readTimeout = SdkConstants.SdkConfig.TIMEOUT_SECONDS * 1000;

    public HttpRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}

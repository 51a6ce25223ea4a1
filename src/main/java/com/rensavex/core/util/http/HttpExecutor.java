/*
 * Sends one blocking form-encoded POST and returns the whole response body as a string; any status
 * other than 200 becomes an IOException. Because it blocks, running it on the Android main thread
 * throws NetworkOnMainThreadException.
 */
package com.rensavex.core.util.http;

import com.rensavex.core.data.SdkConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用 HttpURLConnection 同步发送请求 (POST 请求体, UTF-8), 返回响应体.
 */
public class HttpExecutor {

    /**
     * @throws IOException 连接或读写失败, 或状态码不是 200
     */
    public static String execute(HttpRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // Both timeouts are in milliseconds, as HttpURLConnection expects.
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = request.getBody() == null ? new byte[0] : request.getBody().getBytes(SdkConstants.SdkConfig.CHARSET_NAME);
            // Fixed-length mode sends Content-Length and streams the body without buffering, and
            // it must be set before getOutputStream; a null body posts zero bytes.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            // Other 2xx codes such as 204 also fail here, and the error body is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + request.getUrl());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // Decoding once over the full buffer keeps multi-byte characters intact across
            // 4096-byte reads.
            return buf.toString(SdkConstants.SdkConfig.CHARSET_NAME);
        } finally {
            conn.disconnect();
        }
    }
}

/*
 * Eager singleton that runs each HTTP request on its own new thread with HttpURLConnection. A 200
 * response body is read fully as UTF-8 and passed to onSuccess. Any other status, or -1 after an
 * exception, goes to onFail.
 */
package com.solvomex.shendu.ewan.utils;

import android.util.Log;

import com.solvomex.shendu.ewan.vo.NetWorkCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 http 请求，在子线程中发送，结果通过 NetWorkCallback 返回（回调也在子线程中）
 */
public class NetWork {
    private static final String TAG = "NetWork";
    private static NetWork instance = new NetWork();

    private NetWork() {
    }

    public static NetWork getInstance() {
        return instance;
    }

    /**
     * @param url      请求地址
     * @param method   GET 或 POST
     * @param body     POST 的表单内容，GET 时忽略
     * @param callback 可以为 null
     */
    public void sendHttpRequest(final String url, final String method, final String body, final NetWorkCallback callback) {
        // One thread per call, with no pool or queue, so concurrent calls finish in no fixed
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                int status;
                String content = "";
                try {
                    con = (HttpURLConnection) new URL(url).openConnection();
                    con.setRequestMethod(method);
                    // Fixed 10-second connect and read limits in milliseconds; callers cannot
                    // change them per request.
                    con.setConnectTimeout(10000);
                    con.setReadTimeout(10000);
                    con.setUseCaches(false);
                    // Only a POST with a non-null body writes one; a POST with a null body is sent
                    // without a body.
                    if ("POST".equals(method) && body != null) {
                        con.setDoOutput(true);
                        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream os = con.getOutputStream();
                        os.write(body.getBytes("UTF-8"));
                        os.close();
                    }
                    status = con.getResponseCode();
                    // For any other status code the body is not read and content stays empty.
                    if (status == HttpURLConnection.HTTP_OK) {
                        InputStream is = con.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        is.close();
                        content = out.toString("UTF-8");
                    }
                } catch (Exception e) {
                    Log.w(TAG, method + " " + url + " 请求失败: " + e);
                    // Any thrown failure, such as a bad URL, a timeout or a read error, is
                    // reported as -1 so it cannot be mistaken for an HTTP status.
                    status = -1;
                } finally {
                    if (con != null) {
                        // Runs on both paths, so the connection is released even after an
                        // exception.
                        con.disconnect();
                    }
                }
                // With no callback the result is dropped after the connection is closed.
                if (callback == null) {
                    return;
                }
                // The callback runs on this worker thread, so any UI work inside it must be posted
                // to the main thread.
                if (status == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(content);
                } else {
                    callback.onFail(status);
                }
            }
        }).start();
    }
}

package com.rensavex.core.util.download;

import com.rensavex.core.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: 在新线程里把 url 下载到目录 saveDir 下 (文件名取 url 的最后一段), 完成后回调.
 */
public class DownloadManager {

    private static final String TAG = Logger.makeTag("DownloadManager");

    public interface Callback {
        /**
         * @param isSuccess 是否下载完整
         * @param fileSaved 保存的文件, 失败时为 null
         * @param fileSize  文件字节数, 失败时为 0
         */
        void onFinished(boolean isSuccess, File fileSaved, long fileSize);
    }

    public static void download(final String url, final File saveDir, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                long size = 0;
                boolean success = false;
                try {
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    int query = name.indexOf('?');
                    if (query >= 0) {
                        name = name.substring(0, query);
                    }
                    saveDir.mkdirs();
                    file = new File(saveDir, name.length() == 0 ? "download.apk" : name);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + conn.getResponseCode());
                        }
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            size += n;
                        }
                        out.close();
                        in.close();
                        long expected = conn.getContentLength();
                        success = expected < 0 || expected == size;
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "download error: " + url, e);
                }
                if (!success) {
                    file = null;
                    size = 0;
                }
                callback.onFinished(success, file, size);
            }
        }).start();
    }
}

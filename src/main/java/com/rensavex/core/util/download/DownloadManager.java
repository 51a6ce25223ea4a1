/*
 * Downloads files over HTTP on a new thread per request, by one of two paths. The static download
 * writes to saveDir and reports once through Callback on that worker thread. The singleton path
 * keeps a url-keyed map of running DownloadInfo entries and refuses a url already in the map. It
 * lets cancel flag an entry, and posts progress and the final result to the DownloadListener on
 * the UI thread.
 */
package com.rensavex.core.util.download;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载: 在新线程里把 url 下载到目录 saveDir 下 (文件名取 url 的最后一段), 完成后回调.
 * 也可作为任务管理器使用 (getInstance().addTask/cancel), 进度和结果在主线程交给 DownloadListener.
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

    /**
     * callback is called on the download thread, not the main thread, once the transfer ends or
     * fails, so UI work inside it must be posted.
     */
    public static void download(final String url, final File saveDir, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                long size = 0;
                boolean success = false;
                try {
                    saveDir.mkdirs();
                    file = new File(saveDir, fileName(url));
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
                        // getContentLength is -1 when the length is unknown, and then any byte
                        // count counts as success; otherwise the count must match exactly.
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

    private static String fileName(String url) {
        // A url ending in /files/app.apk?v=2 gives app.apk; one ending in / gives an empty name,
        // which is replaced by download.apk.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.length() == 0 ? "download.apk" : name;
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DownloadManager instance;

    /** 进行中的任务, 以 url 区分 */
    private final Map<String, DownloadInfo> tasks = new HashMap<>();

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /** 加入下载任务; 同一 url 正在下载时不再加入 */
    public void addTask(final DownloadRequest request) {
        final DownloadInfo info = new DownloadInfo(request.getUrl(),
                request.getSaveDir().getAbsolutePath(), fileName(request.getUrl()));
        // All access to tasks synchronizes on the map itself, since addTask, cancel and finishing
        // tasks run on different threads.
        synchronized (tasks) {
            if (tasks.containsKey(request.getUrl())) {
                // The duplicate request is dropped without any callback to its listener; the
                // running task's listener still gets the outcome.
                Logger.w(TAG, "addTask: already downloading " + request.getUrl());
                return;
            }
            tasks.put(request.getUrl(), info);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                runTask(request, info);
            }
        }).start();
    }

    /** 停止该 url 的下载, 监听器收到 onCancel */
    public void cancel(String url) {
        synchronized (tasks) {
            DownloadInfo info = tasks.get(url);
            if (info != null) {
                // Only flags the task, and the loop sees the flag before its next read, so a read
                // blocked on the network delays the stop; unknown or finished urls are ignored.
                info.cancelled = true;
            }
        }
    }

    private void runTask(DownloadRequest request, DownloadInfo info) {
        String error = null;
        try {
            request.getSaveDir().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                // Stored as -1 when the server sends no length, which keeps getProgress at 0.
                info.setTotalSize(conn.getContentLength());
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(new File(request.getSaveDir(), info.getFileName()));
                try {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    // The cancel flag is checked before each read, so at most one more chunk is
                    // written after cancel.
                    while (!info.cancelled && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        info.setDownloadedSize(done);
                        // Progress is posted only when the whole percent changes, about 101 times
                        // at most. With an unknown size the percent stays 0, so only the first
                        // chunk posts.
                        if ((int) info.getProgress() != lastPercent) {
                            lastPercent = (int) info.getProgress();
                            notifyListener(request.getListener(), info, 0, null);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            // A known size that does not match the bytes received is an error, for example
            // "incomplete: 500/1000"; a cancelled task skips this check.
            if (!info.cancelled && info.getTotalSize() > 0 && info.getDownloadedSize() != info.getTotalSize()) {
                error = "incomplete: " + info.getDownloadedSize() + "/" + info.getTotalSize();
            }
        } catch (Exception e) {
            Logger.e(TAG, "task error: " + info.getUrl(), e);
            error = String.valueOf(e.getMessage());
        }
        synchronized (tasks) {
            // The entry is removed before the final callback is posted, so by the time the
            // listener runs, the same url can be added again.
            tasks.remove(info.getUrl());
        }
        // Cancellation takes priority over an error: a task flagged cancelled reports onCancel
        // even if it also failed.
        if (info.cancelled) {
            notifyListener(request.getListener(), info, 3, "cancelled");
        } else if (error != null) {
            notifyListener(request.getListener(), info, 2, error);
        } else {
            notifyListener(request.getListener(), info, 1, null);
        }
    }

    /** what: 0 进度, 1 完成, 2 出错, 3 取消 */
    private static void notifyListener(final DownloadListener listener, final DownloadInfo info,
                                       final int what, final String msg) {
        if (listener == null) {
            return;
        }
        // The same DownloadInfo is passed, so a listener may see counters that have already
        // advanced past the posted value.
        CoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case 0:
                        listener.onProgress(info);
                        break;
                    case 1:
                        listener.onComplete(info);
                        break;
                    case 2:
                        listener.onError(info, msg);
                        break;
                    default:
                        listener.onCancel(info, msg);
                        break;
                }
            }
        });
    }
}

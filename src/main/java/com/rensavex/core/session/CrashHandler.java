/*
 * Replaces the process-wide uncaught-exception handler with a singleton. On a crash it shows a
 * toast from a helper thread, records app and device details plus the stack traces, and writes
 * them as JSON to a log file on external storage. init must run first: it stores the context and
 * the previously installed handler, which receives the exception after this class's own work.
 * crashInfo is one shared map that collectDeviceInfo fills before saveCrashLog adds Cause and
 * Detail, so the device keys come first in the file.
 */
package com.rensavex.core.session;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.data.SdkConstants;
import com.rensavex.core.util.DeviceInfoUtils;
import com.rensavex.core.util.JsonUtil;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.permission.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = Logger.makeTag("CrashHandler");

    /**
     * Created eagerly when the class loads, so getInstance is a plain field read.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    private Context mContext;
    // 存储设备信息和异常信息
    private Map<String, String> crashInfo = new LinkedHashMap<>();
    //上一个异常处理器
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Supplies the readable time part of the file name; the millisecond timestamp appended after
     * it tells apart crashes within the same second.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");


    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Logger.i(TAG, "init");
        mContext = context;
        // Captured before this handler is installed, so the crash can still reach the earlier
        // handling afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(TAG, "crash:\n", e);
        // handleException returns false only for a null throwable; the previous handler then takes
        // over at once, with no toast and no delay.
        if (!handleException(e) && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
            return;
        }

        try {
            // Waits three seconds so the toast thread has time to appear before the previous
            // handler runs.
            Thread.sleep(3000);
        } catch (InterruptedException ex) {
            Log.e(TAG, "error : ", ex);
        }

        defaultHandler.uncaughtException(t, e);
    }

    private boolean handleException(Throwable e) {
        if (e == null) {
            return false;
        }

        // A toast needs a thread with a Looper, so a new thread prepares one and loops to display
        // the message while this thread continues.
        new Thread() {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    Toast.makeText(mContext, ResourceUtil.getString(mContext, "my_crash_tip"), Toast.LENGTH_LONG).show();
                    Looper.loop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
        //收集设备参数信息
        collectDeviceInfo(mContext, crashInfo);
        //保存日志文件
        saveCrashLog(e);
        return true;
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx 上下文
     */
    private Map<String, String> collectDeviceInfo(Context ctx, Map<String, String> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }

        GlobalData globalData = DataManager.getInstance().getGlobalData(ctx);
        // Placeholder used for both ids when no GlobalData is available, so both keys are always
        // written.
        final String unavailable = "0";
        map.put("AppID", globalData == null ? unavailable : globalData.getAppId());
        map.put("PackedID", globalData == null ? unavailable : globalData.getPacketId());

        // Device entries are added after the two ids, and putAll overwrites any entry with the
        // same key.
        map.putAll(DeviceInfoUtils.getDeviceInfo(ctx));

        return map;
    }

    /**
     * 保存错误日志
     *
     * @param e 异常
     * @return 错误文件名称
     */
    private String saveCrashLog(Throwable e) {
        //无读写权限
        if (!PermissionUtils.hasStoragePermission(mContext)) {
            // Without storage permission nothing more is recorded: Cause and Detail are not added
            // and no file is written.
            return null;
        }

        crashInfo.put("Cause", e.getLocalizedMessage());
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);

        // Each nested cause is printed into the same writer in turn, so Detail holds the top trace
        // followed by the trace of every cause in the chain.
        Throwable cause = e.getCause();
        while (cause != null){
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        crashInfo.put("Detail", stringWriter.toString());

        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            String fileName = "Error-" + time + "-" + timestamp + ".log";
            // The file is written only when external storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Logs are grouped in a folder named after the app's package name, under the crash
                // root directory.
                String path = SdkConstants.DirPaths.CRASH_ROOT_DIR + "/" + mContext.getPackageName() + "/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try (FileOutputStream fos = new FileOutputStream(path + fileName)) {
                    // Serializes the whole map as JSON and encodes it with the platform default
                    // charset.
                    fos.write(JsonUtil.toJson(crashInfo).getBytes());
                }
            }
            return fileName;
        } catch (Exception ex) {
            // Any failure while creating the folder or writing the file is printed, and the method
            // returns null instead of the name.
            ex.printStackTrace();
        }
        return null;
    }
}

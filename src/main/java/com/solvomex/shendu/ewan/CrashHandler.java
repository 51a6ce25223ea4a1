/*
 * Installs a singleton as the process-wide uncaught exception handler. On a crash it turns the
 * throwable and its cause chain into text, posts it with app and device details to logUrl, shows a
 * short toast and ends the process after three seconds. init must run first with the Application,
 * since the toast, the version lookups and the platform string all read it. commitErrorLog and
 * commitExceptionLog are also called directly to report non-fatal errors.
 */
package com.solvomex.shendu.ewan;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.solvomex.shendu.ewan.utils.DeviceUtil;
import com.solvomex.shendu.ewan.utils.NetWork;
import com.solvomex.shendu.ewan.utils.PackageUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Eager singleton; init and setDefaultUncaughtExceptionHandler both install this same object.
	 */
	private static CrashHandler instance = new CrashHandler();
	
	private Application application;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private CrashHandler(){}
	
	public static CrashHandler getInstance(){
		return instance;
	}
	
	public void init(Application application){
		this.application = application;
		Thread.setDefaultUncaughtExceptionHandler(instance);
	}
	
	@Override
	public void uncaughtException(final Thread thread, final Throwable e) {
		// The toast and the log run on a fresh thread that prepares its own Looper, because Toast
		// needs one to show; Looper.loop keeps that thread alive while the toast is displayed.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				commitExceptionLog(e);
				Toast.makeText(application, "程序开小差了，将会在3秒后退出", Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();
		// The crashing thread blocks for 3000 ms so the toast can appear and the log request can
		// go out, then kills the process, with System.exit following as a second way out.
		SystemClock.sleep(3000);
		android.os.Process.killProcess(android.os.Process.myPid());  
        System.exit(0);
	}
	
	private String collectCrashInfo(Throwable ex){
		if(ex == null){
			return "";
		}
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Each nested cause is appended in order after the top-level trace; a null throwable
		// yields an empty string.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		final String result = stringWriter.toString();
		Log.i("bqt", "【错误信息】"+result);
		printWriter.close();
		return result;
	}
	
	public void setDefaultUncaughtExceptionHandler(){
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public void commitExceptionLog(Throwable e){
		String result = collectCrashInfo(e);
		commitErrorLog(result);
	}
	
	public void commitErrorLog(String result){
		Date date = new Date();
		int versionCode = PackageUtils.getVersionCode(application);
		String versionName = PackageUtils.getVersionName(application);
		String dateTime = dateFormat.format(date);
				// Builds a pipe-separated record of platform, 1, timestamp, resource version,
				// versionName(versionCode), trace, android, then model and OS version, e.g.
				// "…|1.3.5(8)|…".
				StringBuilder builder=new StringBuilder();
				builder.append(application.getString(R.string.app_platform));
				builder.append("|1|");
				builder.append(dateTime);
				builder.append("|");
				builder.append(PackageUtils.RES_VERSION_CODE);
				builder.append("|");
				builder.append(versionName);
				builder.append("(");
				builder.append(versionCode);
				builder.append(")|");
				builder.append(result);
				builder.append("|android|");
				builder.append(DeviceUtil.getSystemModel());
				builder.append(" ");
				builder.append(DeviceUtil.getSystemVersion());
		// The whole record is percent-encoded with Uri.encode so that pipes, line breaks and
		// spaces travel as one form field.
		NetWork.getInstance().sendHttpRequest(PackageUtils.logUrl, "POST", "counter=error&key=" + "YOUR_LOG_KEY" + "&data=" + Uri.encode(builder.toString()), null);
	}
}

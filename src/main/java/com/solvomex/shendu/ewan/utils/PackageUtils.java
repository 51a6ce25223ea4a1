/*
 * Holds app-wide static configuration (platform id, server URLs, resource version) and helpers
 * that read package info, manifest metadata and version files. init fills platform and versionUrl
 * from string resources. fetchResVersionCode reads the resource version from the preload
 * directory, falling back to bundled assets, and sets RES_VERSION_CODE and RES_VERSION_NAME.
 * getVersionFileContent loads a per-version JSON file the same way; when neither copy has content,
 * it downloads the file from gameRootUrl on a background thread, checks it against versionCrc,
 * stores it under preloadAbsPath and reports through the callback. Errors are printed, and many
 * are also sent to CrashHandler's error log.
 */
package com.solvomex.shendu.ewan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import cn.mibetia.supersdk.open.SuperPlatform;

import com.solvomex.shendu.ewan.CrashHandler;
import com.solvomex.shendu.ewan.R;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

public class PackageUtils {

    public static final String TAG = "PackageUtils";
    //资源版本号
    public static int RES_VERSION_CODE;
    //资源版本名称
    public static String RES_VERSION_NAME="";
    /**
     * Expected CRC32 of a downloaded version file as lowercase hex without leading zeros, as
     * Long.toHexString produces it; the value "0" turns the check off in getVersionFileContent.
     */
    public static String versionCrc="";

    public static String platform;

    public static String userActionUrl="";

    //网络请求的版本配置地址
    public static String versionUrl;
    //网络请求的资源根地址
    public static String gameRootUrl;
    //网络请求的资源地址
    public static String gameUrl;
    //日志请求地址
    public static String logUrl;
    //appUrl
    public static String appUrls;
    //本地预加载路径
    public static final String preloadPath = "/game/";
    //本地预加载绝对路径
    public static String preloadAbsPath;
    //资源版本号序列化路径
    public static final String resVerFileName = "version/resVer";
    //资源版本文件模板
    public static final String verTemp="%sversion/resversion_%d.json";


    //初始化
    public static void init(Context context){
        //获取平台id
        platform=context.getString(R.string.app_platform);
        // Only platform and versionUrl are set here; preloadAbsPath, gameRootUrl and logUrl must
        // hold values before the file, download and error-log paths that read them run.
        versionUrl=context.getString(R.string.versionUrl);
    }


    //获取程序包的信息
    private static PackageInfo getPackageInfo(Context context){
        PackageInfo pi=null;
        try {
            // Only versionCode and versionName are read from the result, which stays null when the
            // lookup fails.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 拿到版本号
     * @return versionCode
     */
    //获取版本号
    public static int getVersionCode(Context context){
        PackageInfo pi=getPackageInfo(context);
        if(pi!=null){
            return pi.versionCode;
        }
        // Falls back to 0 when the package info could not be read, so the crash log and
        // RES_VERSION_NAME still get a number.
        return 0;
    }

    public static String getVersionName(Context context){
        PackageInfo pi=getPackageInfo(context);
        if(pi!=null){
            return pi.versionName;
        }
        // Empty name on failure, matching the 0 returned by getVersionCode.
        return "";
    }



    //获取程序包的元信息
    public static ApplicationInfo getAppMetaInfo(Context context) {
        ApplicationInfo ai=null;
        try {
            // GET_META_DATA is needed for metaData to be filled; getAppId, getPacketId and
            // getSignKey read AppId, PacketId and SignKey from it.
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is sent to the crash log before null is returned.
            CrashHandler.getInstance().commitExceptionLog(e);
            e.printStackTrace();
        }
        return ai;
    }

    public static String getAppId(Context context){
        SuperPlatform sdk=SuperPlatform.getInstance();
        String id=sdk.getAppId(context);
        // The SDK's id wins; the manifest AppId integer is used when the SDK gives null or the
        // literal text "null", and is turned into a string, e.g. 1024 becomes "1024".
        if((id==null||id.equals("null"))){
            return getAppMetaInfo(context).metaData.getInt("AppId")+"";
        }
        return id;
    }


    public static int getPacketId(Context context){
        ApplicationInfo ai=getAppMetaInfo(context);
        // Bundle.getInt yields 0 when the PacketId key is absent.
        return ai.metaData.getInt("PacketId");
    }

    public static String getSignKey(Context context){
        ApplicationInfo ai=getAppMetaInfo(context);
        return ai.metaData.getString("SignKey");
    }

    public  static String getFileDirByUrl(String url){
        int end=url.lastIndexOf("/");
        String name=url.substring(0, end + 1);
        name=name.replaceFirst("://","/");
        name=name.replace(":","#0A");
        return name;
    }

    public static void fetchResVersionCode(Context context){
        File jsonFile;
        InputStream is=null;
        FileReader fr=null;
        InputStreamReader isr=null;
        BufferedReader br=null;

        boolean isGameRes=false;
        try {
            // Needs preloadAbsPath set first; a copy in the preload directory takes precedence
            // over the one bundled under assets/game/.
            jsonFile = new File(preloadAbsPath+resVerFileName);

            if(!jsonFile.exists()){//判断定制版资源文件是否存在
                is=context.getResources().getAssets().open("game/"+resVerFileName);
                isr=new InputStreamReader(is);
                br=new BufferedReader(isr);
            }else{
                //设定是从游戏资源文件中读取
                isGameRes=true;
            }

            // Exactly one of the two branches leaves br set, so the read loop below has a reader.
            if(isGameRes){
                fr=new FileReader(jsonFile);
                br=new BufferedReader(fr);
            }

            StringBuffer sb = new StringBuffer();
            String line = null;
            while((line = br.readLine()) != null){
                sb.append(line).append("\r\n");
            }

            String v=sb.toString();

            // Trimming drops the appended line breaks; an empty file counts as version 0.
            v=v.trim();
            if(v.isEmpty()){
                v="0";
            }

            // The trimmed content is parsed as a single integer, e.g. "12".
            RES_VERSION_CODE=Integer.valueOf(v);

            // Combines the app version code with the resource version, e.g. app code 8 and
            // resource 12 give "8.12".
            RES_VERSION_NAME=getVersionCode(context)+"."+v;

        } catch (FileNotFoundException e) {
            // A missing asset leaves RES_VERSION_CODE and RES_VERSION_NAME at their earlier values
            // and is not sent to the crash log.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            CrashHandler.getInstance().commitExceptionLog(e);
        } finally {
            // Closes each reader that was opened; the first close that throws skips the remaining
            // ones and is reported.
            try {
                if(is!=null){
                    is.close();
                }
                if(isr!=null){
                    isr.close();
                }
                if(fr!=null){
                    fr.close();
                }
                if(br!=null){
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                CrashHandler.getInstance().commitExceptionLog(e);
            }

        }
    }


    /**
     * 获取本地版本文件，读取失败时返回空字符串
     */
    private static String getLocalVersionFile(Context context,int resVersion){
        InputStream is=null;
        InputStreamReader isr=null;
        BufferedReader br=null;
        String json="";
        try {
            // With preloadAbsPath "/sd/game/" and version 5 this is
            // "/sd/game/version/resversion_5.json"; the asset fallback uses the same relative path
            // under "game/".
            File file = new File(String.format(verTemp, preloadAbsPath, resVersion));
            if (file.exists()) {
                is = new FileInputStream(file);
            } else {
                is = context.getResources().getAssets().open("game/" + String.format(verTemp, "", resVersion));
            }


            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
                // Each line is re-terminated with CRLF, so non-empty content always ends with a
                // line break.
                sb.append(line).append("\r\n");
            }
            json=sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常同样返回空内容
        } finally {
            // Streams are closed in reverse order of opening, each in its own try, so one failure
            // does not leave the others open.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    CrashHandler.getInstance().commitExceptionLog(e);
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    CrashHandler.getInstance().commitExceptionLog(e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    CrashHandler.getInstance().commitExceptionLog(e);
                }
            }
        }


        // Empty string when neither source could be read, which getVersionFileContent treats as
        // the signal to download.
        return json;
    }

    /**
     * 获取版本文件内容
     * @param context 上下文
     * @param resVersion 版本号
     * @param callback 返回回调
     */
    public static void getVersionFileContent(final Context context, final int resVersion,final NetWorkCallback callback){
        // All the work, including every callback invocation, runs on the worker thread started at
        // the end, so the callback is called off the caller's thread.
        Runnable r=new Runnable() {
            @Override
            public void run() {
                // Stays true unless a verified download was moved into place; only then is the
                // file re-read and passed to onSuccess.
                boolean isRequest=true;
                String localJson=getLocalVersionFile(context,resVersion);
                // Content that is only whitespace counts as missing and triggers a download.
                if(!localJson.trim().isEmpty()){
                    callback.onSuccess(localJson);
                    return;
                }else{
                    InputStream is=null;
                    OutputStream os=null;
                    try{
                        // A relative path such as "version/resversion_5.json" for version 5,
                        // appended to gameRootUrl for the URL and to preloadAbsPath for the
                        // destination.
                        String filepath = String.format(verTemp, "", resVersion);
                        String fileUrl=String.format("%s%s", gameRootUrl, filepath);
                        Log.d(TAG, "开始下载：" + fileUrl);

                        // Data goes to a .temp file first and is renamed over the real file only
                        // after the checksum passes, so a download that throws or fails the check
                        // does not replace the stored version file; any leftover temp file is
                        // removed before starting.
                        String dest=preloadAbsPath+filepath+".temp";
                        FileUtils.getInstance().deleteFile(dest);
                        File destFile = new File(dest);
                        if(!destFile.getParentFile().exists()){
                            destFile.getParentFile().mkdirs();
                        }
                        URL url=new URL(fileUrl);

                        HttpURLConnection con=(HttpURLConnection)url.openConnection();
                        // Connect and read each time out after 10000 ms; a timeout lands in the
                        // catch block and is reported as onFail(1).
                        con.setConnectTimeout(10000);
                        con.setReadTimeout(10000);
                        int resultCode=con.getResponseCode();
                        if(resultCode==HttpURLConnection.HTTP_OK){
                            byte [] b=new byte[4096];
                            int len=0;
                            is=con.getInputStream();
                            os= new FileOutputStream(destFile);

                            CRC32 crc=new CRC32();
                            while((len=is.read(b))!=-1){
                                os.write(b,0,len);
                                // The checksum is only accumulated when verification is on, that
                                // is, when versionCrc is not "0".
                                if(!versionCrc.equals("0")) {crc.update(b,0,len);}
                            }

                            // Long.toHexString drops leading zeros, so a CRC of 0x0a1b2c3d
                            // compares as "a1b2c3d"; a mismatch deletes the temp file, logs the
                            // path and reports onFail(2).
                            if(!versionCrc.equals("0")&&!Long.toHexString(crc.getValue()).toLowerCase().equals(versionCrc))
                            {
                                FileUtils.getInstance().deleteFile(destFile.getAbsolutePath());
                                CrashHandler.getInstance().commitErrorLog("版本文件:"+filepath+"资源校验错误");
                                callback.onFail(2);
                            }else{
                                // Any existing copy is deleted, then the verified temp file takes
                                // its name, and isRequest=false marks success.
                                FileUtils.getInstance().deleteFile(preloadAbsPath+filepath);
                                destFile.renameTo(new File(preloadAbsPath+filepath));
                                isRequest=false;
                            }

                        }else{
                            // Non-200 statuses are passed through as the failure code; 1
                            // (exception) and 2 (checksum) cannot collide with HTTP status values.
                            callback.onFail(resultCode);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        CrashHandler.getInstance().commitExceptionLog(e);
                        callback.onFail(1);
                    } finally{
                        if(is!=null){
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                CrashHandler.getInstance().commitExceptionLog(e);
                            }
                        }
                        if(os!=null){
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                CrashHandler.getInstance().commitExceptionLog(e);
                            }
                        }
                    }

                }

                if(!isRequest){
                    // The re-read goes through getLocalVersionFile, which now finds the freshly
                    // renamed file under preloadAbsPath.
                    String content=getLocalVersionFile(context,resVersion);
                    callback.onSuccess(content);
                }

            }
        };
        new Thread(r).start();
    }


    //获取资源版本号
    public static int getResVersionCode(){
        // Holds 0 until fetchResVersionCode has parsed a value.
        return RES_VERSION_CODE;
    }


    /**
     * 隐藏游戏界面底部的虚拟按键
     */
    public static void hideBottomMenu(Activity activity){
        // API levels 12 to 18 only hide the navigation bar; from KitKat on, more flags also hide
        // the status bar and lay content out behind both bars. Level 11 and below are left
        // unchanged.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){    //低版本sdk
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            // SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden while the user interacts, until they
            // swipe in from an edge.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}

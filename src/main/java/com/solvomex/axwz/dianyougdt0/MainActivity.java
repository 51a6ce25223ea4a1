/*
 * Launches an Egret native game inside an Android activity: it fetches base configuration over
 * HTTP, initializes the SuperPlatform SDK, compares resource versions, downloads and CRC-checks
 * changed resource files, and only then starts the engine with the game's index page. The startup
 * chain runs fetchBaseInfo, initSdk, checkVersion, getVersionData, getDownloadFileList,
 * downloadGameRes, enterGame and showGame, each step started by the one before it, and the
 * download steps are skipped when the versions match. A network failure at any stage goes to
 * showReconnectDialog, whose retry starts again at fetchBaseInfo. Once the engine is up,
 * setExternalInterfaces maps named JavaScript messages to SDK login, payment, data collection,
 * file management and a pop-up WebView, and results go back through callExternalInterface. Static
 * PackageUtils fields (URLs, paths, version codes) are filled early in the chain and read by later
 * steps, so the call order matters.
 */
package com.solvomex.axwz.dianyougdt0;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;

import com.alibaba.fastjson.JSON;
import com.solvomex.shendu.ewan.CrashHandler;
import com.solvomex.shendu.ewan.PlatformPayInfo;
import com.solvomex.shendu.ewan.ResVerFileData;
import com.solvomex.shendu.ewan.RotationLoadingView;
import com.solvomex.shendu.ewan.SdBaseActivity;
import com.solvomex.shendu.ewan.UserActionLog;
import com.solvomex.shendu.ewan.UserActionType;
import com.solvomex.shendu.ewan.utils.DeviceUtil;
import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.NetWork;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.AppBaseData;
import com.solvomex.shendu.ewan.vo.AppBaseInfo;
import com.solvomex.shendu.ewan.vo.AppInfo;
import com.solvomex.shendu.ewan.vo.CollectDataInfo;
import com.solvomex.shendu.ewan.vo.DownloadFileInfo;
import com.solvomex.shendu.ewan.vo.FileTransVerData;
import com.solvomex.shendu.ewan.vo.FileVerData;
import com.solvomex.shendu.ewan.vo.LoginOtherCallbackParam;
import com.solvomex.shendu.ewan.vo.LoginSuccessCallbackData;
import com.solvomex.shendu.ewan.vo.LoginSuccessCallbackParam;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;
import com.solvomex.shendu.ewan.vo.UserActionInfo;
import com.solvomex.shendu.ewan.vo.UserSysInfo;
import com.solvomex.shendu.ewan.vo.WebContentParam;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * Lifecycle, back-key, exit, download-size and network-change paths check init before touching
 * nativeAndroid; init turns true only after initialize succeeds in showGame and turns false again
 * in restartApp.
 */
public class MainActivity extends SdBaseActivity {
    private final String TAG = MainActivity.class.getSimpleName();
    private FrameLayout mLayout;
    private RotationLoadingView loading;
    private ProgressBar proBar;
    private TextView proText;
    private LinearLayout editVersionLayout;
    private EgretNativeAndroid nativeAndroid;
    /**
     * Root folder for game resources, filesDir plus "/game/", set by initPreloadPath in onCreate
     * and handed to the engine as its preloadPath.
     */
    private String preloadPath;
    /**
     * Data from the base-info response; getVersionData, getDownloadFileList, downloadGameRes and
     * enterGame all read it, so they only work after a successful fetchBaseInfo.
     */
    private AppBaseData verData;
    private int localVerCode;
    private int latestVerCode;
    private String localVerName;
    private String latestVerName;
    /**
     * Running total of bytes reported through addTotalDownSize and sent to the game as
     * downloadedSize; the shown code only adds to it, so restartApp does not reset it either.
     */
    private int totalDownSize = 0;
    /**
     * Updated from startBatchDownload's result unless that result is -1, in which case the
     * previous value is reported again.
     */
    private int totalSize = 0; // 文件下载总大小
    private boolean init = false;// 游戏是否初始化过了
    private FrameLayout mWebContent; // 显示webView相关控件
    private WebView webView;
    /**
     * Launch overlay inflated once by showBeforeGameView and afterwards only switched between
     * visible and invisible.
     */
    FrameLayout beforeGameLayout = null;
    /**
     * Set only in the SDK's init success callback; it lets initSdk skip a second SDK init when
     * restartApp runs the startup chain again.
     */
    private boolean isSdkInit = false;
    /**
     * Account from the last SDK login. While it is non-null, login() replays it to the game with
     * changeAccount true instead of opening the SDK login; switchAccount and the SDK's switch
     * notice set it back to null.
     */
    private SuperLogin loginInfo;
    private ResVerFileData resVerFileData = new ResVerFileData();
    /**
     * Files still to fetch in the current update: getNeedUpdateFileList fills it and
     * downloadGameRes removes each file once it is stored, so whatever remains after a pass is
     * retried.
     */
    private ArrayList<FileTransVerData> needDownloadFiles = new ArrayList<>();
    private static final int MAX_RETRY_COUNT = 3; // 最大重试次数
    /**
     * Counts download passes that ended with files left over. With MAX_RETRY_COUNT 3, the first
     * pass plus three retries run before the give-up dialog appears, because only after the fourth
     * failing pass does retryCount reach 4, which exceeds 3.
     */
    int retryCount = 0;
    /**
     * Value of Message.what that LocalJavascriptObj.hideWebView posts to handler.
     */
    public static final int HIDE_WEB_CONTENT = 1; // 关闭web页面
    /**
     * Created in onCreate as a ContactHandler for this activity and shared with ResManifestManager
     * through setWeakRefHandler; LocalJavascriptObj also posts to it from the WebView's JavaScript
     * thread.
     */
    private Handler handler;
    /**
     * Network-change receiver, registered at the end of onCreate and unregistered in onDestroy.
     */
    private NetStateChangeListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout becomes the first child of the content frame; the launch overlay and the
        // engine's root layout are added after it later.
        setContentView(R.layout.activity_before_game);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /**
         * 设置初始化所需内容，使用SDK必接方法，请勿删除。
         */
        PackageUtils.init(this);
        // 通知SDK onCreate
        SuperPlatform.getInstance().onCreate(MainActivity.this);

        // The crash handler is set up before any startup step, because the download and unzip code
        // report failures through CrashHandler's commit methods.
        CrashHandler.getInstance().init(getApplication());
        CrashHandler.getInstance().setDefaultUncaughtExceptionHandler();

        // 初始化Bugly崩溃日志收集组件
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // preloadPath must be set before fetchBaseInfo builds PackageUtils.preloadAbsPath from it.
        initPreloadPath();
        // Must run before hideProgress and the editVersionLayout call below, because it is what
        // assigns proBar, proText and editVersionLayout.
        showBeforeGameView();
        hideProgress();
        // This spinner is the one that initSdk, checkVersion, restartApp and the update dialog
        // later start and stop.
        loading = (RotationLoadingView) findViewById(R.id.loading_game);
        loading.startRotationAnimation();
        editVersionLayout.setVisibility(View.INVISIBLE);
        // 获取基础信息记录用户行为，启动整个游戏
        getBaseInfo();

        handler = new ContactHandler(this);

        // ResManifestManager is given the handler before its download thread is started on the
        // next line.
        ResManifestManager.getInstance().setWeakRefHandler(handler);
        // 启动资源下载线程
        ResManifestManager.getInstance().startFollowSuitDownloadThread(this);

        listener = new NetStateChangeListener();
        listener.registerReceiver(this, listener);
    }

    /**
     * 获取启动基本信息
     */
    private void getBaseInfo() {
        // Single entry point to the startup chain; both onCreate and restartApp go through it.
        fetchBaseInfo();
    }

    /**
     * Builds and attaches the engine on the UI thread, as posted by enterGame. If the GL ES check
     * or initialize fails, it shows a toast and returns, and init stays false, so the guarded
     * calls elsewhere never reach the half-built engine.
     */
    private void showGame() {
        nativeAndroid = new EgretNativeAndroid(this);
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 【*必接方法*】
         * * 通过此方法正确设置config以及preloadPath
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.enableGLBatch = false;
        nativeAndroid.config.loadingTimeout = 30L;
        // preloadAbsPath, the folder downloadGameRes writes into, is a subfolder of this path.
        nativeAndroid.config.preloadPath = preloadPath;

        UserActionLog.commitUserAction(this, UserActionType.LoadEngine);
        // When the server manifest lists index.html, the versioned file name from getFileName is
        // loaded instead, so the page matches the current resource version; otherwise plain
        // index.html is used.
        FileVerData indexVerData = ResManifestManager.getInstance().getFileServerVersion("index.html");
        String indexFile = "index.html";
        if (indexVerData != null) {
            indexFile = ResManifestManager.getInstance().getFileName("index.html", indexVerData.getVer());
        }
        // 告知游戏是否支持切换账号
        int hasSwitchAccount = SuperPlatform.getInstance().isHasSwitchAccount() ? 1 : 0;
        // The query carries the platform id, 1 or 0 for switch-account support, isNative=1 and a
        // Math.random() value that makes the URL differ between launches so caches do not serve an
        // old page.
        boolean ret = nativeAndroid.initialize(PackageUtils.gameRootUrl + indexFile + "?pf=" + PackageUtils.platform + "&hasSwitchAccount=" + hasSwitchAccount + "&isNative=1&v=" + Math.random());
        if (!ret) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // Set only after initialize succeeds; the init-guarded calls elsewhere rely on
        // nativeAndroid being usable once this is true.
        init = true;
        /** 创建游戏，新建RootFrameLayout，设置EgretNativeAndroid */
        mLayout = nativeAndroid.getRootFrameLayout();
        ((FrameLayout) findViewById(android.R.id.content)).addView(mLayout, 1);
        // The root layout was just inserted at index 1, after the setContentView layout at index 0
        // and before the launch overlay from onCreate, which moves to index 2 and stays on top.
        setExternalInterfaces();
        // 游戏启动，显示启动页面
        showBeforeGameView();
    }

    /**
     * 【*必接方法*】
     * * 此方法必接方法，请勿删除
     */
    @Override
    protected void onStart() {
        super.onStart();
        SuperPlatform.getInstance().onStart(MainActivity.this);
    }

    /**
     * 【*必接方法*】
     * * 此方法必接方法，请勿删除
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SuperPlatform.getInstance().onRestart(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperPlatform.getInstance().onPause(MainActivity.this);
        // nativeAndroid can be non-null while init is false if initialize failed, so the engine is
        // paused only when both hold.
        if (nativeAndroid != null && init) {
            nativeAndroid.pause();
        }
        // Also tells ResManifestManager that the activity is in the background; onResume clears
        // the flag.
        ResManifestManager.getInstance().setContextPause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperPlatform.getInstance().onResume(MainActivity.this);
        if (nativeAndroid != null && init) {
            nativeAndroid.resume();
        }
        ResManifestManager.getInstance().setContextPause(false);
    }

    /**
     * 【*必接方法*】
     * * 此方法必接方法，请勿删除
     */
    @Override
    protected void onStop() {
        super.onStop();
        SuperPlatform.getInstance().onStop(MainActivity.this);
    }

    /**
     * 【*必接方法*】
     * * 通过setExternalInterface方法来监听从JavaScript发送过来的消息，无监听时消息不会接收。向JavaScript发送消息使用callExternalInterface方法。
     * * 【注意！】此处的代码会在JS准备之前就开始执行，因此监听接收js传来的消息的逻辑必须写在这里，callExternalInterface必须写在js的onReady()方法里
     */
    private void setExternalInterfaces() {
        /** 此方法必调，其中第一个参数为key，不能为null，第二个参数为INativecallback可以为null，但如果为null的话，js传来的event就没有实际意义，请慎重 */
        /** setExternalInterface的第一个参数key必须和js里的callNative后面带的key一致，否则callback不会被调用 */
        nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "客户端请求sdk登录:" + message);
                // The message is only logged; login() decides between the SDK login and replaying
                // the cached account.
                login();
            }
        });
        nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "客户端请求支付:" + message);
                // The message is the JSON payment request that pay parses; the outcome comes back
                // later on PayCallback.
                pay(message);
            }
        });
        /** 行为数据上报 */
        nativeAndroid.setExternalInterface("collectData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d(TAG, "客户端请求上报数据:" + message);
                collectData(message);
            }
        });
        /** 切换账号 */
        nativeAndroid.setExternalInterface("switchAccount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "客户端请求切换账号");
                switchAccount();
            }
        });
        /** 退出游戏 */
        nativeAndroid.setExternalInterface("exitGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "退出游戏");
                exitGame();
            }
        });
        /** 渠道ID */
        nativeAndroid.setExternalInterface("tpUid", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "获取渠道ID");
                // Joining with an empty string turns the SDK's id into text, so a null id would be
                // sent as the string "null".
                String tpUid = SuperPlatform.getInstance().getTpUid() + "";
                nativeAndroid.callExternalInterface("tpUid", tpUid);
            }
        });
        /** 在游戏内的Web容器中显示网页 */
        nativeAndroid.setExternalInterface("webContent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // WebContentParam carries the page URL plus the width and height that showWebView
                // applies as layout sizes in pixels.
                WebContentParam info = JSON.parseObject(message, WebContentParam.class);
                showWebView(info.getUrl(), info.getWidth(), info.getHeight());
            }
        });
        /** 客户端系统信息 */
        nativeAndroid.setExternalInterface("sysInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String sysInfo = getSysInfo();
                nativeAndroid.callExternalInterface("sysInfo", sysInfo);
            }
        });
        /** 记录用户交互行为，用于统计 */
        nativeAndroid.setExternalInterface("commitUserAction", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                UserActionInfo info = JSON.parseObject(message, UserActionInfo.class);
                // Each JSON action is forwarded with its type, openId and serverId to
                // UserActionLog.
                UserActionLog.commitUserAction(MainActivity.this, info.getType(), info.getOpenId(), info.getServerId());
            }
        });
        /**  显示游戏启动加载界面 */
        nativeAndroid.setExternalInterface("showBeforeGameView", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // "0" hides the launch overlay; any other string shows it again.
                if (message.equals("0")) {
                    hideBeforeGameView();
                } else {
                    showBeforeGameView();
                }
            }
        });

        nativeAndroid.setExternalInterface("getAppInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                AppInfo appInfo = new AppInfo();
                // packetId and signKey are joined with an empty string, so a null value reaches
                // the game as "null".
                appInfo.setAppId(PackageUtils.getAppId(MainActivity.this));
                appInfo.setPacketId(PackageUtils.getPacketId(MainActivity.this) + "");
                appInfo.setSignKey(PackageUtils.getSignKey(MainActivity.this) + "");
                nativeAndroid.callExternalInterface("getAppInfo", JSON.toJSONString(appInfo));
            }
        });

        // Keys starting with @ receive the engine's own state, error and JS-error reports; these
        // handlers only log them.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Native get onState message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Native get onError message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Native get onJSError message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("downloadFile", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                DownloadFileInfo info = JSON.parseObject(message, DownloadFileInfo.class);
                // An empty url falls back to gameRootUrl, and a null version becomes an empty
                // string, before ResManifestManager.downloadFile receives the request.
                if (info.getUrl().isEmpty()) {
                    info.setUrl(PackageUtils.gameRootUrl);
                }
                if (info.getVersion() == null) {
                    info.setVersion("");
                }
                ResManifestManager.getInstance().downloadFile(info, MainActivity.this);
            }
        });

        nativeAndroid.setExternalInterface("startDownloadThread", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // 打开多线程下载预下载文件
                int size = ResManifestManager.getInstance().startBatchDownload(MainActivity.this);
                // 告诉游戏需要下载多大的文件
                if (size != -1) {
                    // A result of -1 leaves totalSize unchanged, so the game is told the last
                    // known total instead of -1.
                    totalSize = size;
                }
                nativeAndroid.callExternalInterface("needDownloadTotalSize", totalSize + "");
            }
        });

        nativeAndroid.setExternalInterface("getVersionInfos", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String verDatas = ResManifestManager.getInstance().getVerDatas();
                nativeAndroid.callExternalInterface("getVersionInfos", verDatas);
            }
        });

        nativeAndroid.setExternalInterface("getAppUrls", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Replies with the raw base-info response that fetchBaseInfo stored in
                // PackageUtils.appUrls.
                nativeAndroid.callExternalInterface("getAppUrls", PackageUtils.appUrls);
            }
        });

        nativeAndroid.setExternalInterface("restartApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                restartApp();
            }
        });

        nativeAndroid.setExternalInterface("copyName", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The game supplies the text to copy; the empty reply on copyName tells it the
                // clipboard was set.
                ClipboardManager clipboard = (ClipboardManager) MainActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("name", message);
                clipboard.setPrimaryClip(clipData);
                // 回调完成
                nativeAndroid.callExternalInterface("copyName", "");
            }
        });

        // 获得网络状态
        nativeAndroid.setExternalInterface("getNetworkState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Replies with DeviceUtil's network type string, which onNetworkStateChanged
                // treats as no connection when it is null.
                String state = DeviceUtil.getNetworkType(MainActivity.this);
                nativeAndroid.callExternalInterface("getNetworkState", state);
            }
        });

        nativeAndroid.setExternalInterface("setNetDownPause", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // "1" pauses ResManifestManager's network downloads; any other message resumes
                // them.
                if (message.equals("1")) {
                    ResManifestManager.getInstance().setNetPause(true);
                } else {
                    ResManifestManager.getInstance().setNetPause(false);
                }
            }
        });

        nativeAndroid.setExternalInterface("clearCache", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Downloads are paused while the whole filesDir, which contains preloadPath and
                // every downloaded resource, is deleted recursively, and resumed afterwards.
                ResManifestManager.getInstance().setNetPause(true);
                FileUtils.getInstance().deleteFolderRecur(MainActivity.this.getFilesDir().getAbsolutePath());
                ResManifestManager.getInstance().setNetPause(false);
            }
        });

        nativeAndroid.setExternalInterface("deleteFile", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message is a path relative to preloadAbsPath; downloads are paused around
                // the delete, the same way clearCache does it.
                ResManifestManager.getInstance().setNetPause(true);
                FileUtils.getInstance().deleteFile(PackageUtils.preloadAbsPath + message);
                ResManifestManager.getInstance().setNetPause(false);
            }
        });

        nativeAndroid.setExternalInterface("deleteFolder", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ResManifestManager.getInstance().setNetPause(true);
                // The message names a folder relative to preloadAbsPath, removed recursively with
                // downloads paused.
                FileUtils.getInstance().deleteFolderRecur(PackageUtils.preloadAbsPath + message);
                ResManifestManager.getInstance().setNetPause(false);
            }
        });
    }

    /**
     * 【*必接方法*】
     * * 此方法必接方法，请勿删除
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperPlatform.getInstance().onDestroy(MainActivity.this);
        // Pairs with the registerReceiver call at the end of onCreate.
        listener.unregisterReceiver(this, listener);
    }

    /**
     * 【*必接方法*】
     * * 此方法必接方法，请勿删除
     * * 在launchMode为singleTop的activity中必须对此方法进行调用才能将Intent传递到SDK
     * Called when the activity received a new intent.
     * @param intent new intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperPlatform.getInstance().onNewIntent(MainActivity.this, intent);
    }

    /**
     * 【*必接方法*】
     * * 此方法必接方法，请勿删除
     * Called when an activity finishes and returns results.
     *
     * @param requestCode the integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  the integer result code returned by the child activity
     *                    through its setResult().
     * @param data        an Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SuperPlatform.getInstance().onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * 【*必接方法*】
     * * 此方法必接方法，请勿删除
     * Called when the current {@link Window} of the activity gains or loses focus.
     *
     * @param hasFocus Whether the window of this activity has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 游戏初始化后，返回键弹出退出流程
     */
    @Override
    public void onBackPressed() {
        // super is never called, so the back key does nothing before the engine is initialised;
        // afterwards it opens the SDK's exit flow.
        if (init) {
            showExitDialog();
        }
    }

    /**
     * 【*必接方法*】
     * * 登录接口使用的是回调处理，在回调的时候会告知登录的账号信息，以及执行各种登录流程<br>
     * * 执行登录时必须提供一个SuperLoginListener监听对象进行监听，在回调方法onLoginSuccess中获取登录的账号信息<br>
     */
    public void login() {
        UserActionLog.commitUserAction(this, UserActionType.SdkLoginStart);
        // The launch overlay is hidden before the SDK login UI opens.
        hideBeforeGameView();
        // Without a cached account the SDK login runs; with one, the SDK is skipped and the
        // account is replayed with changeAccount true.
        if (loginInfo == null) {
            SuperPlatform.getInstance().login(this, new SuperLoginListener() {
                @Override
                public void onLoginSuccess(SuperLogin superLogin) { // 登陆成功以后，将sdk的用户标记传递给游戏js以用于区分用户
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkLoginEnd, superLogin.getOpenId());
                    MainActivity.this.loginInfo = superLogin;
                    // changeAccount false marks a fresh SDK login.
                    onNativeLoginSuccess(false);
                }

                @Override
                public void onLoginFail(String message) {
                    // LoginCallback status codes sent by this class: 1 success, 0 failure with the
                    // SDK's message, 2 cancelled with an empty message.
                    LoginOtherCallbackParam param = new LoginOtherCallbackParam();
                    param.setStatus(0);
                    param.setMsg(message);
                    String info = JSON.toJSONString(param);
                    nativeAndroid.callExternalInterface("LoginCallback", info);
                }

                @Override
                public void onLoginCancel() {
                    LoginOtherCallbackParam param = new LoginOtherCallbackParam();
                    param.setStatus(2);
                    param.setMsg("");
                    String info = JSON.toJSONString(param);
                    nativeAndroid.callExternalInterface("LoginCallback", info);
                }

                @Override
                public void onSwitchAccountSuccess(SuperLogin superLogin) {
                    // The new account replaces the cached one; the game is only told the switch
                    // succeeded, and the account data reaches it on its next login call, which
                    // replays loginInfo.
                    MainActivity.this.loginInfo = superLogin;
                    nativeAndroid.callExternalInterface("switchAccountSuccess", "");
                }

                @Override
                public void onNoticeGameToSwitchAccount() {
                    // Clearing loginInfo makes the next login() go through the SDK instead of
                    // replaying the old account.
                    MainActivity.this.loginInfo = null;
                    nativeAndroid.callExternalInterface("switchAccount", "");
                }
            });
        } else {
            onNativeLoginSuccess(true);
        }
    }

    /**
     * Builds the status-1 LoginCallback JSON from loginInfo, which must be non-null here; both
     * callers ensure this, one by assigning it just before the call and the other through the null
     * check in login.
     */
    private void onNativeLoginSuccess(boolean changeAccount) {
        LoginSuccessCallbackParam param = new LoginSuccessCallbackParam();
        param.setStatus(1);
        LoginSuccessCallbackData msg = new LoginSuccessCallbackData();
        // msg is attached before its fields are filled; because the object is serialized only at
        // toJSONString below, the filled values are included.
        param.setMsg(msg);
        msg.setOpenid(loginInfo.getOpenId());
        msg.setToken(loginInfo.getToken());
        msg.setSign(loginInfo.getSign());
        msg.setAuthenticated(loginInfo.isAuthenticated());
        msg.setBirthday(loginInfo.getBirthday());
        msg.setAreaId(loginInfo.getAreaId());
        msg.setChangeAccount(changeAccount);// 是否切换了账号
        String info = JSON.toJSONString(param);
        nativeAndroid.callExternalInterface("LoginCallback", info);
    }

    /**
     * 【*必接方法*】
     * * 执行充值支付，因为需要传递大量参数，因此只能将参数使用PayInfo包装起来传递<br>
     * * 充值支付接口使用的是回调处理，执行充值支付时必须提供一个SuperPayListener监听对象，在onComplete、onCancel、onFail中获取支付的结果
     */
    public void pay(String payParam) {
        // Copies price, server id, product name, product number and order from the game's JSON
        // into the SDK's PayInfo; the result codes on PayCallback are 0 complete, 2 cancelled and
        // 1 failed.
        PlatformPayInfo info = JSON.parseObject(payParam, PlatformPayInfo.class);
        PayInfo payInfo = new PayInfo();
        payInfo.setPrice(info.getPrice());
        payInfo.setServerId(info.getServerId());
        payInfo.setProductName(info.getProductName());
        payInfo.setProductNumber(info.getProductNumber());
        payInfo.setOrder(info.getOrder());
        SuperPlatform.getInstance().pay(this, payInfo, new SuperPayListener() {
            @Override
            public void onComplete() {
                nativeAndroid.callExternalInterface("PayCallback", "0");
            }

            @Override
            public void onCancel() {
                nativeAndroid.callExternalInterface("PayCallback", "2");
            }

            @Override
            public void onFail(String errorMsg) {
                Log.w(TAG, "支付失败原因：" + errorMsg);
                nativeAndroid.callExternalInterface("PayCallback", "1");
            }
        });
    }

    /**
     * 【*必接方法*】
     * * 采集玩家行为（该方法没有返回结果）<br>
     * * collectData方法需要传递一个CollectInfo对象，该对象中有必填字段，必须都要填写，否则提交会出错<br>
     * * 该方法不会进行回调返回，无需工作线程即可使用<br>
     */
    public void collectData(String message) {
        CollectDataInfo collectData = JSON.parseObject(message, CollectDataInfo.class);
        // The arguments go to CollectInfo's constructor by position, so their order must match it;
        // the last one is passed as null.
        CollectInfo collectInfo = new CollectInfo(
                collectData.getDataType()
                , collectData.getServerId()
                , collectData.getServerName()
                , collectData.getRoleId()
                , collectData.getRoleName()
                , collectData.getRoleLevel()
                , collectData.getExtend()
                , null);
        SuperPlatform.getInstance().collectData(MainActivity.this, collectInfo);
    }

    /**
     * 【*必接方法*】
     * * 请勿自行修改代码及形参等
     */
    public void showExitDialog() {
        // Exit goes through the SDK's logout listener: when the SDK wants the game to show its own
        // exit prompt, the game gets an exitGame message; when the SDK confirms exit itself,
        // exitGame() shuts everything down.
        SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {
            @Override
            public void onGamePopExitDialog() {
                if (init) {
                    nativeAndroid.callExternalInterface("exitGame", "");
                }
            }

            @Override
            public void onGameExit() {
                exitGame();
            }
        });
    }

    /**
     * 【*必接方法*】
     * * 切换账号方法接口<br>
     */
    public void switchAccount() {
        // Does nothing when the SDK reports no switch-account support; otherwise the cached
        // account is dropped before the SDK switch starts, so a later login cannot replay it.
        if (SuperPlatform.getInstance().isHasSwitchAccount()) {
            loginInfo = null;
            SuperPlatform.getInstance().switchAccount(this);
        }
    }

    /**
     * 【*必接方法*】
     * * exitGame方法用于退出游戏<br>
     * * 退出游戏前通知SDK并退出引擎，然后杀掉进程
     */
    public void exitGame() {
        SuperPlatform.getInstance().exit(this);
        if (nativeAndroid != null && init) {
            nativeAndroid.exitGame();
        }
        finish();
        // killProcess after finish ends the whole process, so static state in PackageUtils and the
        // ResManifestManager singleton does not carry over into the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 显示webView, 以内容方式写入
     *
     * @param url
     */
    private void showWebView(String url, int width, int height) {
        // The container is inflated once into the engine's root layout mLayout, so this only works
        // after showGame has run; later calls just make the container visible again.
        if (mWebContent == null) {
            LayoutInflater inflater = getLayoutInflater();
            mWebContent = (FrameLayout) inflater.inflate(R.layout.activity_webview, null, false);
            mLayout.addView(mWebContent);
            webView = (WebView) mWebContent.findViewById(R.id.webview);
            // 让Javascript可用
            webView.getSettings().setJavaScriptEnabled(true);
            // 添加Javascript到WebView里面运行
            webView.addJavascriptInterface(new LocalJavascriptObj(), "jsAndroid");
            mWebContent.findViewById(R.id.bg_outside).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideWebView();
                }
            });
        } else {
            mWebContent.setVisibility(View.VISIBLE);
        }
        // A new WebViewClient is installed on every call. After each page load it injects a script
        // that binds the first element with class btn to jsAndroid.hideWebView, the name
        // registered with addJavascriptInterface above.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 给页面中的关闭按钮绑定点击事件，点击时隐藏webView
                String js = "function addClickEvent() {\n" +
                        "   var btnClose = document.getElementsByClassName(\"btn\")[0];\n" +
                        "console.log(btnClose.classList.value);" +
                        "   btnClose.onclick = function() {\n" +
                        "       window.jsAndroid.hideWebView();\n" +
                        "   }\n" +
                        "}";
                // The first load defines addClickEvent in the page and the second load calls it.
                view.loadUrl("javascript:" + js);
                view.loadUrl("javascript:addClickEvent()");
            }
        });
        webView.loadUrl(url);
        // 设置webView的显示尺寸
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        webView.setLayoutParams(lp);
    }

    /**
     * 在游戏中隐藏webview
     */
    public void hideWebView() {
        // Loads an empty URL and hides the container; the container stays attached to mLayout so
        // showWebView can reuse it.
        webView.loadUrl("");
        mWebContent.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示游戏启动加载页页面
     */
    private void showBeforeGameView() {
        // Inflates the overlay once and then looks up proBar, proText and editVersionLayout
        // through the activity. Every call shows the overlay with the progress and version widgets
        // hidden and restarts its spinner.
        if (beforeGameLayout == null) {
            LayoutInflater inflater = getLayoutInflater();
            beforeGameLayout = (FrameLayout) inflater.inflate(R.layout.activity_launch, null, false);
            ((FrameLayout) findViewById(android.R.id.content)).addView(beforeGameLayout);
            proBar = (ProgressBar) findViewById(R.id.update_pro);
            proText = (TextView) findViewById(R.id.update_pro_text);
            editVersionLayout = (LinearLayout) findViewById(R.id.editVersionLayout);
        }
        beforeGameLayout.setVisibility(View.VISIBLE);
        proBar.setVisibility(View.INVISIBLE);
        proText.setVisibility(View.INVISIBLE);
        editVersionLayout.setVisibility(View.INVISIBLE);
        RotationLoadingView view = (RotationLoadingView) beforeGameLayout.findViewById(R.id.loading_game);
        view.startRotationAnimation();
    }

    /**
     * 隐藏游戏启动加载页
     */
    private void hideBeforeGameView() {
        // Does nothing until showBeforeGameView has inflated the overlay. It hides the overlay but
        // makes proBar and editVersionLayout visible.
        if (beforeGameLayout != null) {
            beforeGameLayout.setVisibility(View.INVISIBLE);
            proBar.setVisibility(View.VISIBLE);
            editVersionLayout.setVisibility(View.VISIBLE);
            RotationLoadingView view = (RotationLoadingView) beforeGameLayout.findViewById(R.id.loading_game);
            view.startRotationAnimation();
        }
    }

    /**
     * 提供js与控件的调用
     */
    public class LocalJavascriptObj {
        @JavascriptInterface
        public void hideWebView() {
            Message msg = new Message();
            msg.what = HIDE_WEB_CONTENT;
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取系统信息，返回json格式
     *
     * @return
     */
    private String getSysInfo() {
        // Collects device, app and SDK details into UserSysInfo and serializes them to JSON; the
        // OS name field is sent as an empty string while the OS version comes from DeviceUtil.
        UserSysInfo userSysInfo = new UserSysInfo();
        userSysInfo.setDeviceModel(DeviceUtil.getSystemModel());
        userSysInfo.setDeviceId(DeviceUtil.getDeviceId(MainActivity.this));
        userSysInfo.setNetworkType(DeviceUtil.getNetworkType(MainActivity.this));
        userSysInfo.setMacAddress(DeviceUtil.getMacAddress(MainActivity.this));
        userSysInfo.setAppVersionCode(PackageUtils.getVersionCode(MainActivity.this) + "");
        userSysInfo.setAppVersionName(PackageUtils.getVersionName(MainActivity.this));
        userSysInfo.setoSVersionName(""); // 操作系统名称
        userSysInfo.setOSVersionCode(DeviceUtil.getSystemVersion());
        userSysInfo.setResolution(DeviceUtil.getResolution(MainActivity.this));
        userSysInfo.setLanguage(DeviceUtil.getSystemLanguage());
        userSysInfo.setAid(PackageUtils.getAppId(MainActivity.this));
        // resVer is the resource version code PackageUtils currently holds, which enterGame(true)
        // replaces with the server's after an update.
        userSysInfo.setResVer(String.valueOf(PackageUtils.RES_VERSION_CODE));
        userSysInfo.setSdkUUID(SuperPlatform.getInstance().getSdkUUID());
        return JSON.toJSONString(userSysInfo);
    }

    /**
     * 文件下载完成后，将文件大小累加
     *
     * @param fileTransVerData
     */
    public void addTotalDownSize(FileTransVerData fileTransVerData) {
        // Sizes that arrive before the engine is initialised are dropped rather than added. For
        // example, two files of 2048 and 1024 bytes finishing while the game runs send
        // downloadedSize "2048" and then "3072".
        if (init) {
            totalDownSize += fileTransVerData.getSize();
            if (init) {
                nativeAndroid.callExternalInterface("downloadedSize", totalDownSize + "");
            }
            Log.d(TAG, "文件:" + ResManifestManager.getInstance().getFileName(fileTransVerData.getFilePath(), fileTransVerData.getVer()) + "下載完成, size:" + fileTransVerData.getSize());
        }
    }

    /**
     * Tears down the engine view and reruns the startup chain from getBaseInfo. Because isSdkInit
     * stays true, initSdk skips the SDK call and goes straight to checkVersion. Clearing
     * mWebContent makes the next showWebView inflate a new container inside the new engine layout,
     * and loginInfo is kept, so the restarted game's login replays the cached account.
     */
    public void restartApp() {
        loading.startRotationAnimation();
        showBeforeGameView();
        nativeAndroid.exitGame();
        ((FrameLayout) findViewById(android.R.id.content)).removeView(mLayout);
        nativeAndroid = null;
        mLayout = null;
        mWebContent = null;
        init = false;
        getBaseInfo();
    }

    /**
     * Notifies the game once it is initialised, then pauses ResManifestManager's downloads while
     * DeviceUtil reports no network type and resumes them when a network type appears.
     */
    public void onNetworkStateChanged() {
        if (init) {
            nativeAndroid.callExternalInterface("networkStateChange", "");
        }
        if (DeviceUtil.getNetworkType(MainActivity.this) == null) {
            ResManifestManager.getInstance().setNetPause(true);
        } else {
            ResManifestManager.getInstance().setNetPause(false);
        }
    }

    /**
     * 初始化存放资源位置
     */
    private void initPreloadPath() {
        preloadPath = this.getFilesDir().getAbsolutePath() + "/game/";
    }

    /**
     * 初始化sdk
     */
    private void initSdk() {
        // On a repeat run, such as after restartApp, the SDK is already initialised, so the chain
        // continues at checkVersion on the UI thread.
        if (isSdkInit) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.stopRotationAnimation();
                    checkVersion();
                }
            });
            return;
        }
        /**
         * 设置SDK在初始化时所需要的一些信息。
         */

        InitInfo info = new InitInfo();
        info.setAppId(PackageUtils.getAppId(MainActivity.this));
        info.setPacketId(PackageUtils.getPacketId(MainActivity.this) + "");
        info.setSignKey(PackageUtils.getSignKey(MainActivity.this));
        UserActionLog.commitUserAction(this, UserActionType.SdkInit);
        // On success, isSdkInit is set and checkVersion runs on the UI thread. On failure, a
        // non-cancelable dialog appears whose confirm button calls initSdk again and whose cancel
        // button only dismisses it.
        SuperPlatform.getInstance().init(this, info, new SuperInitListener() {
            @Override
            public void onSuccess() {
                UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkInitComp);
                isSdkInit = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.stopRotationAnimation();
                        checkVersion();
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.init_fail_title);
                builder.setMessage(R.string.init_fail_msg);
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.net_error_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initSdk();
                    }
                });
                builder.create();
                builder.show();
            }
        });
    }

    /**
     * 获取版本等基础信息，成功后初始化sdk
     */
    private void fetchBaseInfo() {
        // The request carries the platform id and a random v value so each request URL differs.
        // Any failure, whether HTTP or an errorno other than 0, ends in showReconnectDialog, whose
        // retry calls this method again.
        NetWork.getInstance().sendHttpRequest(PackageUtils.versionUrl + "?pf=" + PackageUtils.platform + "&v=" + Math.random(), "GET", "", new NetWorkCallback() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, data);

                // The raw response is stored before parsing; the game reads it back through the
                // getAppUrls bridge.
                PackageUtils.appUrls = data;
                AppBaseInfo info = JSON.parseObject(data, AppBaseInfo.class);
                if (info.getErrorno() == 0) {
                    // 获取到信息
                    verData = info.getData();
                    // gameRootUrl gets a trailing slash because the later URLs, as in
                    // getDownloadFileList and downloadGameRes, are built by appending names to it.
                    PackageUtils.gameRootUrl = verData.getGameUrl() + "/";
                    PackageUtils.gameUrl = verData.getGameUrl() + "/" + "gameNative.html";
                    // 预下载资源的沙盒所在文件夹绝对路径
                    PackageUtils.preloadAbsPath = preloadPath + PackageUtils.getFileDirByUrl(PackageUtils.gameUrl);
                    PackageUtils.logUrl = verData.getLogUrl();
                    PackageUtils.userActionUrl = verData.getLoading_url();
                    // check_package becomes versionCrc; the value "0" turns off the CRC checks in
                    // downloadGameRes and unzip.
                    PackageUtils.versionCrc = verData.getCheck_package();
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.ClickIcon);
                    // The resource folder is created before SDK init so later writes, such as the
                    // version file in enterGame, have an existing parent.
                    File rootFile = new File(PackageUtils.preloadAbsPath);
                    if (!rootFile.exists()) {
                        rootFile.mkdirs();
                    }
                    initSdk();  // 初始化sdk
                } else {
                    showReconnectDialog();
                }
            }

            @Override
            public void onFail(int statusCode) {
                showReconnectDialog();
            }
        });
    }

    /**
     * 获取最新资源版本号
     */
    private void checkVersion() {
        // Runs on the UI thread. The 1000 ms check animation is posted and runs on its own without
        // waiting for the version requests below.
        loading.startRotationAnimation();
        showCheckAnimation(1000, R.string.check_text);
        PackageUtils.fetchResVersionCode(this);
        // 读取本地资源版本
        ResManifestManager.getInstance().fetchLocalVersion(this);
        getVersionData();
    }

    /**
     * 获取最新版的版本信息
     */
    private void getVersionData() {
        // 只更新选定的文件，其余用的还是本地的文件
        PackageUtils.getVersionFileContent(this, verData.getResVerCode(), new NetWorkCallback() {
            @Override
            public void onSuccess(String data) {
                // The server manifest is handed to ResManifestManager before any
                // getFileServerVersion lookup in the later steps.
                ResManifestManager.getInstance().parseServerVersion(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                int serverVer = verData.getResVerCode();
                // When the stored resource version equals the server's, enterGame(false) starts
                // the game without fetching the preload list or rewriting the version file;
                // otherwise old files are deleted and the changed-file list is fetched.
                if (PackageUtils.RES_VERSION_CODE != serverVer) {
                    // 清除过期版本文件
                    ResManifestManager.getInstance().deleteOldFiles();
                    getDownloadFileList();
                } else {
                    enterGame(false);  // 直接进入游戏
                }
            }

            @Override
            public void onFail(int statusCode) {
                showReconnectDialog();
            }
        });

    }

    /**
     * 获取此次更新文件列表
     */
    private void getDownloadFileList() {
        // The random value is appended inside the format pattern, so after %s is replaced the
        // request is gameRootUrl + "version/preloadFiles?t=" + that value.
        String preloadFileListUrl = String.format("%sversion/preloadFiles?t=" + Math.random(), PackageUtils.gameRootUrl);
        NetWork.getInstance().sendHttpRequest(preloadFileListUrl, "GET", null, new NetWorkCallback() {
            @Override
            public void onSuccess(String data) {
                // Cleared first so a repeated fetch, as after restartApp, does not add the same
                // files twice.
                needDownloadFiles.clear();
                // An empty response, or one with no changed files, goes straight to enterGame(),
                // which still records the new resource version.
                if (!data.isEmpty()) {
                    String[] fileNames = data.split("\n");
                    getNeedUpdateFileList(fileNames);
                    if (needDownloadFiles.size() > 0) {
                        // 有更新
                        int totalLen = 0;
                        for (FileTransVerData fileData : needDownloadFiles) {
                            totalLen += fileData.getSize();
                        }
                        // 开始走下载逻辑
                        if (verData.getIs_show() > 0) {
                            UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateTip);
                            showResUpdateView(totalLen);
                        } else {
                            UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateStart);
                            downloadGameRes(totalLen, PackageUtils.preloadAbsPath);
                        }
                    } else {
                        enterGame();
                    }
                } else {
                    enterGame();
                }
            }

            @Override
            public void onFail(int statusCode) {
                showReconnectDialog();
            }
        });
    }

    /**
     * 获得需要更新文件列表
     */
    private void getNeedUpdateFileList(String[] fileNames) {
        // Each line is a resource path. String.split drops trailing empty strings, but blank lines
        // inside the list still arrive as empty names and are skipped here.
        for (String fileName : fileNames) {
            if (fileName.isEmpty()) {
                continue;
            }
            // A null local version never equals the server's string, so files never downloaded
            // before are included; files missing from the server manifest are ignored.
            String localVer = ResManifestManager.getInstance().getFileLocalVersion(fileName);
            FileVerData fileVerData = ResManifestManager.getInstance().getFileServerVersion(fileName);
            // 本地版本与远程版本号不相同，或者本地并未有这个文件
            if (fileVerData != null && !fileVerData.getVer().equals(localVer)) {
                // 去除已经下载完成的文件不需要下载
                if (FileUtils.getInstance().hasFile(ResManifestManager.getInstance().getFileName(fileName, fileVerData.getVer()), this)) {
                    continue;
                }
                FileTransVerData fileData = new FileTransVerData(fileName, fileVerData);
                needDownloadFiles.add(fileData);
            }
        }
    }

    /**
     * 进入游戏
     */
    private void enterGame() {
        enterGame(true);
    }

    /**
     * updateResVer true stores the server's resource version in PackageUtils.RES_VERSION_CODE and
     * in resVerFileName under preloadAbsPath; the matching-version path passes false because
     * nothing changed. showGame is posted to the UI thread because one caller is the download
     * thread.
     */
    private void enterGame(boolean updateResVer) {
        if (updateResVer) {
            String resVerPath = PackageUtils.preloadAbsPath + PackageUtils.resVerFileName;
            PackageUtils.RES_VERSION_CODE = verData.getResVerCode();
            // 当前版本写入本地文件
            FileUtils.getInstance().writeContent(verData.getResVerCode() + "", resVerPath);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGame();
            }
        });
    }

    /**
     * Copies each entry directly inside preloadAbsPath + path into a fixed folder on external
     * storage. Subfolders are not copied, because opening one as a stream throws, and that error,
     * like any per-file error, is logged before the loop moves on.
     */
    public void copyFilesByPath(String path) {
        String fullPath = PackageUtils.preloadAbsPath + path;
        // 获得指定路径下的所有文件
        File dir = new File(fullPath);
        File[] files = dir.listFiles();
        String targetPath = Environment.getExternalStorageDirectory().toString() + "/神都探奇测试导出/";
        for (File file : files) {
            String name = file.getName();
            Log.d(TAG, name);
            try {
                String copyPath = targetPath + file.getName();
                File copyFile = new File(copyPath);
                if (!copyFile.getParentFile().exists()) {
                    copyFile.getParentFile().mkdirs();
                }
                // The empty file created here is overwritten by copyFile, since FileOutputStream
                // truncates its target.
                if (!copyFile.exists()) {
                    copyFile.createNewFile();
                }
                copyFile(file, new File(copyPath));
                Log.d(TAG, copyPath);
            } catch (Exception ex) {
                Log.d(TAG, ex.getMessage());
            }
        }
    }

    /**
     * Streams src into dst through a 5 KB buffer. Try-with-resources closes both streams even when
     * a read or write throws, and the exception propagates, so true is the only value ever
     * returned.
     */
    public boolean copyFile(File src, File dst) throws Exception {
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(src));
             BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dst))) {
            byte[] buffer = new byte[1024 * 5];
            while (true) {
                int len = bis.read(buffer);
                if (len == -1) {
                    break;
                }
                bos.write(buffer, 0, len);
            }
            bos.flush();
        }
        return true;
    }

    /**
     * 显示游戏资源更新页面
     *
     * @param totalLen 所有要更新的文件大小
     */
    private void showResUpdateView(final int totalLen) {
        // Shows the prompt through runOnUiThread because the caller may be off the UI thread.
        // Cancel finishes the activity; confirm restarts the spinner and starts downloadGameRes
        // with the same total.
        Log.d(TAG, "显示资源更新");
        // 弹出资源更新提示对话框
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.alertDialog);
                builder.setTitle(R.string.has_update_title);
                String sizeLable = getSizeWithUnit(totalLen);
                builder.setMessage(getString(R.string.has_update_msg, sizeLable));
                builder.setCancelable(false);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                });
                builder.setNegativeButton(R.string.cancel_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                });
                builder.setPositiveButton(R.string.sure_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loading.startRotationAnimation();
                        UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateStart);
                        downloadGameRes(totalLen, PackageUtils.preloadAbsPath);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Rounds to one decimal place. Below 1 MiB the unit is K, so 1536 bytes gives "1.5K" and 0
     * gives "0.0K"; from 1 MiB up the unit is M, so 1572864 gives "1.5M".
     */
    private String getSizeWithUnit(int totalLen) {
        String size = "";
        if (totalLen < 1024 * 1024) {
            size = Math.round(totalLen / 1024f * 10) / 10f + "K";
        } else {
            size = Math.round((totalLen / 1024f / 1024f) * 10) / 10f + "M";
        }
        return size;
    }

    /**
     * 执行游戏资源下载
     */
    private void downloadGameRes(final int totalLen, final String targetPath) {
        // Each pass runs on a new thread and walks needDownloadFiles once. A file leaves the list
        // only after it is stored and, for zips, extracted; CRC mismatches, non-200 responses and
        // failed unzips keep it for the next pass, while an exception ends the pass and shows the
        // reconnect dialog.
        final Object lock = new Object();
        // 创建线程开始下载
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 已下载的大小
                int downloadedSize = 0;
                // downloadedSize is local to this pass and counts every byte read, including files
                // rejected later; showProgress caps the shown percent at 100.
                Iterator<FileTransVerData> iter = needDownloadFiles.iterator();
                while (iter.hasNext()) {
                    FileTransVerData fileTransVerData = iter.next();
                    URL httpUrl;
                    HttpURLConnection httpConnection = null;
                    FileOutputStream out = null;
                    InputStream in = null;
                    boolean hasError = false;// 是否有错误
                    try {
                        // The file is fetched under its versioned name from gameRootUrl and
                        // written first to that name plus ".temp"; any temp file left by an
                        // earlier attempt is deleted first.
                        String fileName = ResManifestManager.getInstance().getFileName(fileTransVerData.getFilePath(), fileTransVerData.getVer());
                        String fileUrl = String.format("%s%s", PackageUtils.gameRootUrl, fileName);
                        Log.d(TAG, "开始下载：" + fileUrl);
                        String targetFileName = targetPath + fileName;
                        String tempFileName = targetFileName + ".temp";
                        FileUtils.getInstance().deleteFile(tempFileName);
                        File file = new File(tempFileName);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        httpUrl = new URL(fileUrl);
                        httpConnection = (HttpURLConnection) httpUrl.openConnection();
                        // Connect and read timeouts are 10 s each; a timeout throws and ends the
                        // pass through the reconnect dialog.
                        httpConnection.setConnectTimeout(10000);
                        httpConnection.setReadTimeout(10000);
                        // 打开连接，请求失败时跳过该文件，稍后重试
                        if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            byte[] buffer = new byte[4096];
                            in = httpConnection.getInputStream();
                            out = new FileOutputStream(file);
                            int len = 0;
                            CRC32 crc = new CRC32();
                            boolean verifyCRC = !PackageUtils.versionCrc.equals("0");// 是否校验文件
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                                downloadedSize += len;
                                // The progress text uses R.string.downloading when the update was
                                // announced to the player and R.string.loading otherwise.
                                int tipId = R.string.loading;
                                if (verData.getIs_show() > 0) {
                                    tipId = R.string.downloading;
                                }
                                showProgress(downloadedSize, totalLen, getString(tipId));
                                if (verifyCRC) {
                                    crc.update(buffer, 0, len);
                                }
                            }
                            // crc 计算返回的是long，与服务器比较时按照16进制比较，需要转换为16进制的字符串
                            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                            // suffix is the text after the last dot, so "pack.zip" gives "zip".
                            // Zip and ttf files skip the whole-file check, and zips are instead
                            // checked entry by entry in unzip.
                            if (verifyCRC && !suffix.equals("zip") && !suffix.equals("ttf")) {
                                // Long.toHexString prints lowercase with no leading zeros, so a
                                // CRC of 0x0a1b2c3d compares as "a1b2c3d"; the file's version
                                // string must be in that same form to pass.
                                String crcHex = Long.toHexString(crc.getValue());
                                if (!crcHex.equals(fileTransVerData.getVer())) {
                                    // 校验未通过，删除该文件，稍后重试
                                    FileUtils.getInstance().deleteFile(tempFileName);
                                    CrashHandler.getInstance().commitErrorLog("downloadGameRes: " + fileName + " 资源校验错误");
                                    // continue still runs the finally block, which closes the
                                    // streams and disconnects before the next file starts.
                                    continue;
                                }
                            }
                            // 已下载完成
                            FileUtils.getInstance().deleteFile(targetFileName);
                            File targetFile = new File(targetFileName);
                            file.renameTo(targetFile);
                            // 如果是压缩文件的话，需要先解压
                            if (!suffix.equals("zip") || unzip(targetFile, fileTransVerData)) {
                                // 将下载的文件记录到本地版本清单
                                ResManifestManager.getInstance().putIntoLocalVerMap(fileTransVerData);
                                ResManifestManager.getInstance().saveLocalManifest();
                                iter.remove();
                            } else {
                                // 解压文件失败[文件校验错误或者文件损坏]，需要删除文件
                                FileUtils.getInstance().deleteFile(targetFileName);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        hasError = true;
                        CrashHandler.getInstance().commitExceptionLog(ex);
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                            if (in != null) {
                                in.close();
                            }
                            if (httpConnection != null) {
                                httpConnection.disconnect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.getInstance().commitExceptionLog(e);
                            hasError = true;
                        }
                    }
                    // An exception on any file abandons the rest of the pass and hands control to
                    // showReconnectDialog, whose retry starts again at fetchBaseInfo.
                    if (hasError) {
                        // 提示无网络，重新连接
                        showReconnectDialog();
                        return;
                    }
                }
                if (needDownloadFiles.size() > 0) {
                    retryCount++;
                    if (retryCount > MAX_RETRY_COUNT) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle(R.string.init_fail_title);
                                builder.setMessage(R.string.download_fail_msg);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel ends the app through exitGame.
                                        exitGame();
                                    }
                                });
                                builder.setPositiveButton(R.string.retry_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Resetting the counter allows another four passes before
                                        // this dialog can appear again.
                                        retryCount = 0;
                                        downloadGameRes(totalLen, targetPath);
                                    }
                                });
                                builder.create();
                                builder.show();
                            }
                        });
                    } else {
                        // Each retry starts a new thread through downloadGameRes and covers only
                        // the files still in the list.
                        downloadGameRes(totalLen, targetPath);
                    }
                } else {
                    // 文件全部下载完成
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateComp);
                    // With the list empty, enterGame() records the new resource version and starts
                    // the engine.
                    enterGame();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 解压资源文件
     *
     * @param fileTransVerData
     * @return
     */
    private boolean unzip(File zipFile, FileTransVerData fileTransVerData) {
        // Extracts every entry of zipFile into the zip's own folder, writing each entry to a .temp
        // file and renaming it only after its CRC matches the server manifest. Returns false if
        // any entry fails its check or throws; when an entry throws, the zip itself is deleted and
        // the remaining entries are still processed.
        boolean result = true;
        String parentPath = zipFile.getParent() + "/";
        String filePath = fileTransVerData.getFilePath();
        // folderPath is the zip's manifest directory, so "res/ui/pack.zip" gives "res/ui/", and a
        // path without a slash gives "".
        String folderPath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        FileInputStream fs = null;
        ZipInputStream zipInputStream = null;
        ZipEntry entry;
        FileOutputStream fos = null;
        try {
            fs = new FileInputStream(zipFile.getAbsolutePath());
            zipInputStream = new ZipInputStream(new BufferedInputStream(fs));
            String canonicalParent = new File(parentPath).getCanonicalPath();
            while ((entry = zipInputStream.getNextEntry()) != null) {
                try {
                    byte bytes[] = new byte[4096];
                    String entryName = entry.getName();
                    File outfile = new File(parentPath + entryName);
                    String canonicalOut = outfile.getCanonicalPath();
                    // Each entry's canonical path must be the target folder itself or lie under
                    // it; an entry such as "../x" resolves outside, and the IOException thrown for
                    // it becomes a false result in the inner catch.
                    if (!canonicalOut.equals(canonicalParent) && !canonicalOut.startsWith(canonicalParent + File.separator)) {
                        throw new IOException("zip entry outside target folder: " + entryName);
                    }
                    // Directory entries end with a slash and only create folders.
                    if (entryName.endsWith("/")) {
                        outfile.mkdirs();
                        continue;
                    }
                    File parentFile = new File(outfile.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    // 获得文件名去除版本号后的文件名
                    String fName = outfile.getName();
                    // The manifest key drops the part between the first underscore and the first
                    // dot, so "icon_3f2a.png" becomes "icon.png"; a name missing either character
                    // makes substring throw, which the inner catch handles.
                    int s = fName.indexOf("_");
                    int e = fName.indexOf(".");
                    String unversionedName = fName.substring(0, s) + fName.substring(e);
                    File tempFile = new File(outfile.getAbsolutePath() + ".temp");

                    fos = new FileOutputStream(tempFile);

                    int num;
                    CRC32 crc = new CRC32();
                    while ((num = zipInputStream.read(bytes, 0, bytes.length)) != -1) {
                        fos.write(bytes, 0, num);
                        // Bytes are hashed only when versionCrc is not "0", matching the check in
                        // downloadGameRes.
                        if (!PackageUtils.versionCrc.equals("0")) {
                            crc.update(bytes, 0, num);
                        }
                    }
                    fos.flush();
                    // 获取远程文件地址对应的crc, 判断crc是否相等
                    String fullEntryName = folderPath + unversionedName;
                    FileVerData fileVerData = ResManifestManager.getInstance().getFileServerVersion(fullEntryName);
                    // A mismatch is only reported when CRC checks are on and the manifest has a
                    // non-null version for the entry; entries the manifest lacks are kept without
                    // a check.
                    if (!PackageUtils.versionCrc.equals("0") && fileVerData != null && fileVerData.getVer() != null && !Long.toHexString(crc.getValue()).equals(fileVerData.getVer())) {
                        FileUtils.getInstance().deleteFile(tempFile.getAbsolutePath());
                        result = false;
                        CrashHandler.getInstance().commitErrorLog(zipFile.getAbsolutePath() + "解压文件错误:" + outfile + " 资源校验错误");
                    } else {
                        // 如果文件存在，则删除文件
                        if (outfile.exists()) {
                            outfile.delete();
                        }
                        tempFile.renameTo(outfile);
                        // 文件校验成功，更新文件在版本信息（版本文件里没有的文件不记版本）
                        if (fileVerData != null) {
                            FileTransVerData localData = new FileTransVerData();
                            localData.setFilePath(fullEntryName);
                            localData.setVer(fileVerData.getVer());
                            ResManifestManager.getInstance().putIntoLocalVerMap(localData);
                            ResManifestManager.getInstance().saveLocalManifest();
                        }
                    }
                    fos.close();
                } catch (Exception ex) {
                    // 单个文件解压出错时删除压缩包，继续处理其余文件
                    ex.printStackTrace();
                    CrashHandler.getInstance().commitExceptionLog(ex);
                    // Deleting the zip, together with the false result, keeps the file in
                    // needDownloadFiles so the next download pass fetches it again.
                    zipFile.delete();
                    if (fos != null) {
                        fos.close();
                    }
                    result = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashHandler.getInstance().commitExceptionLog(ex);
            result = false;
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Posted to the UI thread because the download thread calls it. Progress is scaled to 0..1000
     * for the bar and to a whole percent for the text, so 512000 of 1024000 bytes gives p 500 and
     * "50%". tip is a format string whose placeholder receives the percent; with max 0 and
     * positive progress the int cast yields Integer.MAX_VALUE, and the text shows 100%.
     */
    private void showProgress(final int progress, final int max, final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proBar.setVisibility(View.VISIBLE);
                proText.setVisibility(View.VISIBLE);
                int p = (int) (progress * 1000f / max);
                int txtPro = (int) (p / 10f);
                int percent = txtPro > 100 ? 100 : txtPro;
                proBar.setProgress(p);
                if (tip != null && !tip.isEmpty()) {
                    proText.setText(String.format(tip, percent + "%"));
                } else {
                    proText.setText("");
                }
            }
        });
    }

    /**
     * 隐藏进度条和进度文本
     */
    private void hideProgress() {
        proBar.setVisibility(View.INVISIBLE);
        proText.setVisibility(View.INVISIBLE);
    }

    /**
     * 在指定时长内显示从0到100%的检查进度动画
     *
     * @param resId
     */
    private void showCheckAnimation(final long duration, final int resId) {
        // Drives showProgress from an animated int ending at 1000 over duration milliseconds, so
        // the bar and text rise toward 100% without tracking any real work; checkVersion uses 1000
        // ms with R.string.check_text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 创建一个从0增长到1000的动画
                final ValueAnimator animator = ValueAnimator.ofInt(1000);
                animator.setDuration(duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame's value is used as progress against a maximum of 1000, so 250
                        // shows 25%.
                        int value = (int) animation.getAnimatedValue();
                        Log.d(TAG, value + "进度");
                        showProgress(value, 1000, getString(resId));
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * 从网络获取信息时，进行检查与重新连接
     */
    private void showReconnectDialog() {
        // Shared failure path for the base-info, version, file-list and download steps; some
        // callers run on background threads, which is why it goes through runOnUiThread. Cancel
        // finishes the activity, and retry restarts the whole chain at fetchBaseInfo, not only the
        // step that failed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.alertDialog);
                builder.setTitle(R.string.net_error);
                builder.setMessage(R.string.net_error_msg);
                builder.setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 获取信息失败，直接关闭游戏
                        MainActivity.this.finish();
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.net_error_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        fetchBaseInfo();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }
}

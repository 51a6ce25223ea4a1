/*
 * Launches a hybrid game. It shows a launch overlay, loads a server configuration, initializes the
 * platform SDK through SuperPlatform, compares resource versions, downloads changed files on a
 * worker thread, and then starts an Egret native player on the game's index page. Control passes
 * through a chain of asynchronous callbacks: fetchBaseInfo, initSdk, checkVersion, getVersionData,
 * getDownloadFileList, then downloadGameRes or enterGame, and finally showGame. A network failure
 * on the way opens showReconnectDialog, whose retry restarts at fetchBaseInfo. Once the player
 * runs, setExternalInterfaces registers named handlers that the game script calls for login,
 * payment, reporting, files and web pages. Shared state lives in static PackageUtils fields, the
 * ResManifestManager singleton's local and server manifests, and the init flag.
 */
package com.solvomex.shendu.ewan;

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
import com.solvomex.axwz.dianyougdt0.ResManifestManager;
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
 * Each lifecycle, result and focus override below calls super and then forwards the same event to
 * SuperPlatform, so the platform SDK sees every event the activity receives.
 */
public class MainActivity extends SdBaseActivity {
    //游戏开始界面
    private final String TAG = "MainActivity";
    /**
     * Created in showGame and reset to null by restartApp, so any use outside the game handlers
     * has to check it, usually together with init.
     */
    private EgretNativeAndroid nativeAndroid;
    private FrameLayout mLayout;
    /**
     * Server configuration parsed by fetchBaseInfo when errorno is 0. Later steps (getVersionData,
     * getDownloadFileList, enterGame, the download thread) read it without a null check, so they
     * must only run after a successful fetch.
     */
    private AppBaseData verData;    //热更配置数据
    /**
     * Running total of bytes reported by addTotalDownSize, sent to the game as "downloadedSize".
     * It is never reset, so it keeps counting across batches within one activity instance.
     */
    private int totalDownSize = 0;  //已下载的总尺寸
    /**
     * Byte count that startBatchDownload returns. A result of -1 leaves the previous value in
     * place before it is reported as "needDownloadTotalSize".
     */
    private int totalSize = 0;      //待下载文件总尺寸

    /**
     * Set to true only after the Egret player has initialized and its root layout is attached. It
     * gates pause/resume, the back key, the exit dialog and every push to the game outside the
     * registered handlers.
     */
    private boolean init = false;
    private FrameLayout mWebContent;
    /**
     * Launch overlay, inflated once by showBeforeGameView and then only shown or hidden. It stays
     * above the game layout because showGame inserts the game below it.
     */
    FrameLayout beforeGameLayout = null;    //开屏画面
    private WebView webView;
    private NetStateChangeListener listener;

    private boolean isSdkInit = false;

    private int localVerCode;           //当前本地的资源版本号
    private int latestVerCode;          //最新的资源版本号
    private String latestVerName;
    private String localVerName;


    /**
     * Spinner found in onCreate. initSdk stops it before the version check, and checkVersion, the
     * update dialog and restartApp start it again.
     */
    private RotationLoadingView loading;//开屏界面转圈动画
    private ProgressBar proBar;
    private TextView proText;
    private LinearLayout editVersionLayout;

    private ResVerFileData resVerFileData = new ResVerFileData();
    /**
     * Files still to fetch in the blocking update. getDownloadFileList clears it and
     * getNeedUpdateFileList fills it. The download thread removes each file once it is stored and
     * recorded, so whatever is left after a pass is retried.
     */
    private ArrayList<FileTransVerData> needDownloadFiles = new ArrayList<>(); //待下载的文件列表
    static final private int MAX_RETRY_COUNT = 3;
    /**
     * Counts passes that ended with files still pending. With MAX_RETRY_COUNT 3, a fourth failing
     * pass opens the failure dialog instead of retrying again.
     */
    int retryCount = 0; //下载重试次数

    /**
     * Root folder for game files, filesDir + "/game/". It is also given to the Egret player as its
     * preload path.
     */
    private String preloadPath;

    private Handler handler;


    /**
     * Message code that LocalJavascriptObj sends to the handler when the page asks to close the
     * web overlay.
     */
    public static final int HIDE_WEB_CONTENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView puts the base layout at child 0 of android.R.id.content.
        // showBeforeGameView and showGame position their own layouts relative to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_game);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // PackageUtils is initialized first because the SDK, URL and path setup below read its
        // static values.
        PackageUtils.init(this);
        SuperPlatform.getInstance().onCreate(this);
        CrashHandler.getInstance().init(this.getApplication());
        // Installs the crash handler as the default uncaught exception handler before any network
        // or file work begins.
        CrashHandler.getInstance().setDefaultUncaughtExceptionHandler();
        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // preloadPath must be set before fetchBaseInfo's callback builds
        // PackageUtils.preloadAbsPath from it.
        initPreloadPath();
        // Inflates the overlay and assigns proBar, proText and editVersionLayout. It must run
        // before hideProgress and the visibility call below, which would otherwise dereference
        // null fields.
        showBeforeGameView();
        hideProgress();
        // findViewById returns the first view with this id in the whole hierarchy; that view is
        // the spinner that initSdk and checkVersion later start and stop.
        loading = (RotationLoadingView) findViewById(R.id.loading_game);
        loading.startRotationAnimation();
        editVersionLayout.setVisibility(View.INVISIBLE);

        // Starts the asynchronous startup chain. onCreate returns before any result arrives, and
        // the chain continues in network callbacks.
        getBaseInfo();
        handler = new ContactHandler(this);
        // Gives the manifest manager the handler so it can post messages back to this activity.
        ResManifestManager.getInstance().setWeakRefHandler(handler);
        // Starts the manager's background download thread. Its pause state follows
        // onPause/onResume, onNetworkStateChanged and the game's setNetDownPause calls.
        ResManifestManager.getInstance().startFollowSuitDownloadThread(this);

        // Network change receiver, registered here and unregistered in onDestroy.
        listener = new NetStateChangeListener();
        NetStateChangeListener.registerReceiver(this, listener);

    }

    private void getBaseInfo() {
        fetchBaseInfo();
    }

    private void showGame() {
        // Builds a new player on every call. restartApp discards the old one before the chain
        // reaches showGame again.
        nativeAndroid = new EgretNativeAndroid(this);

        //显示错误提示
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * egret运行的配置项。
         * Configuration of Egret running.
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.enableGLBatch = false;
        nativeAndroid.config.loadingTimeout = 30;

        // The player preloads from the same folder that downloadGameRes and unzip write to,
        // because preloadAbsPath starts with this path.
        nativeAndroid.config.preloadPath = preloadPath;

        UserActionLog.commitUserAction(this, UserActionType.LoadEngine);
        // When the server manifest lists index.html, the versioned file name from getFileName is
        // loaded instead of the bare name, so a changed page gets a new URL.
        FileVerData indexVerData = ResManifestManager.getInstance().getFileServerVersion("index.html");
        String path = "index.html";
        if (indexVerData != null) {
            path = ResManifestManager.getInstance().getFileName("index.html", indexVerData.getVer());
        }

        int hasSwitchAccount = SuperPlatform.getInstance().isHasSwitchAccount() ? 1 : 0;
        // The query carries the platform, whether the SDK supports account switching as 1 or 0,
        // isNative=1, and a random v value so the page request is not served from cache.
        String url = PackageUtils.gameRootUrl + path + "?pf=" + PackageUtils.platform + "&hasSwitchAccount=" + hasSwitchAccount
                + "&isNative=1" + "&v=" + Math.random();
        // If initialization fails, a toast is shown and init stays false, so lifecycle calls and
        // the back key keep skipping the player.
        if (!nativeAndroid.initialize(url)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        init = true;
        mLayout = nativeAndroid.getRootFrameLayout();
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        // Inserting at index 1 puts the game directly above the base layout but below the launch
        // overlay. The overlay was added earlier at index 1 and moves to index 2, so it covers the
        // game until hidden.
        content.addView(mLayout, 1);

        // Handlers are registered after initialize, because the player has to exist to accept
        // them.
        setExternalInterfaces();

        // Shows the overlay again and resets its widgets. It stays up until the game sends
        // showBeforeGameView "0" or calls login.
        showBeforeGameView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SuperPlatform.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SuperPlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperPlatform.getInstance().onPause(this);

        // The player exists only after showGame, so pause is skipped before startup and after
        // restartApp.
        if (nativeAndroid != null && init) {
            nativeAndroid.pause();
        }
        // Tells the manifest manager the activity is in the background; onResume clears the flag.
        ResManifestManager.getInstance().setContextPause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperPlatform.getInstance().onResume(this);

        if (nativeAndroid != null && init) {
            nativeAndroid.resume();
        }
        ResManifestManager.getInstance().setContextPause(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuperPlatform.getInstance().onStop(this);
    }

    /**
     * Registers the names the game script can call. Handlers that return data answer with
     * callExternalInterface, mostly under the same name they were called with.
     */
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                //应用启动
                Log.d(TAG, "客户端请求sdk登录:" + message);
                // The login result arrives later, asynchronously, through "LoginCallback".
                login();
            }
        });

        nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "客户端请求支付:" + message);
                pay(message);
            }
        });

        nativeAndroid.setExternalInterface("collectData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "客户端请求上报数据:" + message);
                collectData(message);
            }
        });

        nativeAndroid.setExternalInterface("switchAccount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "客户端请求切换账号");
                switchAccount();
            }
        });

        nativeAndroid.setExternalInterface("exitGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "退出游戏");
                exitGame();
            }
        });

        nativeAndroid.setExternalInterface("tpUid", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "获取渠道ID");
                // Concatenation with an empty string turns the SDK's uid into text before it is
                // sent back under "tpUid".
                String uid = "" + SuperPlatform.getInstance().getTpUid();
                nativeAndroid.callExternalInterface("tpUid", uid);
            }
        });

        nativeAndroid.setExternalInterface("webContent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message is JSON with url, width and height. showWebView adds the overlay
                // inside the game root layout.
                WebContentParam param = JSON.parseObject(message, WebContentParam.class);
                showWebView(param.getUrl(), param.getWidth(), param.getHeight());
            }
        });

        nativeAndroid.setExternalInterface("sysInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String jsonStr = getSysInfo();
                nativeAndroid.callExternalInterface("sysInfo", jsonStr);
            }
        });

        nativeAndroid.setExternalInterface("commitUserAction", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                UserActionInfo info = JSON.parseObject(message, UserActionInfo.class);
                UserActionLog.commitUserAction(MainActivity.this, info.getType(), info.getOpenId(), info.getServerId());
            }
        });

        nativeAndroid.setExternalInterface("showBeforeGameView", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // "0" hides the launch overlay; any other text shows it again.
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
                // Answers with the app id, packet id and sign key that PackageUtils reads for this
                // package, serialized as JSON.
                AppInfo appInfo = new AppInfo();
                appInfo.setAppId(PackageUtils.getAppId(MainActivity.this));
                appInfo.setPacketId("" + PackageUtils.getPacketId(MainActivity.this));
                appInfo.setSignKey("" + PackageUtils.getSignKey(MainActivity.this));
                String content = JSON.toJSONString(appInfo);
                nativeAndroid.callExternalInterface("getAppInfo", content);
            }
        });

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
            /**
             * 捕获到js出错回调
             * @param message
             */
            @Override
            public void callback(String message) {
                Log.e(TAG, "Native get onJSError message: " + message);
            }
        });

        /**
         * 下载文件
         */
        nativeAndroid.setExternalInterface("downloadFile", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                DownloadFileInfo fileInfo = JSON.parseObject(message, DownloadFileInfo.class);
                // An empty URL is replaced by the game root, and a null version by an empty
                // string, before the request goes to the manifest manager.
                if (fileInfo.getUrl().isEmpty()) {
                    fileInfo.setUrl(PackageUtils.gameRootUrl);
                }

                if (fileInfo.getVersion() == null) {
                    fileInfo.setVersion("");
                }

                ResManifestManager.getInstance().downloadFile(fileInfo, MainActivity.this);
            }
        });

        /**
         * 打开下载线程，并把待下载的总尺寸通知给游戏
         */
        nativeAndroid.setExternalInterface("startDownloadThread", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                //启动下载线程
                int size = ResManifestManager.getInstance().startBatchDownload(MainActivity.this);
                if (size != -1) {
                    totalSize = size;
                }
                nativeAndroid.callExternalInterface("needDownloadTotalSize", "" + totalSize);
            }
        });

        nativeAndroid.setExternalInterface("getVersionInfos", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                //获取所有资源文件当前的版本信息
                String content = ResManifestManager.getInstance().getVerDatas();
                nativeAndroid.callExternalInterface("getVersionInfos", content);
            }
        });


        /**
         * 获取游戏相关的url信息
         */
        nativeAndroid.setExternalInterface("getAppUrls", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Sends back the raw configuration JSON that fetchBaseInfo stored.
                nativeAndroid.callExternalInterface("getAppUrls", PackageUtils.appUrls);
            }
        });

        /**
         * 重启应用
         */
        nativeAndroid.setExternalInterface("restartApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                restartApp();
            }
        });


        /**
         * 客户端复制字符串
         */
        nativeAndroid.setExternalInterface("copyName", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                //获取剪贴板管理器：
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData clipData = ClipData.newPlainText("name", message);
// 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(clipData);
                // The empty reply tells the game that the copy to the clipboard is done.
                nativeAndroid.callExternalInterface("copyName", "");
            }
        });


        /**
         * 获取网络状态
         */
        nativeAndroid.setExternalInterface("getNetworkState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Answers with DeviceUtil's network type for this context.
                nativeAndroid.callExternalInterface("getNetworkState", DeviceUtil.getNetworkType(MainActivity.this));
            }
        });


        /**
         * 设置是否暂停后台下载
         */
        nativeAndroid.setExternalInterface("setNetDownPause", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // "1" pauses the background downloads; any other value resumes them.
                if (message.equals("1")) {
                    //暂停后台下载
                    ResManifestManager.getInstance().setNetPause(true);
                } else {
                    //恢复后台下载
                    ResManifestManager.getInstance().setNetPause(false);
                }
            }
        });

        /**
         * 清缓存
         */
        nativeAndroid.setExternalInterface("clearCache", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Background downloads are paused while files are removed and resumed afterwards.
                // This deletes the whole app files folder, including preloadAbsPath and the
                // resource version file that enterGame writes.
                ResManifestManager.getInstance().setNetPause(true);
                FileUtils.getInstance().deleteFolderRecur(MainActivity.this.getFilesDir().getAbsolutePath());
                ResManifestManager.getInstance().setNetPause(false);
            }
        });

        /**
         * 删除指定文件，传入相对路径
         */
        nativeAndroid.setExternalInterface("deleteFile", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ResManifestManager.getInstance().setNetPause(true);
                // The message is a path relative to preloadAbsPath. Downloads are paused around
                // the delete, as in clearCache.
                FileUtils.getInstance().deleteFile(PackageUtils.preloadAbsPath + message);
                ResManifestManager.getInstance().setNetPause(false);
            }
        });

        /**
         * 删除目录及子目录数据，传入相对目录
         */
        nativeAndroid.setExternalInterface("deleteFolder", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ResManifestManager.getInstance().setNetPause(true);
                // Recursive delete of a folder relative to preloadAbsPath, with downloads paused
                // around it.
                FileUtils.getInstance().deleteFolderRecur(PackageUtils.preloadAbsPath + message);
                ResManifestManager.getInstance().setNetPause(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperPlatform.getInstance().onDestroy(this);
        // Undoes the registration done in onCreate.
        listener.unregisterReceiver(this, listener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperPlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SuperPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does nothing until the game runs. After that it
        // opens the SDK exit flow instead of closing the activity.
        if (init) {
            showExitDialog();
        }
    }


    /**
     * 登入
     */
    public void login() {
        // Calling login hides the launch overlay as the game takes over the screen.
        UserActionLog.commitUserAction(this, UserActionType.SdkLoginStart);
        hideBeforeGameView();
        // A cached login skips the SDK and answers at once with changeAccount set to true. The
        // cache is cleared by switchAccount and by the SDK's switch notice.
        if (loginInfo == null) {
            SuperPlatform.getInstance().login(this, new SuperLoginListener() {

                @Override
                public void onLoginSuccess(SuperLogin login) {
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkLoginEnd, login.getOpenId());
                    loginInfo = login;
                    // changeAccount is false here because this is a fresh SDK login.
                    onNativeLoginSuccess(false);
                }

                @Override
                public void onLoginFail(String msg) {
                    LoginOtherCallbackParam param = new LoginOtherCallbackParam();
                    // In "LoginCallback" status 0 means failure, with the SDK message; 1 is
                    // success from onNativeLoginSuccess; 2 is cancel.
                    param.setStatus(0);
                    param.setMsg(msg);
                    String content = JSON.toJSONString(param);
                    nativeAndroid.callExternalInterface("LoginCallback", content);
                }

                @Override
                public void onLoginCancel() {
                    LoginOtherCallbackParam param = new LoginOtherCallbackParam();
                    param.setStatus(2);
                    param.setMsg("");
                    String content = JSON.toJSONString(param);
                    nativeAndroid.callExternalInterface("LoginCallback", content);
                }

                @Override
                public void onSwitchAccountSuccess(SuperLogin login) {
                    // The new account replaces the cache, and the game is only told the switch
                    // succeeded; no login payload is sent.
                    loginInfo = login;
                    nativeAndroid.callExternalInterface("switchAccountSuccess", "");
                }

                @Override
                public void onNoticeGameToSwitchAccount() {
                    // Clearing the cache forces the game's next login call to go through the SDK
                    // again.
                    loginInfo = null;
                    nativeAndroid.callExternalInterface("switchAccount", "");

                }

            });
        } else {
            onNativeLoginSuccess(true);
        }
    }

    /**
     * Last SDK login, shared by login, switchAccount and onNativeLoginSuccess. Null means the next
     * login asks the SDK.
     */
    private SuperLogin loginInfo;

    /**
     * Builds a status 1 payload from loginInfo. loginInfo must be non-null here, which both
     * callers ensure.
     */
    private void onNativeLoginSuccess(boolean isChangeAccount) {
        LoginSuccessCallbackParam param = new LoginSuccessCallbackParam();
        param.setStatus(1);
        LoginSuccessCallbackData data = new LoginSuccessCallbackData();
        param.setMsg(data);
        data.setOpenid(loginInfo.getOpenId());
        data.setToken(loginInfo.getToken());
        data.setSign(loginInfo.getSign());
        data.setAuthenticated(loginInfo.isAuthenticated());
        data.setBirthday(loginInfo.getBirthday());
        data.setAreaId(loginInfo.getAreaId());
        data.setChangeAccount(isChangeAccount);
        String content = JSON.toJSONString(param);
        nativeAndroid.callExternalInterface("LoginCallback", content);
    }


    /**
     * 支付
     *
     * @param message
     */
    public void pay(String message) {
        // The game sends PlatformPayInfo JSON; five of its fields are copied into the SDK's
        // PayInfo.
        PlatformPayInfo param = JSON.parseObject(message, PlatformPayInfo.class);
        PayInfo payInfo = new PayInfo();

        payInfo.setPrice(param.getPrice());
        payInfo.setServerId(param.getServerId());
        payInfo.setProductName(param.getProductName());
        payInfo.setProductNumber(param.getProductNumber());
        payInfo.setOrder(param.getOrder());

        SuperPlatform.getInstance().pay(this, payInfo, new SuperPayListener() {
            @Override
            public void onComplete() {
                // "PayCallback" codes: "0" complete, "1" fail (the reason is only logged), "2"
                // cancel.
                nativeAndroid.callExternalInterface("PayCallback", "0");
            }

            @Override
            public void onCancel() {
                nativeAndroid.callExternalInterface("PayCallback", "2");
            }

            @Override
            public void onFail(String msg) {
                Log.w(TAG, "支付失败原因：" + msg);
                nativeAndroid.callExternalInterface("PayCallback", "1");
            }
        });
    }

    /**
     * 数据收集
     *
     * @param message
     */
    public void collectData(String message) {
        CollectDataInfo param = JSON.parseObject(message, CollectDataInfo.class);
        // Maps the game's report fields onto CollectInfo in constructor order, with null as the
        // last argument.
        CollectInfo collectInfo = new CollectInfo(param.getDataType(), param.getServerId(), param.getServerName(), param.getRoleId(),
                param.getRoleName(), param.getRoleLevel(), param.getExtend(), null);
        SuperPlatform.getInstance().collectData(this, collectInfo);
    }

    /**
     * 退出展示dialog,确认后调用exitGame退出游戏
     */
    public void showExitDialog() {

        // Goes through the SDK logout flow. The SDK either asks the game to show its own exit UI
        // or asks for an immediate exit.
        SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {
            @Override
            public void onGamePopExitDialog() {
                //由游戏弹出自己的退出界面
                if (init) {
                    // The game receives "exitGame" and is expected to call back "exitGame" itself,
                    // which ends in exitGame().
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
     * 切换账号
     */
    public void switchAccount() {
        // Does nothing if the SDK reports no account switching support. Otherwise the cached login
        // is dropped before the SDK switch starts.
        if (SuperPlatform.getInstance().isHasSwitchAccount()) {
            loginInfo = null;
            SuperPlatform.getInstance().switchAccount(this);
        }
    }

    /**
     * 退出游戏
     */
    public void exitGame() {
        // Order: SDK exit, then player exit when one exists, then finish, then kill the process,
        // so nothing of the app keeps running afterwards.
        SuperPlatform.getInstance().exit(this);

        if (nativeAndroid != null && init) {
            nativeAndroid.exitGame();
        }
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 显示webview
     *
     * @param url
     * @param width
     * @param height
     */
    private void showWebView(String url, int width, int height) {
        // The overlay is created on first use and reused after that. restartApp resets mWebContent
        // so it is rebuilt inside the new game layout.
        if (null == mWebContent) {
            LayoutInflater inflater = getLayoutInflater();
            mWebContent = (FrameLayout) inflater.inflate(R.layout.activity_webview, null, false);
            // Added to mLayout, so this needs a running player; before showGame mLayout is null.
            mLayout.addView(mWebContent);
            webView = (WebView) mWebContent.findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            // Exposes LocalJavascriptObj to the page as window.jsAndroid, which the injected
            // script below calls.
            webView.addJavascriptInterface(new LocalJavascriptObj(), "jsAndroid");
            mWebContent.findViewById(R.id.bg_outside).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideWebView();
                }
            });
        } else {
            mWebContent.setVisibility(View.VISIBLE);
        }

        // A new client is set on each call. After each page load it defines a script function that
        // wires the first element with class "btn" to jsAndroid.hideWebView, and then runs it.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                String js = "javascript:" + "function addClickEvent() {\n" +
                        "   var btnClose = document.getElementsByClassName(\"btn\")[0];\n" +
                        "console.log(btnClose.classList.value);" +
                        "   btnClose.onclick = function() {\n" +
                        "       window.jsAndroid.hideWebView();\n" +
                        "   }\n" +
                        "}";
                view.loadUrl(js);
                view.loadUrl("javascript:addClickEvent()");
            }
        });
        webView.loadUrl(url);
        // Width and height from the game are used directly as layout parameters for the web view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        webView.setLayoutParams(lp);
    }

    /**
     * 隐藏webview
     */
    public void hideWebView() {
        // Loading an empty URL clears the page before the overlay is hidden. The view is kept for
        // the next showWebView.
        webView.loadUrl("");
        mWebContent.setVisibility(View.INVISIBLE);
    }


    /**
     * 显示开屏画面
     */
    private void showBeforeGameView() {
        // Inflated and added to the content frame once, and the progress widgets are looked up at
        // that time. Later calls only reset visibility.
        if (beforeGameLayout == null) {
            LayoutInflater inflater = getLayoutInflater();
            FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
            beforeGameLayout = (FrameLayout) inflater.inflate(R.layout.activity_launch, null, false);
            content.addView(beforeGameLayout);
            proBar = (ProgressBar) findViewById(R.id.update_pro);
            proText = (TextView) findViewById(R.id.update_pro_text);
            editVersionLayout = (LinearLayout) findViewById(R.id.editVersionLayout);
        }
        // Showing the overlay hides the progress bar, its text and the version area, and restarts
        // the overlay's spinner.
        beforeGameLayout.setVisibility(View.VISIBLE);
        proBar.setVisibility(View.INVISIBLE);
        proText.setVisibility(View.INVISIBLE);
        editVersionLayout.setVisibility(View.INVISIBLE);
        RotationLoadingView loadingView = (RotationLoadingView) beforeGameLayout.findViewById(R.id.loading_game);
        loadingView.startRotationAnimation();
    }

    /**
     * 隐藏开屏画面
     */
    private void hideBeforeGameView() {
        // Safe to call before inflation: without the overlay nothing happens.
        if (beforeGameLayout != null) {
            beforeGameLayout.setVisibility(View.INVISIBLE);

            proBar.setVisibility(View.VISIBLE);
            editVersionLayout.setVisibility(View.VISIBLE);
            RotationLoadingView loadingView = (RotationLoadingView) beforeGameLayout.findViewById(R.id.loading_game);
            loadingView.startRotationAnimation();
        }
    }

    private String getSysInfo() {
        UserSysInfo userSysInfo = new UserSysInfo();
        userSysInfo.setDeviceModel(DeviceUtil.getSystemModel());
        userSysInfo.setDeviceId(DeviceUtil.getDeviceId(this));
        userSysInfo.setNetworkType(DeviceUtil.getNetworkType(this));
        userSysInfo.setMacAddress(DeviceUtil.getMacAddress(this));
        userSysInfo.setAppVersionCode("" + PackageUtils.getVersionCode(this));
        userSysInfo.setAppVersionName(PackageUtils.getVersionName(this));
        // The OS version name is sent as an empty string; only the version code is filled in.
        userSysInfo.setoSVersionName("");
        userSysInfo.setOSVersionCode(DeviceUtil.getSystemVersion());

        userSysInfo.setResolution(DeviceUtil.getResolution(this));
        userSysInfo.setLanguage(DeviceUtil.getSystemLanguage());
        userSysInfo.setAid(PackageUtils.getAppId(this));

        // RES_VERSION_CODE is the resource version that enterGame recorded or that
        // fetchResVersionCode loaded.
        userSysInfo.setResVer(String.valueOf(PackageUtils.RES_VERSION_CODE));
        userSysInfo.setSdkUUID(SuperPlatform.getInstance().getSdkUUID());
        return JSON.toJSONString(userSysInfo);
    }


    public void addTotalDownSize(FileTransVerData fileVerData) {
        // Ignored before the player exists, so completions reported during startup are not added.
        if (init) {
            totalDownSize += fileVerData.getSize();
            if (init) {
                this.nativeAndroid.callExternalInterface("downloadedSize", "" + totalDownSize);
            }
            Log.d(TAG, "文件:" + ResManifestManager.getInstance().getFileName(fileVerData.getFilePath(), fileVerData.getVer()) + "下載完成, size:" + fileVerData.getSize());
        }
    }

    /**
     * 重启游戏（客户端）
     */
    public void restartApp() {
        // Order matters: the overlay and spinner come up first, then the player exits and its
        // layout is removed. The cleared fields make guards and showWebView treat the game as
        // gone.
        loading.startRotationAnimation();
        showBeforeGameView();
        this.nativeAndroid.exitGame();
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        content.removeView(mLayout);
        nativeAndroid = null;
        mLayout = null;
        mWebContent = null;
        init = false;
        // Reruns the startup chain. Because the SDK is already initialized, initSdk goes straight
        // to checkVersion.
        getBaseInfo();
    }

    /**
     * 网络状态发生变化通知
     */
    public void onNetworkStateChanged() {
        // The game is told only that the state changed; it asks for the type through
        // getNetworkState.
        if (init) {
            nativeAndroid.callExternalInterface("networkStateChange", "");
        }
        // A null network type counts as offline and pauses the background downloads; any other
        // type resumes them.
        if (DeviceUtil.getNetworkType(this) == null) {
            ResManifestManager.getInstance().setNetPause(true);
        } else {
            ResManifestManager.getInstance().setNetPause(false);
        }
    }


    private void initPreloadPath() {
        // Files under the app's private files folder, so no storage permission is needed.
        preloadPath = this.getFilesDir().getAbsolutePath() + "/game/";
    }

    private void initSdk() {
        // When the SDK is already initialized (on a restart or a retry through fetchBaseInfo),
        // init is skipped and the version check starts on the UI thread.
        if (isSdkInit) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.stopRotationAnimation();
                    checkVersion();
                }
            });
            return;
        }
        // SDK init uses the same app id, packet id and sign key that getAppInfo hands to the game.
        InitInfo initInfo = new InitInfo();
        initInfo.setAppId(PackageUtils.getAppId(this));

        initInfo.setPacketId("" + PackageUtils.getPacketId(this));

        initInfo.setSignKey(PackageUtils.getSignKey(this));

        UserActionLog.commitUserAction(this, UserActionType.SdkInit);
        SuperPlatform.getInstance().init(this, initInfo, new SuperInitListener() {

            @Override
            public void onSuccess() {
                UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkInitComp);
                // The flag is set before the version check is posted, so later runs of the chain
                // take the shortcut above.
                isSdkInit = true;
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.stopRotationAnimation();
                        checkVersion();
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.init_fail_title);
                builder.setMessage(R.string.init_fail_msg);
                builder.setCancelable(false);
                // Cancel only dismisses the dialog, leaving the launch screen with no further
                // step. Retry calls initSdk again.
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

    private void fetchBaseInfo() {
        // GET to the version URL with the platform and a random v value to avoid cached replies.
        // Success continues to initSdk; failure or a nonzero errorno opens the reconnect dialog.
        NetWork.getInstance().sendHttpRequest(PackageUtils.versionUrl + "?pf=" + PackageUtils.platform + "&v=" + Math.random(), "GET", "", new NetWorkCallback() {
            @Override
            public void onSuccess(String content) {
                Log.d(TAG, content);
                // The raw reply is kept so the game can fetch it later through getAppUrls.
                PackageUtils.appUrls = content;
                AppBaseInfo appBaseInfo = JSON.parseObject(content, AppBaseInfo.class);
                if (appBaseInfo.getErrorno() == 0) {
                    verData = appBaseInfo.getData();
                    //热更地址
                    String gameUrl = verData.getGameUrl();
                    // For a gameUrl "G", the root becomes "G/" and the page "G/gameNative.html".
                    // Every file URL is then built as root plus relative path.
                    PackageUtils.gameRootUrl = gameUrl + "/";
                    PackageUtils.gameUrl = gameUrl + "/" + "gameNative.html";

                    // The local mirror folder is preloadPath plus a folder name that PackageUtils
                    // derives from the page URL.
                    PackageUtils.preloadAbsPath = preloadPath + PackageUtils.getFileDirByUrl(PackageUtils.gameUrl);
                    PackageUtils.logUrl = verData.getLogUrl();
                    PackageUtils.userActionUrl = verData.getLoading_url();
                    //app的校验
                    PackageUtils.versionCrc = verData.getCheck_package();
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.ClickIcon);

                    // The mirror folder is created up front so later writes and the version file
                    // have a parent folder.
                    File rootFile = new File(PackageUtils.preloadAbsPath);
                    if (!rootFile.exists()) {
                        rootFile.mkdirs();
                    }

                    initSdk();
                } else {
                    showReconnectDialog();
                }
            }

            @Override
            public void onFail(int status) {
                showReconnectDialog();
            }
        });
    }


    private void checkVersion() {
        // The check animation fills the progress bar over 1000 ms as a visual cue while the checks
        // below run.
        loading.startRotationAnimation();
        showCheckAnimation(1000, R.string.check_text);

        // Loads the local resource version code and the local manifest. getVersionData compares
        // the server code against PackageUtils.RES_VERSION_CODE.
        PackageUtils.fetchResVersionCode(this);
        ResManifestManager.getInstance().fetchLocalVersion(this);

        getVersionData();

    }

    private void getVersionData() {
        // Fetches the server manifest for the configured resource version code.
        PackageUtils.getVersionFileContent(this, verData.getResVerCode(), new NetWorkCallback() {
            @Override
            public void onSuccess(String content) {
                // The server manifest must be parsed before the file list is built, because
                // getNeedUpdateFileList and showGame look up server versions in it.
                ResManifestManager.getInstance().parseServerVersion(content);

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                // A differing resource version code deletes outdated files and builds a download
                // list. An equal one enters the game without rewriting the version file.
                if (PackageUtils.RES_VERSION_CODE != verData.getResVerCode()) {
                    //需要更新资源
                    ResManifestManager.getInstance().deleteOldFiles();
                    getDownloadFileList();
                } else {
                    enterGame(false);
                }
            }

            @Override
            public void onFail(int status) {
                showReconnectDialog();
            }
        });

    }

    //获取需要更新的文件列表
    private void getDownloadFileList() {
        // gameRootUrl ends with "/", so a root "R/" yields "R/version/preloadFiles?t=<random>".
        String url = "%sversion/preloadFiles?t=" + Math.random();
        NetWork.getInstance().sendHttpRequest(String.format(url, PackageUtils.gameRootUrl), "GET", null, new NetWorkCallback() {
            @Override
            public void onSuccess(String content) {
                // The list is rebuilt from scratch on every fetch, so a previous run's leftovers
                // are dropped.
                needDownloadFiles.clear();
                if (!content.isEmpty()) {
                    // The body is one relative path per line.
                    String[] files = content.split("\n");
                    getNeedUpdateFileList(files);
                    if (needDownloadFiles.size() > 0) {
                        // The total bytes are the summed manifest sizes of the pending files. This
                        // drives the prompt text and the progress bar.
                        int totalLen = 0;
                        for (FileTransVerData fileData : needDownloadFiles) {
                            totalLen += fileData.getSize();
                        }
                        //下载资源
                        if (verData.getIs_show() > 0) {
                            //显示资源框
                            UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateTip);
                            // With is_show above 0 the user confirms first; otherwise the download
                            // starts silently.
                            showResUpdateView(totalLen);

                        } else {
                            //不显示资源框
                            UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateStart);
                            downloadGameRes(totalLen, PackageUtils.preloadAbsPath);
                        }
                    } else {
                        // Nothing to fetch, or an empty body: the game is entered and the new
                        // resource version code is recorded.
                        enterGame();
                    }
                } else {
                    enterGame();
                }
            }

            @Override
            public void onFail(int status) {
                showReconnectDialog();
            }
        });
    }

    /**
     * 需要检测的文件必须和当前的文件规则一样，文件以[文件名]_[版本号][文件后缀]的方式保存，版本号和本地保存的文件版本号不一样，就提示需要更新
     *
     * @param files 服务器返回的文件列表
     */
    private void getNeedUpdateFileList(String[] files) {
        for (String filePath : files) {
            // Blank lines are skipped.
            if (filePath.isEmpty()) {
                continue;
            }
            String localVersion = ResManifestManager.getInstance().getFileLocalVersion(filePath);
            FileVerData serverVersion = ResManifestManager.getInstance().getFileServerVersion(filePath);
            // A file is queued when the server lists it, its server version differs from the
            // locally recorded one, and the versioned file is not already on disk.
            if (serverVersion != null && !serverVersion.getVer().equals(localVersion)) {
                //判断文件存不存在，存在就不用提示更新

                if (!FileUtils.getInstance().hasFile(ResManifestManager.getInstance().getFileName(filePath, serverVersion.getVer()), this)) {
                    FileTransVerData fileData = new FileTransVerData(filePath, serverVersion);
                    needDownloadFiles.add(fileData);
                }
            }
        }
    }

    private void enterGame() {
        // The single-argument form records the new resource version. It is used after a file list
        // was processed, while getVersionData's no-change path passes false.
        enterGame(true);
    }

    private void enterGame(boolean updateResVer) {
        if (updateResVer) {

            // Writes the server's code to the version file under the mirror folder and to
            // RES_VERSION_CODE, so the next start compares against it.
            String resVerPath = PackageUtils.preloadAbsPath + PackageUtils.resVerFileName;
            PackageUtils.RES_VERSION_CODE = verData.getResVerCode();
            FileUtils.getInstance().writeContent(verData.getResVerCode() + "", resVerPath);
        }

        // May be reached from network or download threads, so the player is built on the UI
        // thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGame();
            }
        });
    }


    public void copyFilesByPath(String path) {
        // Copies the direct entries of a folder under the mirror folder into a fixed folder on
        // external storage; subfolders are not walked.
        String loopPath = PackageUtils.preloadAbsPath + path;
        File file = new File(loopPath);
        File[] files = file.listFiles();

        String testPath = Environment.getExternalStorageDirectory().toString() + "/神都探奇测试导出/";

        // Each file is copied on its own, and a failure is logged before moving on to the next
        // entry.
        for (File f : files) {
            Log.d(TAG, f.getName());
            try {
                String destPath = testPath + f.getName();
                File destFile = new File(destPath);
                if (!destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();
                }

                if (!destFile.exists())
                    destFile.createNewFile();

                copyFile(f, new File(destPath));
                Log.d(TAG, destPath);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Byte-for-byte copy with a 5 KB buffer. Both streams are closed by try-with-resources. It
     * returns true or throws; it never returns false.
     */
    public boolean copyFile(File fromFile, File toFile) throws Exception {
        //要复制的文件目录, 要粘贴的文件目录
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fromFile));
             BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(toFile))) {
            //建立缓冲字节
            byte[] buffer = new byte[5 * 1024];
            int len = 0;
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            //刷新
            bos.flush();
        }

        return true;
    }



    private void showResUpdateView(final int totalLen) {
        Log.d(TAG, "显示资源更新");
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog text is the has_update_msg resource formatted with the size from
                // getSizeWithUnit.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.alertDialog);
                builder.setTitle(R.string.has_update_title);
                String sizeText = getSizeWithUnit(totalLen);
                builder.setMessage(getString(R.string.has_update_msg, sizeText));
                builder.setCancelable(false);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning false leaves key events unhandled; together with
                        // setCancelable(false), back does not close the dialog.
                        return false;
                    }
                });
                builder.setNegativeButton(R.string.cancel_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the update closes the activity without entering the game.
                        MainActivity.this.finish();
                    }
                });
                builder.setPositiveButton(R.string.sure_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loading.startRotationAnimation();
                        //开始下载资源
                        UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateStart);
                        // Confirming starts the same download that runs directly when is_show is
                        // 0.
                        downloadGameRes(totalLen, PackageUtils.preloadAbsPath);
                    }
                });

                builder.show();
            }
        });
    }

    /**
     * Rounds to one decimal: 512000 bytes gives 500.0 then "500.0K"; 1572864 is at least 0x100000
     * (1 MiB) and gives "1.5M".
     */
    private String getSizeWithUnit(int size) {
        if (size < 0x100000) {
            //不足1M
            return (Math.round(size / 1024.f * 10) / 10.f) + "K";
        } else {
            return (Math.round(size / 1024.f / 1024f * 10) / 10.f) + "M";
        }
    }

    //循环下载需要更新的资源，失败时重试
    private void downloadGameRes(int totalLen, final String localAbsPath) {
        // One pass over needDownloadFiles on a new thread. Each file goes to a ".temp" file, is
        // checked, renamed into place, unzipped if it is an archive, recorded in the local
        // manifest and removed from the list. A pass with files left either retries or asks the
        // user.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Counts bytes for this pass only, so a retry pass restarts progress from zero
                // against the same totalLen.
                int downloadedSize = 0;
                boolean needRetry = false;
                // An explicit iterator allows it.remove() for finished files while looping.
                for (Iterator<FileTransVerData> it = needDownloadFiles.iterator(); it.hasNext(); ) {
                    FileTransVerData fileTransVerData = it.next();
                    HttpURLConnection connection = null;
                    InputStream inStream = null;
                    FileOutputStream writer = null;
                    try {
                        String resPath = ResManifestManager.getInstance().getFileName(fileTransVerData.getFilePath(), fileTransVerData.getVer());
                        String fileUrl = String.format("%s%s", PackageUtils.gameRootUrl, resPath);
                        Log.d(TAG, "开始下载：" + fileUrl);
                        // Data goes to a temp file next to the final path; an earlier temp file is
                        // deleted first, so a cut-off download never sits under the real name.
                        String localFilePath = localAbsPath + resPath + ".temp";
                        FileUtils.getInstance().deleteFile(localFilePath);
                        File file = new File(localFilePath);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                        inStream = null;
                        // 10-second connect and read timeouts. A timeout throws and takes the
                        // needRetry path.
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);

                        // A response other than 200 writes nothing and leaves the file in the list
                        // for the retry logic after the loop.
                        int code = connection.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            int read = 0;
                            byte[] buffer = new byte[4096];
                            inStream = connection.getInputStream();
                            writer = new FileOutputStream(file);

                            CRC32 crc = new CRC32();
                            // The CRC is computed on the fly while the data is written.
                            boolean verifyCRC = !PackageUtils.versionCrc.equals("0");
                            while ((read = inStream.read(buffer)) != -1) {
                                writer.write(buffer, 0, read);
                                downloadedSize += read;

                                // The progress text uses the downloading string when the update
                                // was confirmed through the dialog, and the loading string
                                // otherwise.
                                int tipId = MainActivity.this.verData.getIs_show() > 0 ? R.string.downloading : R.string.loading;
                                showProgress(downloadedSize, totalLen, getString(tipId));

                                if (verifyCRC) {
                                    crc.update(buffer, 0, read);
                                }
                            }
                            // Text after the last dot, e.g. "zip" for "ui/pack_ab.zip".
                            String suffix = resPath.substring(resPath.lastIndexOf(".") + 1);
                            // Zip and ttf files skip the CRC compare. Other files must match:
                            // Long.toHexString of the CRC, lowercase with no leading zeros, must
                            // equal the manifest version string exactly.
                            if (!verifyCRC || suffix.equals("zip") || suffix.equals("ttf") || Long.toHexString(crc.getValue()).equals(fileTransVerData.getVer())) {
                                String path = localAbsPath + resPath;
                                FileUtils.getInstance().deleteFile(path);
                                File localFile = new File(path);

                                // The old final file is removed first, then the checked temp file
                                // takes its name.
                                file.renameTo(localFile);
                                if (suffix.equals("zip")) {
                                    // If extraction fails, the archive is deleted and the file
                                    // stays in the list. continue still runs the finally block
                                    // below.
                                    if (!unzip(localFile, fileTransVerData)) {
                                        FileUtils.getInstance().deleteFile(path);
                                        continue;
                                    }
                                }
                                // The local manifest is saved after every file, so a later failure
                                // does not lose earlier progress.
                                ResManifestManager.getInstance().putIntoLocalVerMap(fileTransVerData);
                                ResManifestManager.getInstance().saveLocalManifest();
                                it.remove();
                            } else {
                                // A CRC mismatch drops the temp file and logs the error. The file
                                // stays pending and counts toward a retry, not toward the
                                // reconnect dialog.
                                FileUtils.getInstance().deleteFile(localFilePath);
                                CrashHandler.getInstance().commitErrorLog("downloadGameRes: " + resPath + " 资源校验错误");
                            }
                        }
                    } catch (Exception e) {
                        // Network or I/O exceptions end the pass through the finally block instead
                        // of counting as a retry.
                        needRetry = true;
                        e.printStackTrace();
                        CrashHandler.getInstance().commitExceptionLog(e);
                    } finally {
                        try {
                            if (writer != null) {
                                writer.close();
                            }

                            if (inStream != null) {
                                inStream.close();
                            }

                            if (connection != null) {
                                connection.disconnect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.getInstance().commitExceptionLog(e);
                            needRetry = true;
                        }
                        //下载出错时提示重连
                        if (needRetry) {
                            // An exception opens the reconnect dialog and leaves run(). Its retry
                            // restarts at fetchBaseInfo with a freshly built list.
                            showReconnectDialog();
                            return;
                        }
                    }
                }

                // Files left after a pass come from non-200 replies, CRC mismatches or failed
                // archives.
                if (needDownloadFiles.size() > 0) {
                    retryCount++;
                    // With MAX_RETRY_COUNT 3, passes 1 to 3 that leave files raise the count to 1,
                    // 2 and 3 and retry; the next one makes it 4 and shows the dialog.
                    if (retryCount > MAX_RETRY_COUNT) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle(R.string.init_fail_title);
                                builder.setMessage(R.string.download_fail_msg);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        exitGame();
                                    }
                                });
                                builder.setPositiveButton(R.string.retry_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry from the dialog resets the count, giving another
                                        // three automatic retries.
                                        retryCount = 0;
                                        downloadGameRes(totalLen, localAbsPath);
                                    }
                                });
                                builder.create();
                                builder.show();
                            }
                        });
                    } else {
                        // Each retry starts a new thread for the files still in the list.
                        downloadGameRes(totalLen, localAbsPath);
                    }
                } else {
                    //所有的资源都下载完了
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateComp);
                    // Entering here records the new resource version code.
                    enterGame();
                }
            }
        };

        new Thread(runnable).start();
    }


    /**
     * Extracts an archive into its own folder. Each entry is checked against the server manifest
     * and recorded in the local manifest. It returns true only if no entry failed.
     */
    private boolean unzip(File zipFile, FileTransVerData data) {
        String parentPath = zipFile.getParent() + "/";
        String resPath = data.getFilePath();
        // Keeps the folder part of the archive's manifest path including the slash, e.g.
        // "ui/pack.zip" becomes "ui/".
        resPath = resPath.substring(0, resPath.lastIndexOf("/") + 1);
        FileInputStream in = null;
        FileOutputStream out = null;
        ZipInputStream zipIn = null;
        try {
            in = new FileInputStream(zipFile.getAbsolutePath());
            zipIn = new ZipInputStream(new BufferedInputStream(in));
            // Canonical base folder with a trailing separator, used below to reject entries whose
            // resolved path lands outside it.
            String basePath = new File(parentPath).getCanonicalPath() + File.separator;
            boolean hasError = false;
            ZipEntry entry = null;
            while ((entry = zipIn.getNextEntry()) != null) {
                int read = 0;
                byte[] buffer = new byte[4096];
                try {
                    String name = entry.getName();

                    File file = new File(parentPath + name);

                    // Entries that resolve outside the archive folder, e.g. through "..", are
                    // skipped, logged and mark the archive as failed.
                    if (!file.getCanonicalPath().startsWith(basePath)) {
                        hasError = true;
                        CrashHandler.getInstance().commitErrorLog(zipFile.getAbsolutePath() + "解压文件路径错误:" + name);
                        continue;
                    }

                    // Names ending in "/" are directory entries and only create folders.
                    if (name.endsWith("/")) {
                        file.mkdirs();
                        continue;
                    }

                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    String fileName = file.getName();
                    //替换_1.png
                    int indexA = fileName.indexOf("_");
                    int indexB = fileName.indexOf(".");
                    // Manifest key without the version: "icon_1f3.png" becomes "icon.png". The
                    // name must have an underscore before a dot; without one substring throws and
                    // the entry fails through the inner catch.
                    fileName = fileName.substring(0, indexA) + fileName.substring(indexB);

                    // The entry's bytes are written to a temp file first; the file on disk keeps
                    // the entry's original versioned name.
                    File tempFile = new File(file.getAbsolutePath() + ".temp");
                    out = new FileOutputStream(tempFile);

                    CRC32 crc = new CRC32();
                    while ((read = zipIn.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, read);
                        if (!PackageUtils.versionCrc.equals("0")) {
                            crc.update(buffer, 0, read);
                        }
                    }
                    out.flush();

                    // The manifest lookup uses the folder part plus the unversioned name, e.g.
                    // "ui/icon.png".
                    FileVerData fileVerData = ResManifestManager.getInstance().getFileServerVersion(resPath + fileName);

                    // The CRC compare happens only when checks are on and the manifest has a
                    // version for this entry. Other entries are accepted without it.
                    if (!PackageUtils.versionCrc.equals("0") && fileVerData != null && fileVerData.getVer() != null && !Long.toHexString(crc.getValue()).equals(fileVerData.getVer())) {
                        FileUtils.getInstance().deleteFile(tempFile.getAbsolutePath());
                        hasError = true;
                        CrashHandler.getInstance().commitErrorLog(zipFile.getAbsolutePath() + "解压文件错误:" + file + " 资源校验错误");
                        continue;
                    } else {
                        //资源的路径需要进行转换
                        if (file.exists()) {
                            file.delete();
                        }
                        // Any existing file is deleted first, then the temp file is renamed into
                        // its place.
                        tempFile.renameTo(file);
                    }
                    // 版本文件里没有的文件不记版本
                    if (fileVerData != null) {
                        // Only entries the server manifest knows are recorded, under the
                        // unversioned key with the server's version.
                        FileTransVerData versionData = new FileTransVerData();
                        versionData.setFilePath(resPath + fileName);
                        versionData.setVer(fileVerData.getVer());
                        ResManifestManager.getInstance().putIntoLocalVerMap(versionData);
                        ResManifestManager.getInstance().saveLocalManifest();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.getInstance().commitExceptionLog(e);
                    hasError = true;
                    // An exception in one entry deletes the archive itself, but the loop moves on
                    // to the next entry.
                    zipFile.delete();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            // A single bad entry fails the whole archive, even though the other entries were
            // extracted.
            return !hasError;
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().commitExceptionLog(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (zipIn != null) {
                try {
                    zipIn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after an exception outside the entry loop, e.g. when opening the archive fails.
        return false;
    }

    /**
     * Can be called from any thread; the views are updated on the UI thread.
     */
    private void showProgress(final int progress, final int max, final String tips) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示进度条
                proBar.setVisibility(View.VISIBLE);
                proText.setVisibility(View.VISIBLE);
                // The bar uses tenths of a percent: progress 250 of max 1000 gives p 250 and
                // percent 25. percent is capped at 100, while p is not.
                int p = (int) ((progress * 1000f) / max);
                int percent = (int) (p / 10f);
                if (percent > 100) {
                    percent = 100;
                }
                proBar.setProgress(p);
                if (tips != null && !tips.isEmpty()) {
                    // The tip string is a format pattern with the percent text (e.g. "25%") as its
                    // single argument.
                    proText.setText(String.format(tips, percent + "%"));
                } else {
                    proText.setText("");
                }
            }
        });
    }

    private void hideProgress() {
        // Dereferences proBar and proText, so showBeforeGameView must have run first.
        proBar.setVisibility(View.INVISIBLE);
        proText.setVisibility(View.INVISIBLE);
    }

    private void showCheckAnimation(final long duration, final int resId) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Animates an int up to 1000 over the given duration. Each step goes to
                // showProgress against a max of 1000, so the bar fills once in that time.
                ValueAnimator animator = ValueAnimator.ofInt(1000);
                animator.setDuration(duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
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

    private void showReconnectDialog() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown for every network failure in the startup chain and for exceptions in the
                // download thread.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.alertDialog);
                builder.setTitle(R.string.net_error);
                builder.setMessage(R.string.net_error_msg);
                builder.setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the activity.
                        MainActivity.this.finish();
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.net_error_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry restarts the whole chain from the configuration fetch.
                        fetchBaseInfo();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Object the web page sees as window.jsAndroid.
     */
    public class LocalJavascriptObj {
        @JavascriptInterface
        public void hideWebView() {
            // The close request becomes a HIDE_WEB_CONTENT message to the handler built in
            // onCreate instead of touching views from the JavaScript bridge thread.
            Message msg = new Message();
            msg.what = HIDE_WEB_CONTENT;
            handler.sendMessage(msg);
        }
    }
}

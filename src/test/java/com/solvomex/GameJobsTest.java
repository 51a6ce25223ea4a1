/*
 * Runs the two apps' start-up and game-facing jobs against the version, log and platform servers.
 * These cover base info and SDK init failures with their retry dialogs, the resource update and
 * background downloads with CRC rejections, the utility calls the game makes through
 * AppRun.gameCalls, crash handling and the GDT start-up log. Tests set static switches on
 * VersionServer or PlatformServer, launch a main screen and poll with AppRun.runUntil. They then
 * read back files under PackageUtils.preloadAbsPath, answers sent to the game and the servers'
 * upload lists. @After puts the switches back and removes any default crash handler, because
 * statics outlive a test in this JVM.
 */
package com.solvomex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.rensavex.core.activity.MyDialogActivity;
import com.rensavex.core.data.SdkConstants;
import com.rensavex.core.session.CrashHandler;
import com.rensavex.core.session.SdkManager;
import com.solvomex.axwz.dianyougdt0.ResManifestManager;
import com.solvomex.shendu.ewan.R;
import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.PackageUtils;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.mibetia.supersdk.channel.MySpApplication;
import standin.PlatformServer;
import standin.VersionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The apps' own jobs: start (1), resource update and background downloads (2), utility interfaces (12),
 * crash logs (13), GDT start-up tracking (17).
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startServers();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null); // no exiting crash handler left for later tests
        // Reset here rather than at each test's end, so a test that fails midway leaves no switch
        // set.
        VersionServer.failBaseInfo = false;
        VersionServer.corruptPath = null;
        VersionServer.missingPath = null;
        VersionServer.baseInfoErrorNo = 0;
        VersionServer.emptyPreload = false;
        VersionServer.unlistedPath = null;
        PlatformServer.reset();
    }

    /** Job 1: the base info fails -> reconnect dialog; reconnecting once it answers reaches the game. */
    @Test
    public void baseInfoFailureShowsReconnectDialogThenRetryReachesGame() throws Exception {
        // With failBaseInfo set, the base info request fails, which must end in the app's network
        // error dialog rather than the game.
        VersionServer.failBaseInfo = true;
        Activity main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        // Allows up to 20 seconds for the request to fail and the dialog to appear.
        assertTrue(AppRun.runUntil(dialogShows(), 20000));
        String texts = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
        System.out.println("== base info failed:\n" + texts);
        assertTrue(texts.contains(main.getString(R.string.net_error)));
        assertTrue(texts.contains(main.getString(R.string.net_error_sure)));

        // Cleared before the click, so the retry the positive button starts gets an answer.
        VersionServer.failBaseInfo = false;
        AppRun.clickPositive(AppRun.dialog());
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());
    }

    /** Job 1: the SDK's init fails -> its dialog offers a retry; the retry initialises and the game shows. */
    @Test
    public void sdkInitFailureShowsRetryDialogThenRetryReachesGame() throws Exception {
        // failInit makes the SDK's init fail on the platform server, and the SDK shows the failure
        // in a dialog activity.
        PlatformServer.failInit = true;
        Activity main = AppRun.launch(com.solvomex.axwz.dianyougdt0.MainActivity.class);
        ActivityController<MyDialogActivity> dialogActivity = AppRun.next(MyDialogActivity.class);
        dialogActivity.recreate(); // a turned screen shows the same dialog
        AppRun.runUntil(dialogShows(), 5000);
        String texts = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
        System.out.println("== SDK init failed:\n" + texts);
        assertTrue(texts.contains("初始化失败"));
        assertTrue(texts.contains("重试"));
        assertTrue(!AppRun.gameUp());

        PlatformServer.failInit = false;
        AppRun.clickPositive(AppRun.dialog());
        // The retry closes the dialog activity and runs init again, which now succeeds.
        assertTrue(dialogActivity.get().isFinishing());
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());
    }

    /**
     * Job 2: the update dialog, download, CRC check and unzip of the changed files, resVer written; then the
     * game's background downloads: version infos, the batch thread, one file held back while paused.
     */
    @Test
    public void resourceUpdateThenBackgroundDownloads() throws Exception {
        VersionServer.unlistedPath = "resource/text.json"; // a zip entry the version file leaves out is kept too
        // install is called after the switch is set, so the served update takes it into account.
        VersionServer.install();
        Activity main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        assertTrue(AppRun.runUntil(dialogShows(), 20000));
        String texts = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
        // The update dialog shows the download size, here 0.4K, before anything is fetched.
        assertTrue(texts.contains(main.getString(R.string.has_update_title)) && texts.contains("（0.4K）"));
        // Accepting starts the download; runToGame then drives it until the game screen shows.
        AppRun.clickPositive(AppRun.dialog());
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());
        // Resources are stored under preloadAbsPath with local names carrying their version, see
        // local; resVer and resManifest.json sit under version/ without one.
        String root = PackageUtils.preloadAbsPath;
        assertEquals(read(new File(VersionServer.dataDir, "resource/config.json")), read(new File(root, local("resource/config.json"))));
        assertTrue(new File(root, local("resource/ui.zip")).isFile());
        assertTrue(new File(root, local("resource/skin.json")).isFile());
        assertTrue(new File(root, local("resource/text.json")).isFile());
        assertEquals(String.valueOf(VersionServer.RES_VER_CODE), read(new File(root, "version/resVer")));
        // The manifest records each path with its served version as a path|version entry.
        assertTrue(read(new File(root, "version/resManifest.json")).contains("resource/skin.json|" + VersionServer.version("resource/skin.json")));

        // getVersionInfos answers with JSON that maps each path to an object whose ver is its
        // version.
        AppRun.gameCalls("getVersionInfos", "");
        assertTrue(AppRun.sentToGame("getVersionInfos").contains("\"index.html\":{\"ver\":\"" + VersionServer.version("index.html")));
        File index = new File(root, local("index.html"));
        // index.html is the one file left for the background thread, so the total to fetch and the
        // fetched size both equal its length.
        String indexSize = String.valueOf(new File(VersionServer.dataDir, "index.html").length());
        AppRun.gameCalls("startDownloadThread", "");
        assertEquals(indexSize, AppRun.sentToGame("needDownloadTotalSize"));
        assertEquals(indexSize, AppRun.sentToGame("downloadedSize"));
        assertTrue(index.isFile());

        // deleteFile takes the versioned local name relative to the preload root.
        AppRun.gameCalls("deleteFile", local("index.html"));
        assertTrue(!index.exists());
        // While downloads are paused with 1, the request below must not write the file within six
        // seconds; 0 releases the held request.
        AppRun.gameCalls("setNetDownPause", "1");
        AppRun.gameCalls("downloadFile", "{\"url\":\"\",\"resPath\":\"index.html\",\"version\":\"" + VersionServer.version("index.html") + "\"}");
        // The assert is negated: runUntil must time out with the file still missing.
        assertTrue(!AppRun.runUntil(exists(index), 6000));
        AppRun.gameCalls("setNetDownPause", "0");
        assertTrue(AppRun.runUntil(exists(index), 10000));
    }

    /**
     * Rule of job 2: a version list whose CRC is not the base info's check_package is refused (reconnect);
     * a downloaded file whose CRC does not match its version is thrown away. The update
     * retries it three times, then offers a retry that succeeds once the file is right; a background
     * download of a bad file leaves nothing behind. Each rejection is logged to the log server.
     */
    @Test
    public void corruptedDownloadIsRejectedAndRetried() throws Exception {
        VersionServer.corruptPath = "version/resversion_" + VersionServer.RES_VER_CODE + ".json";
        // Uploads are counted from here, so log entries from earlier tests are not matched.
        int uploadsBefore = VersionServer.uploads().size();
        Activity main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        assertTrue(AppRun.runUntil(dialogShows(), 20000));
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains(main.getString(R.string.net_error)));
        // Exactly one rejection log for the version file.
        assertTrue(AppRun.runUntil(uploaded(uploadsBefore, "版本文件:" + VersionServer.corruptPath + "资源校验错误", 1), 10000));

        // Moving the corruption to a resource before the retry lets the version list through and
        // makes the config download fail instead.
        VersionServer.corruptPath = "resource/config.json";
        AppRun.clickPositive(AppRun.dialog());
        AppRun.runToGame(main);
        assertTrue(!AppRun.gameUp());
        String texts = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
        System.out.println("== download failed:\n" + texts);
        assertTrue(texts.contains(main.getString(R.string.download_fail_msg)));
        File config = new File(PackageUtils.preloadAbsPath, local("resource/config.json"));
        // A rejected download leaves neither the file nor its .temp partial.
        assertTrue(!config.exists() && !new File(config.getPath() + ".temp").exists());
        // Four uploads for the config: the first try plus three retries.
        assertTrue(AppRun.runUntil(uploaded(uploadsBefore, "downloadGameRes: " + local("resource/config.json") + " 资源校验错误", 4), 10000));

        // With nothing corrupted, the retry the dialog offers succeeds.
        VersionServer.corruptPath = null;
        AppRun.clickPositive(AppRun.dialog());
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());
        assertEquals(read(new File(VersionServer.dataDir, "resource/config.json")), read(config));

        // The last phase checks a background download on its own: one rejection log and nothing
        // left on disk.
        VersionServer.corruptPath = "index.html";
        AppRun.gameCalls("downloadFile", "{\"url\":\"\",\"resPath\":\"index.html\",\"version\":\"" + VersionServer.version("index.html") + "\"}");
        assertTrue(AppRun.runUntil(uploaded(uploadsBefore, "doDownloadFile: " + local("index.html") + " 资源校验错误", 1), 15000));
        File index = new File(PackageUtils.preloadAbsPath, local("index.html"));
        assertTrue(!index.exists() && !new File(index.getPath() + ".temp").exists());
    }

    /** Job 12: the game calls the app's utility interfaces one after the other. */
    @Test
    public void gameUtilityInterfaces() throws Exception {
        // Sets the active network to connected Wi-Fi, so sysInfo and getNetworkState report WIFI.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the shadow leaves the type name out
        shadowOf(network).setActiveNetworkInfo(wifi);
        VersionServer.unlistedPath = "resource/text.json"; // a zip entry the version file leaves out is kept too
        VersionServer.install();
        final Activity main = AppRun.launch(com.solvomex.axwz.dianyougdt0.MainActivity.class);
        AppRun.runToGame(main);
        assertTrue(new File(PackageUtils.preloadAbsPath, local("resource/text.json")).isFile());
        // The loading view's parent is the whole before-game layer, which showBeforeGameView hides
        // with 0 and shows with 1.
        View beforeGame = (View) main.findViewById(R.id.loading_game).getParent();
        AppRun.gameCalls("showBeforeGameView", "0");
        assertTrue(!beforeGame.isShown());
        AppRun.gameCalls("showBeforeGameView", "1");
        assertTrue(beforeGame.isShown());

        AppRun.gameCalls("tpUid", "");
        assertEquals("", AppRun.sentToGame("tpUid"));
        AppRun.gameCalls("sysInfo", "");
        JSONObject sys = JSON.parseObject(AppRun.sentToGame("sysInfo"));
        System.out.println("== sysInfo " + sys);
        // The expected ids and key are the values this app build is configured with.
        assertEquals("1001", sys.getString("aid"));
        assertEquals(String.valueOf(VersionServer.RES_VER_CODE), sys.getString("resVer"));
        assertEquals(Build.MODEL, sys.getString("deviceModel"));
        assertEquals("WIFI", sys.getString("networkType"));
        AppRun.gameCalls("getAppInfo", "");
        JSONObject app = JSON.parseObject(AppRun.sentToGame("getAppInfo"));
        assertEquals("2001", app.getString("packetId"));
        assertEquals("sign-key-example", app.getString("signKey"));
        AppRun.gameCalls("getAppUrls", "");
        assertEquals(VersionServer.GAME_URL, JSON.parseObject(AppRun.sentToGame("getAppUrls")).getJSONObject("data").getString("gameUrl"));
        AppRun.gameCalls("getNetworkState", "");
        assertEquals("WIFI", AppRun.sentToGame("getNetworkState"));

        AppRun.gameCalls("copyName", "勇者A");
        assertEquals("", AppRun.sentToGame("copyName"));
        // copyName puts its argument on the clipboard as the first clip item and answers the game
        // with an empty string.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("勇者A", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppRun.gameCalls("commitUserAction", "{\"type\":12,\"openId\":\"u-util\",\"serverId\":\"s3\"}");
        // The action's fields reach the log server as a query string in the same order. from is 0,
        // so the whole upload list is searched and exactly one entry must match.
        assertTrue(AppRun.runUntil(uploaded(0, "type=12&openId=u-util&serverId=s3", 1), 10000));

        // webContent loads the page into the game screen's own web view; a tap on the area outside
        // it hides it.
        AppRun.gameCalls("webContent", "{\"url\":\"" + PlatformServer.WEB + "/help\",\"width\":600,\"height\":400}");
        WebView web = (WebView) main.findViewById(R.id.webview);
        assertEquals(PlatformServer.WEB + "/help", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());
        main.findViewById(R.id.bg_outside).performClick();
        assertTrue(!web.isShown());
        AppRun.gameCalls("webContent", "{\"url\":\"" + PlatformServer.WEB + "/notice\",\"width\":600,\"height\":400}");
        assertTrue(web.isShown());
        Object page = shadowOf(web).getJavascriptInterface("jsAndroid"); // the page's close button calls it
        // Reflection calls the bridge method the way the page's script would.
        page.getClass().getMethod("hideWebView").invoke(page);
        // The looper is idled, so anything the bridge posted to the main thread runs before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!web.isShown());

        String root = PackageUtils.preloadAbsPath;
        File config = new File(root, local("resource/config.json"));
        assertTrue(config.isFile());
        AppRun.gameCalls("deleteFile", local("resource/config.json"));
        // A path that does not exist is passed as well; the check below is that the other files
        // stay.
        AppRun.gameCalls("deleteFile", "resource/no_such_file.json");
        assertTrue(!config.exists() && new File(root, local("resource/skin.json")).isFile());
        // deleteFolder removes a folder under the root and leaves version/ in place; clearCache
        // then removes the whole root.
        AppRun.gameCalls("deleteFolder", "resource");
        assertTrue(!new File(root, "resource").exists() && new File(root, "version/resVer").isFile());
        AppRun.gameCalls("clearCache", "");
        assertTrue(!new File(root).exists());

        // The engine instance is kept so the restart shows up as current() returning a new one.
        final EgretNativeAndroid before = EgretNativeAndroid.current();
        AppRun.gameCalls("restartApp", "");
        // Right after restartApp, the before-game layer is back while the game reloads.
        assertTrue(beforeGame.isShown());
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EgretNativeAndroid.current() != before && AppRun.gameUp();
            }
        }, 20000));
        assertTrue(EgretNativeAndroid.current().getUrl().startsWith(VersionServer.GAME_URL + "/index_"));
        // Web content must still open after the restart.
        AppRun.gameCalls("webContent", "{\"url\":\"" + PlatformServer.WEB + "/help\",\"width\":600,\"height\":400}");
        assertTrue(((WebView) main.findViewById(R.id.webview)).isShown()); // in the new game's layout
    }

    /**
     * Rules of jobs 1 and 2 in each app: an error number in the base info or a missing version file asks to
     * reconnect; an empty file list enters the game; the background download passes over a file the server lacks.
     */
    @Test
    public void shenduServerErrorsAndEmptyFileList() throws Exception {
        serverErrorsAndEmptyFileList(com.solvomex.shendu.ewan.MainActivity.class);
    }

    @Test
    public void axwzServerErrorsAndEmptyFileList() throws Exception {
        serverErrorsAndEmptyFileList(com.solvomex.axwz.dianyougdt0.MainActivity.class);
    }

    /**
     * Three rounds in one launch. An error number in the base info and a missing version list each
     * bring the reconnect dialog. A missing config together with an empty preload list still
     * enters the game.
     */
    private static void serverErrorsAndEmptyFileList(Class<? extends Activity> app) throws Exception {
        VersionServer.baseInfoErrorNo = 1;
        Activity main = AppRun.launch(app);
        assertTrue(AppRun.runUntil(dialogShows(), 20000));
        // Each switch is changed before the click, so the retry meets the next case.
        VersionServer.baseInfoErrorNo = 0;
        VersionServer.missingPath = "version/resversion_" + VersionServer.RES_VER_CODE + ".json";
        AppRun.clickPositive(AppRun.dialog());
        assertTrue(AppRun.runUntil(dialogShows(), 20000));
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains(main.getString(R.string.net_error)));

        VersionServer.missingPath = "resource/config.json";
        VersionServer.emptyPreload = true;
        AppRun.clickPositive(AppRun.dialog());
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());
        File index = new File(PackageUtils.preloadAbsPath, local("index.html")); // nothing is local yet
        AppRun.gameCalls("startDownloadThread", "");
        // index.html is not local yet, so the thread fetches it although config.json is missing on
        // the server.
        assertTrue(AppRun.runUntil(exists(index), 10000));
    }

    /**
     * Job 13: a crash while the game runs shows the crash toast, uploads the stack to the log server and
     * ends the process; the SDK's own error logs (reportErrorLogs) reach the platform server.
     */
    @Test
    public void crashIsUploadedToLogServer() throws Exception {
        Activity main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        AppRun.runToGame(main);
        // Uploads are counted from here to match only this crash's log.
        int from = VersionServer.uploads().size();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom in a game worker");
            }
        });
        // The worker's uncaught exception reaches the app's handler, which kills the process and
        // calls System.exit. crashWithoutExit refuses the exit and returns the status it asked
        // for, here 0.
        final int[] exitStatus = crashWithoutExit(worker);
        assertEquals(0, exitStatus[0]);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "程序开小差了，将会在3秒后退出".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
        // The uploaded stack carries the exception's class and message.
        assertTrue(AppRun.runUntil(uploaded(from, "java.lang.IllegalStateException: boom in a game worker", 1), 10000));
        String upload = VersionServer.uploads().get(VersionServer.uploads().size() - 1);
        System.out.println("== crash upload: " + upload.substring(0, Math.min(upload.length(), 300)));
        // The upload path and the leading fields of its data follow the app's log format.
        assertTrue(upload.startsWith("/error counter=error&key=YOUR_LOG_KEY&data=ewan|1|"));

        // reportErrorLogs goes to the platform server, not the log server, where it is recorded
        // with code 400006 and errortype 0.
        SdkManager.getInstance().reportErrorLogs(main, "sdk error log from the game");
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlatformServer.reports().contains("400006 errortype=0 errmsg=sdk error log from the game");
            }
        }, 10000));
    }

    /**
     * Rule of job 13: the SDK's crash handler (the process's handler until the game screen starts) writes
     * the crash file only with the storage permission, and always hands the crash on to the system's handler.
     */
    @Test
    public void sdkCrashHandlerWritesCrashFileWithStoragePermission() throws Exception {
        // Collects each crash the SDK's handler hands on, so the test can count them.
        final List<Throwable> system = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                system.add(e); // Android's own handler, which ends the process
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler.getInstance().init(app); // as RensaVexApp.onCreate does at process start
        // Storage is reported as mounted, so only the permission decides whether the file is
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(SdkConstants.DirPaths.CRASH_ROOT_DIR + "/" + app.getPackageName());
        // The crash folder is emptied first, so the single log file found later comes from this
        // test.
        FileUtils.getInstance().deleteFolderRecur(dir.getPath());

        // Without WRITE_EXTERNAL_STORAGE, the crash still reaches the handler but no file appears.
        crash("no storage permission");
        assertEquals(1, system.size());
        assertTrue(dir.list() == null || dir.list().length == 0);

        // With the permission, the next crash writes one Error-*.log file holding JSON with Cause
        // and Detail.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        crash("with storage permission");
        assertEquals(2, system.size());
        assertEquals("with storage permission", system.get(1).getMessage());
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("Error-") && logs[0].getName().endsWith(".log"));
        JSONObject log = JSON.parseObject(read(logs[0]));
        assertEquals("with storage permission", log.getString("Cause"));
        assertTrue(log.getString("Detail").startsWith("java.lang.IllegalStateException: with storage permission"));
        assertEquals(app.getString(app.getResources().getIdentifier("my_crash_tip", "string", app.getPackageName())),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Throws on a fresh thread so the default handler receives it; join waits up to 20 seconds for
     * that thread, and with it the handler, to finish.
     */
    private static void crash(final String message) throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException(message);
            }
        });
        worker.start();
        worker.join(20000);
    }

    /** Lets the thread crash into the installed handler; System.exit is refused (and its status kept). */
    private static int[] crashWithoutExit(Thread thread) throws Exception {
        // A one-element array lets the anonymous security manager store the exit status; -1 means
        // exit was never called.
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // The manager allows everything except exit, which it records and refuses by throwing, so
        // the handler's System.exit does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit refused in the test");
            }
        });
        try {
            thread.start();
            thread.join(20000);
        } finally {
            // The previous manager is restored even if starting or joining the thread throws.
            System.setSecurityManager(previous);
        }
        return status;
    }

    /** Job 17: with both GDT ids in the manifest, the app's start initialises GDT and logs the start-up action. */
    @Test
    public void gdtStartUpTrackingWhenBothIdsSet() {
        // Reads what the GDT log tag recorded when the application started; the test launches
        // nothing itself.
        List<String> gdt = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GDTActionStandIn")) {
            gdt.add(item.msg);
        }
        // init must come before logAction, and each appears exactly once.
        assertEquals("[init: userActionSetId=gdt-app-example, logAction: START_APP]", gdt.toString());
        assertTrue(MySpApplication.gdt_adv_onoff);
    }

    /** A resource's local name: name_<served version>.ext. */
    private static String local(String path) {
        return ResManifestManager.getInstance().getFileName(path, VersionServer.version(path));
    }

    /**
     * Reads the whole file as UTF-8.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static Callable<Boolean> exists(final File file) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.isFile();
            }
        };
    }

    /** Holds when exactly times uploads since index from contain text. */
    private static Callable<Boolean> uploaded(final int from, final String text, final int times) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts matches only in uploads from index from onward; exactly times is
                // required, so too many matches also fail.
                int n = 0;
                List<String> uploads = VersionServer.uploads();
                for (String upload : uploads.subList(from, uploads.size())) {
                    if (upload.contains(text)) {
                        n++;
                    }
                }
                return n == times;
            }
        };
    }

    /**
     * Holds once AppRun reports a dialog on screen.
     */
    private static Callable<Boolean> dialogShows() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.dialog() != null;
            }
        };
    }

    /**
     * What a new process starts with: the app's singletons and statics that earlier tests in this JVM
     * (Robolectric keeps one class loader) left behind are dropped.
     */
}

package com.solvomex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.rensavex.core.activity.MyDialogActivity;
import com.solvomex.axwz.dianyougdt0.ResManifestManager;
import com.solvomex.shendu.ewan.R;
import com.solvomex.shendu.ewan.utils.PackageUtils;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import cn.mibetia.supersdk.open.SuperPlatform;
import standin.PlatformServer;
import standin.VersionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The apps' own jobs: start (1), resource update and background downloads (2), utility interfaces (12), crash logs (13). */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startServers();
        freshProcess();
    }

    @After
    public void tearDown() {
        VersionServer.failBaseInfo = false;
        VersionServer.corruptPath = null;
        PlatformServer.reset();
    }

    /** Job 1: the base info fails -> reconnect dialog; reconnecting once it answers reaches the game. */
    @Test
    public void baseInfoFailureShowsReconnectDialogThenRetryReachesGame() throws Exception {
        VersionServer.failBaseInfo = true;
        Activity main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        assertTrue(AppRun.runUntil(dialogShows(), 20000));
        String texts = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
        System.out.println("== base info failed:\n" + texts);
        assertTrue(texts.contains(main.getString(R.string.net_error)));
        assertTrue(texts.contains(main.getString(R.string.net_error_sure)));

        VersionServer.failBaseInfo = false;
        AppRun.clickPositive(AppRun.dialog());
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());
    }

    /** Job 1: the SDK's init fails -> its dialog offers a retry; the retry initialises and the game shows. */
    @Test
    public void sdkInitFailureShowsRetryDialogThenRetryReachesGame() throws Exception {
        PlatformServer.failInit = true;
        Activity main = AppRun.launch(com.solvomex.axwz.dianyougdt0.MainActivity.class);
        Activity dialogActivity = AppRun.waitForActivity(MyDialogActivity.class);
        assertNotNull(dialogActivity);
        AppRun.runUntil(dialogShows(), 5000);
        String texts = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
        System.out.println("== SDK init failed:\n" + texts);
        assertTrue(texts.contains("初始化失败"));
        assertTrue(texts.contains("重试"));
        assertTrue(!AppRun.gameUp());

        PlatformServer.failInit = false;
        AppRun.clickPositive(AppRun.dialog());
        assertTrue(dialogActivity.isFinishing());
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());
    }

    /**
     * Job 2: the update dialog, download, CRC check and unzip of the changed files, resVer written; then the
     * game's background downloads: version infos, the batch thread, one file held back while paused.
     */
    @Test
    public void resourceUpdateThenBackgroundDownloads() throws Exception {
        Activity main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());
        String root = PackageUtils.preloadAbsPath;
        assertEquals(read(new File(VersionServer.dataDir, "resource/config.json")), read(new File(root, local("resource/config.json"))));
        assertTrue(new File(root, local("resource/ui.zip")).isFile());
        assertTrue(new File(root, local("resource/skin.json")).isFile());
        assertTrue(new File(root, local("resource/text.json")).isFile());
        assertEquals(String.valueOf(VersionServer.RES_VER_CODE), read(new File(root, "version/resVer")));
        assertTrue(read(new File(root, "version/resManifest.json")).contains("resource/skin.json|" + VersionServer.version("resource/skin.json")));

        AppRun.gameCalls("getVersionInfos", "");
        assertTrue(AppRun.sentToGame("getVersionInfos").contains("\"index.html\":{\"ver\":\"" + VersionServer.version("index.html")));
        File index = new File(root, local("index.html"));
        String indexSize = String.valueOf(new File(VersionServer.dataDir, "index.html").length());
        AppRun.gameCalls("startDownloadThread", "");
        assertEquals(indexSize, AppRun.sentToGame("needDownloadTotalSize"));
        assertEquals(indexSize, AppRun.sentToGame("downloadedSize"));
        assertTrue(index.isFile());

        AppRun.gameCalls("deleteFile", local("index.html"));
        assertTrue(!index.exists());
        AppRun.gameCalls("setNetDownPause", "1");
        AppRun.gameCalls("downloadFile", "{\"url\":\"\",\"resPath\":\"index.html\",\"version\":\"" + VersionServer.version("index.html") + "\"}");
        assertTrue(!AppRun.runUntil(exists(index), 6000));
        AppRun.gameCalls("setNetDownPause", "0");
        assertTrue(AppRun.runUntil(exists(index), 10000));
    }

    /**
     * Rule of job 2: a downloaded file whose CRC does not match its version is thrown away. The update
     * retries it three times, then offers a retry that succeeds once the file is right; a background
     * download of a bad file leaves nothing behind. Each rejection is logged to the log server.
     */
    @Test
    public void corruptedDownloadIsRejectedAndRetried() throws Exception {
        VersionServer.corruptPath = "resource/config.json";
        int uploadsBefore = VersionServer.uploads().size();
        Activity main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        AppRun.runToGame(main);
        assertTrue(!AppRun.gameUp());
        String texts = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
        System.out.println("== download failed:\n" + texts);
        assertTrue(texts.contains(main.getString(R.string.download_fail_msg)));
        File config = new File(PackageUtils.preloadAbsPath, local("resource/config.json"));
        assertTrue(!config.exists() && !new File(config.getPath() + ".temp").exists());
        assertEquals(4, count(uploadsBefore, "downloadGameRes: " + local("resource/config.json") + " 资源校验错误"));

        VersionServer.corruptPath = null;
        AppRun.clickPositive(AppRun.dialog());
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());
        assertEquals(read(new File(VersionServer.dataDir, "resource/config.json")), read(config));

        VersionServer.corruptPath = "index.html";
        AppRun.gameCalls("downloadFile", "{\"url\":\"\",\"resPath\":\"index.html\",\"version\":\"" + VersionServer.version("index.html") + "\"}");
        final String rejected = "doDownloadFile: " + local("index.html") + " 资源校验错误";
        final int from = uploadsBefore;
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(from, rejected) == 1;
            }
        }, 15000));
        File index = new File(PackageUtils.preloadAbsPath, local("index.html"));
        assertTrue(!index.exists() && !new File(index.getPath() + ".temp").exists());
    }

    /** Job 12: the game calls the app's utility interfaces one after the other. */
    @Test
    public void gameUtilityInterfaces() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the shadow leaves the type name out
        shadowOf(network).setActiveNetworkInfo(wifi);
        final Activity main = AppRun.launch(com.solvomex.axwz.dianyougdt0.MainActivity.class);
        AppRun.runToGame(main);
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
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("勇者A", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppRun.gameCalls("commitUserAction", "{\"type\":12,\"openId\":\"u-util\",\"serverId\":\"s3\"}");
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(0, "type=12&openId=u-util&serverId=s3") == 1;
            }
        }, 10000));

        AppRun.gameCalls("webContent", "{\"url\":\"" + PlatformServer.WEB + "/help\",\"width\":600,\"height\":400}");
        WebView web = (WebView) main.findViewById(R.id.webview);
        assertEquals(PlatformServer.WEB + "/help", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());
        main.findViewById(R.id.bg_outside).performClick();
        assertTrue(!web.isShown());
        AppRun.gameCalls("webContent", "{\"url\":\"" + PlatformServer.WEB + "/notice\",\"width\":600,\"height\":400}");
        assertTrue(web.isShown());
        Object page = shadowOf(web).getJavascriptInterface("jsAndroid"); // the page's close button calls it
        page.getClass().getMethod("hideWebView").invoke(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!web.isShown());

        String root = PackageUtils.preloadAbsPath;
        File config = new File(root, local("resource/config.json"));
        assertTrue(config.isFile());
        AppRun.gameCalls("deleteFile", local("resource/config.json"));
        AppRun.gameCalls("deleteFile", "resource/no_such_file.json");
        assertTrue(!config.exists() && new File(root, local("resource/skin.json")).isFile());
        AppRun.gameCalls("deleteFolder", "resource");
        assertTrue(!new File(root, "resource").exists() && new File(root, "version/resVer").isFile());
        AppRun.gameCalls("clearCache", "");
        assertTrue(!new File(root).exists());

        final EgretNativeAndroid before = EgretNativeAndroid.current();
        AppRun.gameCalls("restartApp", "");
        assertTrue(beforeGame.isShown());
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EgretNativeAndroid.current() != before && AppRun.gameUp();
            }
        }, 20000));
        assertTrue(EgretNativeAndroid.current().getUrl().startsWith(VersionServer.GAME_URL + "/index_"));
    }

    /** A resource's local name: name_<served version>.ext. */
    private static String local(String path) {
        return ResManifestManager.getInstance().getFileName(path, VersionServer.version(path));
    }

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

    /** How many uploads since index from contain text. */
    private static int count(int from, String text) {
        int n = 0;
        List<String> uploads = VersionServer.uploads();
        for (String upload : uploads.subList(from, uploads.size())) {
            if (upload.contains(text)) {
                n++;
            }
        }
        return n;
    }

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
    private static void freshProcess() throws Exception {
        ResManifestManager.getInstance().stopAllThreads();
        setStatic(ResManifestManager.class, "instance", null);
        setStatic(SuperPlatform.class, "instance", null);
        setStatic(EgretNativeAndroid.class, "current", null);
        PackageUtils.RES_VERSION_CODE = 0;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

/*
 * Drives the game app under Robolectric through the SDK's login, account, real-name, WeChat and
 * reward flows, and checks the answers that reach the game through its native bridge. Each test
 * starts the app with startGame and has the game call the SDK through AppRun.gameCalls. It then
 * fills SDK screens by resource-id name and waits for replies recorded as calls on the current
 * EgretNativeAndroid instance. Static PlatformServer flags set before startGame choose what the
 * server side does, and tearDown clears them. The await helper advances the main looper's clock as
 * it polls, so timer-driven screens move on without real waiting.
 */
package com.solvomex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rensavex.core.activity.AutoLoginActivity;
import com.rensavex.core.activity.BindPhoneActivity;
import com.rensavex.core.activity.ExitActivity;
import com.rensavex.core.activity.FindPswActivity;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.activity.RedPacketActivity;
import com.rensavex.core.activity.RegisterActivity;
import com.rensavex.core.activity.VerifyIdActivity;
import com.rensavex.core.data.SdkConstants;
import com.rensavex.core.facade.LoadingManager;
import com.rensavex.core.facade.SdkFacade;
import com.rensavex.open.MyRewardListener;
import com.rensavex.open.RedPacketConfig;
import com.solvomex.axwz.dianyougdt0.wxapi.WXEntryActivity;
import com.solvomex.shendu.ewan.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3, 4, 8, 14 and 15 run from the game's calls: login (register, auto login, login page), switch account and
 * exit, real-name check, the WeChat auth answer, bind/verify rewards; then the branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; every test's startGame relies on this having run first.
        AppRun.startServers();
    }

    @After
    public void tearDown() throws Exception {
        idle(Duration.ofSeconds(4)); // lets the SDK's 3 s login guard lapse
        // Tests write PlatformServer's static fields directly, so they are reset after every test.
        // The reset comes after the idle above, so timers firing during that idle still see this
        // test's settings.
        PlatformServer.reset();
    }

    /** Job 3: the first run registers an account; a later run logs in with the saved one by itself. */
    @Test
    public void firstRunRegistersAndLaterRunLogsInWithSavedAccount() throws Exception {
        // The game must be up before gameCalls, since the SDK's answers are read from the native
        // instance startGame waits for.
        startGame();
        AppRun.gameCalls("login", "");
        Activity register = AppRun.waitForActivity(RegisterActivity.class);
        // The nanoTime suffix keeps account names apart between runs, e.g. 123456789 % 100000
        // gives "player56789".
        String name = "player" + System.nanoTime() % 100000;
        AppRun.type(page(register), "my_account_et", name);
        AppRun.click(page(register), "my_submit_btn");
        // Submitting with an account but no password shows the password tip in a top window rather
        // than a toast, so popup reads it.
        assertEquals("请输入密码", popup());
        AppRun.type(page(register), "my_password_et", "secret1");
        // login counts earlier LoginCallback calls first, so only the reply to this press is
        // returned.
        JSONObject first = login(page(register), "my_submit_btn");
        assertEquals(1, first.getIntValue("status"));
        // A first login of a fresh session reports changeAccount false, unlike the repeated login
        // in loginCancelRepeatedLoginAndGameExit.
        assertFalse(first.getJSONObject("msg").getBooleanValue("changeAccount"));

        // Relaunching keeps the saved account, so login now opens AutoLoginActivity instead of the
        // register page.
        startGame();
        AppRun.gameCalls("login", "");
        Activity auto = AppRun.waitForActivity(AutoLoginActivity.class);
        assertTrue(AppRun.texts(auto.getWindow().getDecorView()).contains(name + ", 正在登录…"));
        // A count of 0 is enough here because startGame waited for a new native instance whose
        // calls start empty.
        JSONObject later = awaitNew("LoginCallback", 0);
        // The matching openid shows the auto login used the account saved by the first run.
        assertEquals(first.getJSONObject("msg").getString("openid"), later.getJSONObject("msg").getString("openid"));
    }

    /** Job 4: switch account shows the login page again; the back key on the game leads to the SDK's exit dialog and exit. */
    @Test
    public void switchAccountLogsInAgainAndBackKeyExits() throws Exception {
        // With adsFlag 1 the back key opens ExitActivity here, while
        // loginCancelRepeatedLoginAndGameExit leaves it unset and gets an exitGame call instead.
        PlatformServer.adsFlag = 1;
        Activity main = startGame();
        String name = "switch" + System.nanoTime() % 100000;
        String openId = register(name).getJSONObject("msg").getString("openid");

        AppRun.gameCalls("switchAccount", "");
        // switchAccount is answered with an empty text, not JSON, so the raw text is compared.
        assertEquals("", awaitNewText("switchAccount", 0));
        // its loading: a hide sent from a worker thread right after the show closes the dialog the show opens
        Thread worker = new Thread(() -> {
            LoadingManager.getInstance().show(main);
            LoadingManager.getInstance().hide();
        });
        worker.start();
        // Joining first means both show and hide have been posted before the main looper runs them
        // below.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the loading one, which must already be closed after one idle.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After switchAccount a saved account exists, so login opens LoginActivity rather than
        // RegisterActivity.
        AppRun.gameCalls("login", "");
        Activity login = AppRun.waitForActivity(LoginActivity.class);
        AppRun.type(page(login), "my_account_et", name);
        AppRun.type(page(login), "my_password_et", "secret1");
        // Logging in with the registered name and password gives back the same openid.
        assertEquals(openId, login(page(login), "my_submit_btn").getJSONObject("msg").getString("openid"));

        // The back key is sent to the game screen directly; the SDK decides what it leads to.
        main.onBackPressed();
        AppRun.waitForActivity(ExitActivity.class);
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("确定要退出游戏吗?"));
        // Confirming the dialog both finishes the game screen and kills the process, which
        // ShadowProcess records instead of really killing.
        AppRun.clickPositive(AppRun.dialog());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Job 8: init data asks for the real-name check; an empty or malformed id is refused, a valid one gets through. */
    @Test
    public void realNameCheckAfterLogin() throws Exception {
        // Set before startGame so the init data the app loads asks for the check.
        PlatformServer.realNameRequired = true;
        startGame();
        AppRun.gameCalls("login", "");
        Activity register = AppRun.waitForActivity(RegisterActivity.class);
        AppRun.type(page(register), "my_account_et", "real" + System.nanoTime() % 100000);
        AppRun.type(page(register), "my_password_et", "secret1");
        // With the check required, a successful register leads to VerifyIdActivity before any
        // LoginCallback is sent.
        AppRun.click(page(register), "my_submit_btn");
        Activity verify = AppRun.waitForActivity(VerifyIdActivity.class);
        // The form's fields are looked up in the whole window instead of through page.
        View form = verify.getWindow().getDecorView();
        AppRun.type(form, "my_name_et", "张三");
        AppRun.click(form, "my_submit_btn");
        // A name with no id number is stopped locally with a tip.
        assertEquals("请输入身份证号码", popup());
        // A 14-digit number passes the empty check but fails the format check, which shows a
        // toast.
        AppRun.type(form, "my_id_et", "11010119900307");
        AppRun.click(form, "my_submit_btn");
        await(() -> "姓名或身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // No login reply reaches the game while the check has not passed.
        assertEquals(0, AppRun.sent("LoginCallback").size());

        // An 18-character number ending in X; its characters 7 to 14, "19900307", are what the
        // reply's birthday 1990-03-07 is asserted against.
        AppRun.type(form, "my_id_et", "11010119900307123X");
        JSONObject msg = login(form, "my_submit_btn").getJSONObject("msg");
        assertTrue(msg.getBooleanValue("authenticated"));
        assertEquals("1990-03-07", msg.getString("birthday"));
        // Passing the check closes the verify screen itself.
        assertTrue(verify.isFinishing());
    }

    /** Job 14: WeChat answers the auth request at WXEntryActivity; the code goes with the red-packet withdrawal. */
    @Test
    public void weChatAuthCodeGoesToRedPacketWithdrawal() throws Exception {
        // Server flags set before startGame, so the red-packet screen and its withdrawal follow
        // them.
        PlatformServer.redPacketEnabled = true;
        PlatformServer.redPacketWithdrawType = 2;
        // Installed before the withdrawal asks for auth, so the open SDK finds a signed package to
        // send the request to.
        installWeChat();
        Activity main = startGame();
        RedPacketConfig config = new RedPacketConfig();
        // The open id from a fresh registration becomes the config's cp open id.
        config.setCpOpenId(register("wx" + System.nanoTime() % 100000).getJSONObject("msg").getString("openid"));
        config.setServerId("s1");
        config.setRoleId("r1");
        SdkFacade.getInstance().showRedPackets(main, config);
        Activity packets = AppRun.waitForActivity(RedPacketActivity.class);
        final GridView list = AppRun.view(packets.getWindow().getDecorView(), "my_list_view");
        // The adapter is set only once the packet list has loaded from the server.
        await(() -> list.getAdapter() != null);
        // Clicking position 0 picks the first packet, whose 1.00 entry must disappear after the
        // withdrawal.
        list.performItemClick(null, 0, 0);
        AppRun.click(packets.getWindow().getDecorView(), "my_submit_btn");
        // the withdrawal offers to bind a phone first (not required here): a code is asked for, then it is skipped
        ActivityController<BindPhoneActivity> bindScreen = AppRun.next(BindPhoneActivity.class);
        View bind = bindScreen.get().getWindow().getDecorView();
        AppRun.type(bind, "my_phone_et", "13700000009");
        AppRun.click(bind, "my_code_btn");
        // The toast shows the phone with its middle four digits masked.
        await(AppRun.toastIs("验证码已发送至 1370***0009"));
        // The title bar's right button skips binding.
        AppRun.click(bind, "my_title_bar_right_tv");
        // The screen is destroyed by hand, since the controller does not advance its lifecycle on
        // its own.
        bindScreen.pause().stop().destroy();
        TextView codeButton = AppRun.view(bind, "my_code_btn");
        // The countdown text is captured so the check below can show it stops changing after
        // destroy.
        String shown = codeButton.getText().toString();
        idle(Duration.ofSeconds(3)); // the running countdown no longer reaches the closed screen
        assertEquals(shown, codeButton.getText().toString());
        idle(Duration.ofSeconds(60)); // and ends
        // startedWeChat drains started intents until one goes to the WeChat package.
        assertTrue(startedWeChat());

        // Building WXEntryActivity with the answer intent delivers the auth code the way WeChat
        // would.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer("wx-auth-code")).setup().get();
        await(() -> AppRun.dialog() != null && AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("提现申请已提交"));
        // The entry screen finishes itself once it has handed the code on.
        assertTrue(entry.isFinishing());
        AppRun.clickPositive(AppRun.dialog());
        // After confirming, the list reloads without the withdrawn 1.00 packet.
        await(() -> !AppRun.texts(packets.getWindow().getDecorView()).contains("1.00"));
        assertTrue(AppRun.texts(packets.getWindow().getDecorView()).contains("可提现金额: 5.00元"));
    }

    /** Job 15: binding a phone and passing the real-name check each give the reward to the listener. */
    @Test
    public void bindAndVerifyRewardsReachListener() throws Exception {
        Activity main = startGame();
        register("reward" + System.nanoTime() % 100000);
        // A one-element array lets the anonymous listener store its result where the test can read
        // it.
        final String[] result = new String[1];
        MyRewardListener listener = new MyRewardListener() {
            @Override
            public void onCompleted() {
                result[0] = "completed";
            }

            @Override
            public void onFail(String msg) {
                result[0] = msg;
            }
        };
        // Asks for the bind reward; the listener is called only after the phone is bound.
        SdkFacade.getInstance().checkBindReward(main, "1001", "r1", "s1", listener);
        View bind = AppRun.waitForActivity(BindPhoneActivity.class).getWindow().getDecorView();
        AppRun.type(bind, "my_phone_et", "13700003333");
        AppRun.click(bind, "my_code_btn");
        // The code is read back from PlatformServer once the SMS request has reached it.
        await(() -> PlatformServer.smsCode("13700003333") != null);
        AppRun.type(bind, "my_code_et", PlatformServer.smsCode("13700003333"));
        AppRun.click(bind, "my_submit_btn");
        // The listener is called after server round trips, so the test polls instead of asserting
        // at once.
        await(() -> result[0] != null);
        assertEquals("completed", result[0]);
        assertEquals("手机绑定成功, 可领取奖励", ShadowToast.getTextOfLatestToast());

        // Cleared so the next wait only ends on the verify reward's own result.
        result[0] = null;
        SdkFacade.getInstance().checkVerifyReward(main, "1001", "r1", "s1", listener);
        View verify = AppRun.waitForActivity(VerifyIdActivity.class).getWindow().getDecorView();
        AppRun.type(verify, "my_name_et", "张三");
        AppRun.type(verify, "my_id_et", "11010119900307123X");
        AppRun.click(verify, "my_submit_btn");
        await(() -> result[0] != null);
        assertEquals("completed", result[0]);
    }

    // ---------- the branches the jobs rest on ----------

    /** Phone register: a wrong SMS code is refused by the server, the right one registers; the next run logs in by token. */
    @Test
    public void phoneRegisterRefusesWrongCodeThenLogsInByToken() throws Exception {
        // Mode 0 gives a register page with phone and SMS code fields.
        PlatformServer.regViewMode = 0;
        startGame();
        AppRun.gameCalls("login", "");
        View page = page(AppRun.waitForActivity(RegisterActivity.class));
        String phone = "13800001111";
        AppRun.type(page, "my_phone_et", phone);
        AppRun.click(page, "my_code_btn");
        await(() -> PlatformServer.smsCode(phone) != null);
        // Picks a code different from the one sent: if the server sent 000000 the test types
        // 111111, otherwise 000000.
        AppRun.type(page, "my_code_et", PlatformServer.smsCode(phone).equals("000000") ? "111111" : "000000");
        AppRun.click(page, "my_submit_btn");
        // The wrong code is refused by the server, shown as a toast, and no login reply is sent.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.type(page, "my_code_et", PlatformServer.smsCode(phone));
        String openId = login(page, "my_submit_btn").getJSONObject("msg").getString("openid");

        startGame();
        AppRun.gameCalls("login", "");
        Activity auto = AppRun.waitForActivity(AutoLoginActivity.class);
        // The auto login greets the phone number the account was registered with.
        assertTrue(AppRun.texts(auto.getWindow().getDecorView()).contains(phone + ", 正在登录…"));
        assertEquals(openId, awaitNew("LoginCallback", 0).getJSONObject("msg").getString("openid"));
    }

    /** Tourist: one press enters the game; the next run greets the tourist and logs in as the same one. */
    @Test
    public void touristEntersAndComesBack() throws Exception {
        // Mode 2 gives a register page with a tourist login button.
        PlatformServer.regViewMode = 2;
        // The permission is granted first because the tourist identity is kept in a file under the
        // SDK's root directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The finally block deletes that file so later runs do not start as a returning tourist.
        try {
            startGame();
            AppRun.gameCalls("login", "");
            Activity register = AppRun.waitForActivity(RegisterActivity.class);
            assertTrue(AppRun.texts(page(register)).contains("游客登录"));
            String openId = login(page(register), "my_submit_btn").getJSONObject("msg").getString("openid");

            startGame();
            AppRun.gameCalls("login", "");
            Activity auto = AppRun.waitForActivity(AutoLoginActivity.class);
            assertTrue(AppRun.texts(auto.getWindow().getDecorView()).contains("欢迎回来, 游客"));
            assertEquals(openId, awaitNew("LoginCallback", 0).getJSONObject("msg").getString("openid"));
        } finally {
            deleteTree(new File(SdkConstants.DirPaths.RENSAVEX_ROOT_DIR, "app_data")); // the tourist file
        }
    }

    /** Login page: wrong password, phone + SMS code, forgotten password reset (mismatch refused), login with the new one. */
    @Test
    public void loginPageWithPasswordPhoneCodeAndPasswordReset() throws Exception {
        startGame();
        AppRun.gameCalls("login", "");
        // The register page's button leads to the login page.
        AppRun.click(page(AppRun.waitForActivity(RegisterActivity.class)), "my_goto_login_btn");
        Activity login = AppRun.waitForActivity(LoginActivity.class);
        String phone = "13900002222";
        // Switches the login page to phone number plus SMS code.
        AppRun.click(page(login), "my_phone_login_btn");
        AppRun.type(page(login), "my_phone_et", phone);
        AppRun.click(page(login), "my_code_btn");
        await(() -> PlatformServer.smsCode(phone) != null);
        AppRun.type(page(login), "my_code_et", PlatformServer.smsCode(phone));
        String openId = login(page(login), "my_submit_btn").getJSONObject("msg").getString("openid");

        // The switch logs the phone account out, so login shows the login page again.
        AppRun.gameCalls("switchAccount", "");
        AppRun.gameCalls("login", "");
        login = AppRun.waitForActivity(LoginActivity.class);
        AppRun.type(page(login), "my_account_et", phone);
        // The phone account was made without this password, so the server refuses it.
        AppRun.type(page(login), "my_password_et", "wrong12");
        AppRun.click(page(login), "my_submit_btn");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        AppRun.click(page(login), "my_forget_password_btn");
        Activity find = AppRun.waitForActivity(FindPswActivity.class);
        // The code held before is captured so the wait below only ends once a new code has been
        // issued.
        String before = PlatformServer.smsCode(phone);
        AppRun.type(page(find), "my_phone_et", phone);
        AppRun.click(page(find), "my_code_btn");
        await(() -> PlatformServer.smsCode(phone) != before);
        AppRun.type(page(find), "my_code_et", PlatformServer.smsCode(phone));
        AppRun.click(page(find), "my_submit_btn");
        // The new password fields appear only after the server has accepted the code.
        await(() -> AppRun.view(page(find), "my_new_et") != null);
        AppRun.type(page(find), "my_new_et", "newpass1");
        AppRun.type(page(find), "my_confirm_et", "newpass2");
        AppRun.click(page(find), "my_submit_btn");
        // Differing passwords are stopped locally before any request.
        assertEquals("两次输入的密码不一致", popup());
        AppRun.type(page(find), "my_confirm_et", "newpass1");
        AppRun.click(page(find), "my_submit_btn");
        await(find::isFinishing);
        assertEquals("密码已重置, 请用新密码登录", ShadowToast.getTextOfLatestToast());

        // The login page stayed under FindPswActivity, so the same page takes the new password.
        AppRun.type(page(login), "my_password_et", "newpass1");
        assertEquals(openId, login(page(login), "my_submit_btn").getJSONObject("msg").getString("openid"));
    }

    /** The game's side: backing out of login answers status 2; a login call while logged in answers changeAccount; with no SDK exit dialog the back key asks the game to exit. */
    @Test
    public void loginCancelRepeatedLoginAndGameExit() throws Exception {
        Activity main = startGame();
        AppRun.gameCalls("login", "");
        // Backing out of the register page cancels the login.
        AppRun.waitForActivity(RegisterActivity.class).onBackPressed();
        JSONObject cancel = awaitNew("LoginCallback", 0);
        assertEquals(2, cancel.getIntValue("status"));

        register("again" + System.nanoTime() % 100000);
        // Counted first because a login while logged in answers at once, with no screen in
        // between.
        int before = AppRun.sent("LoginCallback").size();
        AppRun.gameCalls("login", "");
        assertTrue(awaitNew("LoginCallback", before).getJSONObject("msg").getBooleanValue("changeAccount"));

        main.onBackPressed();
        // Without the SDK exit dialog the back key only asks the game to exit, with an empty text.
        assertEquals("", awaitNewText("exitGame", 0));
        // The app leaves the decision to the game, so it is still running until the game calls
        // exitGame back.
        assertFalse(main.isFinishing());
        AppRun.gameCalls("exitGame", "");
        assertTrue(main.isFinishing());
    }

    // ---------- helpers ----------

    /** Starts the shendu app and runs it until its own game screen is up (confirming the resource update). */
    private static Activity startGame() throws Exception {
        // The instance before launch is kept so a later startGame does not mistake the previous
        // run's game for the new one.
        final EgretNativeAndroid before = EgretNativeAndroid.current();
        Activity main = AppRun.launch(MainActivity.class);
        Callable<Boolean> up = () -> EgretNativeAndroid.current() != before && AppRun.gameUp();
        // Waits up to 60000 for the game or a dialog, whichever comes first; the dialog is the
        // resource update prompt.
        AppRun.runUntil(() -> up.call() || AppRun.dialog() != null, 60000);
        // When a dialog stopped the wait, it is confirmed and the wait resumes for the game alone.
        if (!up.call()) {
            AppRun.clickPositive(AppRun.dialog());
            AppRun.runUntil(up, 60000);
        }
        assertTrue(up.call());
        return main;
    }

    /** The game calls login on a first run and registers name / secret1 on the account register page. */
    private static JSONObject register(String name) throws Exception {
        // Works only while no account is saved, since only then does login open RegisterActivity.
        AppRun.gameCalls("login", "");
        View page = page(AppRun.waitForActivity(RegisterActivity.class));
        AppRun.type(page, "my_account_et", name);
        AppRun.type(page, "my_password_et", "secret1");
        return login(page, "my_submit_btn");
    }

    /** Presses the button and returns the next LoginCallback the game gets. */
    private static JSONObject login(View root, String button) throws Exception {
        // Counting first means a reply from an earlier login is never returned for this press.
        int before = AppRun.sent("LoginCallback").size();
        AppRun.click(root, button);
        return awaitNew("LoginCallback", before);
    }

    /** The page shown in an SDK screen's fragment container. */
    private static View page(Activity activity) {
        ViewGroup container = AppRun.view(activity.getWindow().getDecorView(), "my_container");
        // Scans from the last child down, so the most recently added visible page wins, e.g. a
        // login page added over a hidden register page.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        // Fails the test when every child is hidden or the container is empty.
        throw new AssertionError("no page shown");
    }

    /** The text of the top window: an input tip the SDK shows under a field. */
    private static String popup() {
        // The last window view is the one on top, where the input tip is drawn.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return AppRun.texts(windows.get(windows.size() - 1)).trim();
    }

    private static String awaitNewText(final String name, final int before) throws Exception {
        await(() -> AppRun.sent(name).size() > before);
        // Keeps the text of the last call with that name, e.g. calls LoginCallback a,
        // switchAccount "", LoginCallback b give b; null if none matches.
        String last = null;
        for (String[] call : EgretNativeAndroid.current().getCalls()) {
            last = call[0].equals(name) ? call[1] : last;
        }
        return last;
    }

    private static JSONObject awaitNew(String name, int before) throws Exception {
        // Parses the reply text into JSON; the callers then read status and the msg object.
        return JSON.parseObject(awaitNewText(name, before));
    }

    /** Runs the main looper, letting its clock move (the SDK's screens wait on timers), until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The 20 s limit is real time, so a hung condition fails the test instead of blocking it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass advances the looper clock 100 ms and then sleeps 20 ms so threads
            // answering off the main thread can post their results.
            idle(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void idle(Duration duration) {
        // idleFor runs every main-looper task that falls due within the given span of simulated
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void deleteTree(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // A directory is deleted only after its children, since it must be empty first.
        file.delete();
    }

    /** Whether the app has sent a request to WeChat (other screens it started are passed over). */
    private static boolean startedWeChat() {
        Intent sent;
        do {
            // Each call removes one intent from the queue, so screens started before the WeChat
            // request are consumed too.
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (sent != null && !"com.tencent.mm".equals(sent.getComponent().getPackageName()));
        return sent != null;
    }

    /** WeChat, as the open SDK checks for it: package com.tencent.mm signed with WeChat's certificate (kept in the SDK). */
    private static void installWeChat() {
        // The package manager shadow installs this package, so checks for the WeChat package find
        // it with this signature.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // The signature is built from the hex text in WECHAT_CERT.
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The intent WeChat sends back to the app's WXEntryActivity after the user allows the auth request. */
    private static Intent weChatAnswer(String code) {
        // The code and state are written into the extras the way the open SDK reads a SendAuth
        // response back.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "ew_wechat_login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // Content, sdkVersion and package name are both put in the extras and passed to the
        // checksum call, so the stored checksum matches the values sent with it.
        String content = "weixin://sendresp?appid=wx-standin";
        int sdkVersion = 638058496;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // getByteArrayExtra returns null unless the checksum extra holds a byte array, so this
        // catches a missing or wrongly typed value.
        assertNotNull(intent.getByteArrayExtra("_mmessage_checksum"));
        return intent;
    }

    /**
     * Hex text of the certificate that installWeChat signs the package with.
     */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b"
            + "300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e3135"
            + "3033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d6974"
            + "6564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f70"
            + "6d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130"
            + "3131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f06"
            + "0355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a6865"
            + "6e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365"
            + "6172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06"
            + "092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0"
            + "d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203"
            + "010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5"
            + "f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f"
            + "6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}

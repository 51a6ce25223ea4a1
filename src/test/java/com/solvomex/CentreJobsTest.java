/*
 * Drives the SDK's player screens and the float window over the game on the apps against the
 * platform server, asserting on texts, toasts, loaded web URLs and the activities each tap starts.
 * Most tests launch shendu, run it to the game and log in a new account through AppRun. Each step
 * takes the screen AppRun.next returns and acts on its decor view by resource names. The field
 * main keeps the game screen so later steps can reach the float window drawn into it. Tests set
 * server switches such as noticeFlag or updateFlag directly, and @After resets the server.
 */
package com.solvomex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavex.core.activity.BindCenterActivity;
import com.rensavex.core.activity.BindPhoneActivity;
import com.rensavex.core.activity.ChangePswActivity;
import com.rensavex.core.activity.CommonWebActivity;
import com.rensavex.core.activity.HelpActivity;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.activity.NoticeActivity;
import com.rensavex.core.activity.PayCenterActivity;
import com.rensavex.core.activity.QueryVoucherActivity;
import com.rensavex.core.activity.RedPacketActivity;
import com.rensavex.core.activity.RedPacketConfirmActivity;
import com.rensavex.core.activity.RedPacketRecordActivity;
import com.rensavex.core.activity.UpdateActivity;
import com.rensavex.core.activity.UserCenterActivity;
import com.rensavex.core.facade.SdkFacade;
import com.rensavex.open.RedPacketConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 (user centre and float window), 9 (notices, messages), 10 (app update), 11 (red packets). */
@RunWith(RobolectricTestRunner.class)
public class CentreJobsTest {

    /**
     * Set by each test that launches the app, directly or through startAndLogin; the float
     * window's entries are searched in its decor view.
     */
    private Activity main;

    /**
     * Runs before each test, so every launch below finds the servers answering.
     */
    @Before
    public void freshDevice() throws Exception {
        AppRun.startServers();
    }

    /**
     * Resets the platform server after each test, since tests set its static switches such as
     * noticeFlag, updateFlag and redPacketEnabled directly.
     */
    @After
    public void resetServer() {
        PlatformServer.reset();
    }

    /**
     * One long walk through the user centre: the float menu, a password change, a phone bind with
     * a wrong code and then the right one, an unbind, a pay order that leaves a voucher and an
     * unpaid record, then messages and help. Each step depends on the account state the step
     * before left.
     */
    @Test
    public void userCentreAndFloatWindow() throws Exception {
        String name = startAndLogin();
        // The float window lives in the game screen's own decor view, so it is searched there
        // rather than in a new activity.
        View game = main.getWindow().getDecorView();
        tapText(game, "菜单");
        // texts joins the view texts, each followed by a newline, so this checks that the opened
        // menu lists its five entries in this order after the menu label.
        assertTrue(AppRun.texts(game).contains("菜单\n账号\n消息\n礼包\n卡券\n帮助\n"));
        tapText(game, "账号");
        ActivityController<UserCenterActivity> centre = AppRun.next(UserCenterActivity.class);
        View account = centre.get().getWindow().getDecorView();
        // A freshly registered account has no phone yet, which the bind steps below change.
        assertTrue(AppRun.texts(account).contains("账号: " + name + "\n未绑定手机"));

        // change password
        AppRun.click(account, "my_change_psw_btn");
        Activity change = AppRun.next(ChangePswActivity.class).get();
        View form = change.getWindow().getDecorView();
        // The old password is the one switchAndLogin also uses for accounts made by
        // loginNewAccount.
        AppRun.type(form, "my_old_et", "secret01");
        AppRun.type(form, "my_new_et", "secret02");
        AppRun.type(form, "my_confirm_et", "secret02");
        AppRun.click(form, "my_submit_btn");
        // runUntil returns true once the condition holds within the given milliseconds; the change
        // needs a server round trip.
        assertTrue(AppRun.runUntil(AppRun.toastIs("密码修改成功"), 10000));
        // A successful change closes the form.
        assertTrue(change.isFinishing());

        // bind centre -> bind phone, first with a wrong SMS code
        AppRun.click(account, "my_bind_btn");
        // While no phone is bound, the bind centre's own bind button leads on to the phone form.
        AppRun.click(AppRun.next(BindCenterActivity.class).get().getWindow().getDecorView(), "my_bind_btn");
        Activity bind = AppRun.next(BindPhoneActivity.class).get();
        form = bind.getWindow().getDecorView();
        AppRun.type(form, "my_phone_et", "13800000007");
        AppRun.click(form, "my_code_btn");
        // The toast masks the number and keeps its first four and last four digits.
        assertTrue(AppRun.runUntil(AppRun.toastIs("验证码已发送至 1380***0007"), 10000));
        // wrong yields a six-digit code that differs from the one the server issued, so this first
        // submit must fail.
        AppRun.type(form, "my_code_et", wrong(PlatformServer.smsCode("13800000007")));
        AppRun.click(form, "my_submit_btn");
        assertTrue(AppRun.runUntil(AppRun.toastIs("验证码错误"), 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the submit button's pause after a failure
        AppRun.type(form, "my_code_et", PlatformServer.smsCode("13800000007"));
        AppRun.click(form, "my_submit_btn");
        assertTrue(AppRun.runUntil(AppRun.toastIs("手机绑定成功"), 10000));
        assertTrue(bind.isFinishing());
        // Pausing and resuming the centre makes it show the current account texts, with the bound
        // phone masked as 138****0007.
        centre.pause().resume();
        assertTrue(AppRun.texts(account).contains("绑定手机: 138****0007\n"));

        // bind centre again: bound, unbind with a code sent to that phone
        AppRun.click(account, "my_bind_btn");
        // Opened again with a phone bound, the bind centre shows the masked phone and a code form
        // for unbinding.
        View bound = AppRun.next(BindCenterActivity.class).get().getWindow().getDecorView();
        assertTrue(AppRun.texts(bound).contains("绑定手机: 138****0007"));
        AppRun.click(bound, "my_code_btn");
        AppRun.runUntil(AppRun.toastIs("验证码已发送至 1380***0007"), 10000);
        AppRun.type(bound, "my_code_et", PlatformServer.smsCode("13800000007"));
        AppRun.click(bound, "my_submit_btn");
        assertTrue(AppRun.runUntil(AppRun.toastIs("手机已解绑"), 10000));
        centre.pause().resume();
        assertTrue(AppRun.texts(account).contains("未绑定手机"));

        // vouchers and pay records (one unpaid order)
        AppRun.gameCalls("pay", "{\"price\":6,\"serverId\":\"s1\",\"productName\":\"60元宝\",\"productNumber\":1,\"order\":\"g-7\"}");
        View pay = AppRun.next(PayCenterActivity.class).get().getWindow().getDecorView();
        // The new account holds one voucher, and the pay centre offers it.
        AppRun.waitText(pay, "有 1 张代金券可用");
        AppRun.click(pay, "my_submit_btn");
        // Submitting opens a web payment page that is never paid, so the record below still reads
        // 6.00 and in progress.
        AppRun.waitForActivity(CommonWebActivity.class);
        AppRun.click(account, "my_query_btn");
        View query = AppRun.next(QueryVoucherActivity.class).get().getWindow().getDecorView();
        // The unpaid order did not use the voucher, so one worth 1 is still usable.
        AppRun.waitText(query, "可用代金券 1 张, 共 1元\n新手代金券\n有效期至 2099-12-31\n1元\n可使用");
        AppRun.click(query, "my_record_btn");
        AppRun.waitText(query, "6.00元\n处理中");
        // The record shows the order number the platform server issued for this pay call.
        assertTrue(AppRun.texts(query).contains(PlatformServer.lastOrderNum()));

        // messages and help: the user centre's tabs and the float's help
        AppRun.click(account, "my_title_bar_right_iv");
        tapText(game, "菜单");
        tapText(game, "消息");
        Activity messages = AppRun.next(UserCenterActivity.class).get();
        // Messages open as another user centre screen whose web view loads the message page with
        // query parameters.
        assertTrue(pageUrl(messages).startsWith(PlatformServer.WEB + "/msg?"));
        tapText(game, "菜单");
        tapText(game, "帮助");
        assertTrue(pageUrl(AppRun.next(HelpActivity.class).get()).startsWith(PlatformServer.WEB + "/help?userinfo="));
        assertEquals("LoginCallback once, binding a phone does not log in again", 1, AppRun.sent("LoginCallback").size());
    }

    /**
     * Checks three things in turn. A notice at init holds back the game until it is closed. A new
     * account's welcome message shows at login. Later unread messages mark the float ball until
     * the float is opened.
     */
    @Test
    public void noticesAndUnreadMessages() throws Exception {
        // Flag values as used here: 1 shows the notice at init and 2 at login, see
        // loginNoticeRules.
        PlatformServer.noticeFlag = 1; // at init
        main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        ActivityController<NoticeActivity> notice = AppRun.next(NoticeActivity.class);
        assertTrue(AppRun.texts(notice.get().getWindow().getDecorView()).startsWith("系统公告\n"));
        assertEquals(PlatformServer.WEB + "/notice", pageUrl(notice.get()));
        assertFalse(AppRun.gameUp()); // init waits for the notice
        // close also drives the notice to destroyed, so init can go on.
        close(notice);
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());

        // a new account's welcome message pops up at login and is read
        String name = AppRun.loginNewAccount("centre");
        assertEquals(PlatformServer.WEB + "/msg?welcome", pageUrl(AppRun.next(NoticeActivity.class).get()));
        View ball = findText(main.getWindow().getDecorView(), "菜单");
        // The welcome message has been shown and nothing else is unread, so the ball must lose its
        // mark within ten seconds.
        assertTrue(AppRun.runUntil(markedIs(ball, false), 10000));

        // two new messages: the next login shows the first, one stays unread and the float is marked
        PlatformServer.addMessage(name, PlatformServer.WEB + "/msg?news1");
        PlatformServer.addMessage(name, PlatformServer.WEB + "/msg?news2");
        // switchAndLogin only submits the form; the message screen and the second LoginCallback
        // arrive afterwards.
        switchAndLogin(name);
        assertEquals(PlatformServer.WEB + "/msg?news1", pageUrl(AppRun.next(NoticeActivity.class).get()));
        // waitSent waits until LoginCallback has been sent twice in all, counting the first login.
        assertEquals(2, AppRun.waitSent("LoginCallback", 2).size());
        ball = findText(main.getWindow().getDecorView(), "菜单");
        // news2 is still unread after news1 opened, so the ball gains the mark.
        assertTrue(AppRun.runUntil(markedIs(ball, true), 10000));
        // A condition that never holds turns runUntil into a plain 1.5 second wait, so a late
        // unread count has time to arrive before the mark is checked again.
        AppRun.runUntil(falseFor(), 1500); // the count after news1 was read
        assertTrue(marked(ball));
        tapText(main.getWindow().getDecorView(), "菜单"); // opening the float clears the mark
        assertFalse(marked(ball));
    }

    /** Login notice: not for a newly registered account, waits to be closed, at most showNoticeCount (1) times. */
    @Test
    public void loginNoticeRules() throws Exception {
        PlatformServer.noticeFlag = 2; // at login
        main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        AppRun.runToGame(main);
        String name = AppRun.loginNewAccount("centre");
        // What opens here is the message page, not /notice, because the account was just
        // registered.
        assertTrue(pageUrl(AppRun.next(NoticeActivity.class).get()).startsWith(PlatformServer.WEB + "/msg?")); // no notice

        switchAndLogin(name);
        ActivityController<NoticeActivity> notice = AppRun.next(NoticeActivity.class);
        assertEquals(PlatformServer.WEB + "/notice", pageUrl(notice.get()));
        // Waits one second with nothing to hold; had the login not waited for the notice, its
        // callback would have been sent by now.
        AppRun.runUntil(falseFor(), 1000);
        assertEquals(1, AppRun.sent("LoginCallback").size()); // the login waits for the notice
        close(notice);
        // Closing the notice lets the held login finish and send its second callback.
        assertEquals(2, AppRun.waitSent("LoginCallback", 2).size());

        switchAndLogin(name);
        assertEquals(3, AppRun.waitSent("LoginCallback", 3).size()); // shown once already: no notice
        // No further activity was started, so no notice opened on the third login.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void appUpdate() throws Exception {
        // The test only compares this file's length with the size shown, the download and the
        // install target.
        byte[] apk = Files.readAllBytes(new File("target/resources.ap_").toPath()); // a package of this app
        PlatformServer.updatePackage = apk;
        PlatformServer.updateFlag = 2; // optional
        main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        UpdateActivity update = AppRun.next(UpdateActivity.class).get();
        View root = update.getWindow().getDecorView();
        // The size shown is the byte count divided by 1048576 with one decimal; for example,
        // 2621440 bytes show as 2.5MB.
        assertTrue(AppRun.texts(root).contains("发现新版本\n安装包大小: " + String.format("%.1f", apk.length / 1048576f) + "MB\n稍后更新\n立即安装"));
        // The update screen gets the downloaded file's path in its path extra, and the full
        // download is already there when the screen opens.
        File downloaded = new File(update.getIntent().getStringExtra("path"));
        assertEquals(apk.length, downloaded.length());

        // With the download gone, the install button finds no package, which leads to the dialog
        // below.
        assertTrue(downloaded.delete()); // gone before the player installs it
        AppRun.click(root, "my_right_btn");
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("安装包不存在, 请重新下载"));
        AppRun.clickPositive(AppRun.dialog());
        // After the dialog is confirmed, the right button offers to update, that is, to download
        // again, instead of to install.
        assertTrue(AppRun.texts(root).endsWith("稍后更新\n立即更新\n"));
        AppRun.click(root, "my_right_btn");
        AppRun.click(AppRun.dialog().getWindow().getDecorView(), "my_submit_btn"); // 下载并安装
        Intent install = null;
        // Polls up to 100 times at 100 ms each, about ten seconds, for the install intent that
        // follows the new download.
        for (int i = 0; i < 100 && install == null; i++) {
            AppRun.runUntil(falseFor(), 100);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent's data points at the new download, which must be at full length.
        assertEquals(apk.length, new File(install.getData().getPath()).length());
        // The screen stays open while the installer runs; the package-added broadcast for this app
        // then closes it.
        assertFalse(update.isFinishing());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.solvomex.shendu.ewan")));
        assertTrue(AppRun.runUntil(finishing(update), 5000));
    }

    @Test
    public void forcedUpdateCannotBeLeft() throws Exception {
        PlatformServer.updateFlag = 1;
        AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        UpdateActivity update = AppRun.next(UpdateActivity.class).get();
        assertTrue(AppRun.texts(update.getWindow().getDecorView()).endsWith("退出游戏\n立即安装\n"));
        // A forced update ignores back, leaving only exit or install.
        update.onBackPressed();
        assertFalse(update.isFinishing());
    }

    @Test
    public void optionalUpdateCanBePutOff() throws Exception {
        PlatformServer.updateFlag = 2;
        main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        UpdateActivity update = AppRun.next(UpdateActivity.class).get();
        update.onBackPressed(); // as 稍后更新: init goes on to the game
        assertTrue(update.isFinishing());
        AppRun.runToGame(main);
        assertTrue(AppRun.gameUp());
    }

    @Test
    public void redPackets() throws Exception {
        PlatformServer.redPacketEnabled = true;
        String name = startAndLogin();
        // The role fields say who withdraws; redPacketGate shows which of them are required.
        RedPacketConfig role = new RedPacketConfig();
        role.setCpOpenId("open-r1");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        SdkFacade.getInstance().showRedPackets(main, role);
        RedPacketActivity packets = AppRun.next(RedPacketActivity.class).get();
        View root = packets.getWindow().getDecorView();
        AppRun.waitText(root, "可提现金额: 6.00元");
        assertTrue(AppRun.texts(root).contains("1.00\n登录红包\n5.00\n等级红包\n"));

        AppRun.click(root, "my_submit_btn"); // none chosen yet
        assertEquals("请先选择要提现的红包\n确定\n", AppRun.texts(AppRun.dialog().getWindow().getDecorView()));
        AppRun.clickPositive(AppRun.dialog());
        ((GridView) AppRun.view(root, "my_list_view")).performItemClick(null, 0, 0);
        AppRun.click(root, "my_submit_btn");
        // withdrawing asks to bind a phone first (skippable here), then to confirm the Alipay account
        AppRun.click(AppRun.next(BindPhoneActivity.class).get().getWindow().getDecorView(), "my_title_bar_right_tv");
        ActivityController<RedPacketConfirmActivity> confirm = AppRun.next(RedPacketConfirmActivity.class);
        View form = confirm.get().getWindow().getDecorView();
        AppRun.type(form, "my_account_et", "player@example.com");
        AppRun.type(form, "my_name_et", "张三");
        AppRun.click(form, "my_submit_btn");
        // A successful submit finishes the confirm screen with a result.
        assertTrue(AppRun.runUntil(finishing(confirm.get()), 10000));
        // Robolectric does not deliver activity results on its own, so the confirm screen's result
        // is handed to the packets screen, which then shows its confirmation dialog.
        shadowOf(packets).receiveResult(confirm.getIntent(), shadowOf(confirm.get()).getResultCode(),
                shadowOf(confirm.get()).getResultIntent());
        assertEquals("提现申请已提交\n确定\n", AppRun.texts(AppRun.dialog().getWindow().getDecorView()));
        AppRun.clickPositive(AppRun.dialog());
        // 6.00 − 1.00 = 5.00, and the login packet is gone from the list.
        AppRun.waitText(root, "可提现金额: 5.00元");
        assertFalse(AppRun.texts(root).contains("登录红包"));

        // Ten more records plus the withdrawal make eleven; addRecord reports whether the server
        // took each one.
        for (int i = 1; i <= 10; i++) {
            assertTrue(PlatformServer.addRecord(name, "往期红包" + i));
        }
        AppRun.click(root, "my_record_btn");
        RedPacketRecordActivity recordScreen = AppRun.next(RedPacketRecordActivity.class).get();
        View records = recordScreen.getWindow().getDecorView();
        AppRun.waitText(records, "登录红包");
        assertTrue(AppRun.texts(records).contains("1.00"));
        assertTrue(AppRun.texts(records).contains("审核中"));
        // the list's end asks for the next page: the last page's record is added too
        final ListView list = AppRun.view(records, "my_list_view");
        // onLoadMore is called directly in place of scrolling to the list's end.
        recordScreen.onLoadMore();
        // Footer views are not records, so 11 counts only the records from both pages.
        assertTrue(AppRun.runUntil(() -> list.getCount() - list.getFooterViewsCount() == 11, 10000));
    }

    /** Red packets open only for a logged-in player with a server and role. */
    @Test
    public void redPacketGate() throws Exception {
        PlatformServer.redPacketEnabled = true;
        main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        AppRun.runToGame(main);
        RedPacketConfig role = new RedPacketConfig();
        role.setCpOpenId("open-r1");
        role.setServerId("s1");
        SdkFacade.getInstance().showRedPackets(main, role);
        // Before login, the SDK only shows a toast and starts no screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        AppRun.loginNewAccount("centre");
        SdkFacade.getInstance().showRedPackets(main, role); // no role id
        // The expected text is looked up by resource name, so it matches the app's own string
        // resource.
        assertEquals(main.getString(main.getResources().getIdentifier("my_error_no_server_or_role", "string",
                main.getPackageName())), ShadowToast.getTextOfLatestToast());
        role.setRoleId("r1");
        SdkFacade.getInstance().showRedPackets(main, role);
        // With server and role id both set, the packets screen starts.
        AppRun.next(RedPacketActivity.class);
    }

    // ---- helpers ----

    /** Starts shendu to the game and logs in from the game with a freshly registered account. */
    private String startAndLogin() throws Exception {
        // Keeps the launched screen in main for the helpers that search its float window.
        main = AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class);
        AppRun.runToGame(main);
        return AppRun.loginNewAccount("centre");
    }

    /** Switches account from the game and logs in again with the account on the SDK's login page. */
    private static void switchAndLogin(String name) throws Exception {
        AppRun.gameCalls("switchAccount", "");
        // switchAccount answers the game with an empty string; login then opens the SDK's login
        // form.
        assertEquals("", AppRun.sentToGame("switchAccount"));
        AppRun.gameCalls("login", "");
        // waitForActivity returns the started login screen, whose form is filled by resource
        // names.
        View form = AppRun.waitForActivity(LoginActivity.class).getWindow().getDecorView();
        AppRun.type(form, "my_account_et", name);
        AppRun.type(form, "my_password_et", "secret01");
        AppRun.click(form, "my_submit_btn");
    }

    /** Presses the view showing the text (the float window's entries have no ids). */
    private static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // Idling the main looper for a second before the click runs pending and delayed posts;
        // idling again afterwards runs what the click posted, so the caller sees its effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, returning null
     * when none does; contentEquals also works when the view's text is not a String.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The URL the screen's web view was asked to load. */
    private static String pageUrl(Activity activity) {
        // Each web screen here uses the id my_web_view; the shadow records the last URL passed to
        // load.
        WebView web = AppRun.view(activity.getWindow().getDecorView(), "my_web_view");
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Closes a notice screen with its close button, as the system then destroys it. */
    private static void close(ActivityController<NoticeActivity> notice) {
        AppRun.click(notice.get().getWindow().getDecorView(), "my_title_bar_right_iv");
        assertTrue(notice.get().isFinishing());
        notice.pause().stop().destroy();
    }

    /** Whether the float ball shows the unread mark. */
    private static boolean marked(View ball) {
        // The mark is a background drawable, so comparing its resource id tells a marked ball from
        // a plain one.
        int mark = ball.getResources().getIdentifier("my_float_main_mark", "drawable", ball.getContext().getPackageName());
        return shadowOf(ball.getBackground()).getCreatedFromResId() == mark;
    }

    /**
     * Condition for runUntil that holds once the ball's mark state equals mark.
     */
    private static Callable<Boolean> markedIs(final View ball, final boolean mark) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return marked(ball) == mark;
            }
        };
    }

    /**
     * Condition for runUntil that holds once the activity is finishing.
     */
    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * Never holds, so runUntil only lets time pass for its full limit.
     */
    private static Callable<Boolean> falseFor() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        };
    }

    /**
     * Returns 000001 when code is 000000 and 000000 otherwise, so the result never matches code.
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "000001" : "000000";
    }
}

package com.solvomex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rensavex.core.activity.CommonWebActivity;
import com.rensavex.core.activity.PayCenterActivity;
import com.rensavex.core.activity.RegisterActivity;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.util.ClickUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 (pay from the game, shendu) and 6 (role data, axwz), and the voucher rules of the pay centre. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private static int accounts;

    @Before
    public void freshDevice() throws Exception {
        AppRun.startServers();
        // The SDK keeps its state, saved data and last press time in statics that outlive one test's app,
        // and the engine stand-in its last game (AppRun.runToGame would take that one as this app's game).
        setStatic(EgretNativeAndroid.class, "current", null);
        setStatic(SdkManager.class, "instance", null);
        setStatic(DataManager.class, "instance", null);
        setStatic(PreferenceHelper.class, "instance", null);
        setStatic(ClickUtil.class, "lastClickTime", -500L);
    }

    @After
    public void resetServer() {
        PlatformServer.reset();
    }

    @Test
    public void payFromGame() throws Exception {
        AppRun.runToGame(AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class));
        AppRun.gameCalls("pay", item(6, "60元宝", "g-1")); // before login: refused
        assertEquals("[1]", waitSent("PayCallback", 1).toString());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();

        // item 1 with the new account's voucher; the order stays unpaid and the player leaves
        AppRun.gameCalls("pay", item(6, "60元宝", "g-1"));
        ActivityController<PayCenterActivity> centre = next(PayCenterActivity.class);
        View root = centre.get().getWindow().getDecorView();
        waitText(root, "有 1 张代金券可用");
        assertTrue(AppRun.texts(root).contains("商品: 60元宝\n支付金额: 6元\n"));
        assertTrue(AppRun.texts(root).contains("微信支付\n支付宝\n确认支付 6元"));
        Dialog vouchers = openVouchers(root);
        pickVoucher(vouchers);
        AppRun.click(vouchers.getWindow().getDecorView(), "my_submit_btn");
        assertTrue(AppRun.texts(root).contains("已选 新手代金券, 抵扣 1元"));
        AppRun.click(root, "my_submit_btn");
        assertTrue(cashierUrl().contains("paybill=500&paytype=1"));
        centre.pause().resume(); // back from the cashier
        assertTrue(AppRun.runUntil(toastIs("订单未支付"), 10000));
        centre.get().onBackPressed();
        AppRun.clickPositive(AppRun.dialog()); // 确定离开
        assertEquals("[1, 2]", waitSent("PayCallback", 2).toString());

        // item 2, other amount and pay type, without a voucher; paid by the test's own call
        AppRun.gameCalls("pay", item(30, "300元宝", "g-2"));
        centre = next(PayCenterActivity.class);
        root = centre.get().getWindow().getDecorView();
        waitText(root, "确认支付 30元");
        ((ListView) AppRun.view(root, "my_list_view")).performItemClick(null, 1, 1);
        AppRun.click(root, "my_submit_btn");
        assertTrue(cashierUrl().contains("paybill=3000&paytype=2"));
        assertTrue(PlatformServer.markOrderPaid(PlatformServer.lastOrderNum()));
        centre.pause().resume();
        assertEquals("[1, 2, 0]", waitSent("PayCallback", 3).toString());
    }

    @Test
    public void roleDataReachesTheServer() throws Exception {
        AppRun.runToGame(AppRun.launch(com.solvomex.axwz.dianyougdt0.MainActivity.class));
        AppRun.gameCalls("collectData", role(1, "1")); // before login: dropped
        login();
        AppRun.gameCalls("collectData", role(2, "1"));
        AppRun.gameCalls("collectData", role(3, "12"));
        final String entered = "120029 dataflag=2 serverid=s1 rolename=勇者 level=1 extend=vip0";
        final String levelled = "120029 dataflag=3 serverid=s1 rolename=勇者 level=12 extend=vip0";
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlatformServer.reports().contains(levelled);
            }
        }, 10000);
        List<String> roles = new ArrayList<>();
        for (String report : PlatformServer.reports()) {
            if (report.startsWith("120029")) {
                roles.add(report);
            }
        }
        assertEquals("[" + entered + ", " + levelled + "]", roles.toString());
    }

    /** Pay-directly: a voucher whose balance covers the price; picking it again or closing the list undoes it. */
    @Test
    public void voucherCoveringThePricePaysDirectly() throws Exception {
        AppRun.runToGame(AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class));
        login();
        AppRun.gameCalls("pay", item(1, "10元宝", "g-3"));
        View root = next(PayCenterActivity.class).get().getWindow().getDecorView();
        waitText(root, "有 1 张代金券可用");

        Dialog vouchers = openVouchers(root);
        View list = vouchers.getWindow().getDecorView();
        pickVoucher(vouchers);
        assertTrue(AppRun.texts(list).contains("已为您节省 1元\n直接支付"));
        pickVoucher(vouchers); // the same one again: no voucher
        assertTrue(AppRun.texts(list).contains("已为您节省 0元\n确定"));
        pickVoucher(vouchers);
        AppRun.click(list, "my_title_bar_right_iv"); // close: the choice made before opening stays
        assertTrue(AppRun.texts(root).contains("有 1 张代金券可用"));
        assertTrue(AppRun.texts(root).contains("确认支付 1元"));

        vouchers = openVouchers(root);
        pickVoucher(vouchers);
        AppRun.click(vouchers.getWindow().getDecorView(), "my_submit_btn"); // 直接支付: ordered at once
        assertTrue(AppRun.texts(root).contains("确认支付 0元"));
        assertTrue(cashierUrl().contains("paybill=0&"));
    }

    private void login() throws Exception {
        AppRun.gameCalls("login", "");
        View form = AppRun.waitForActivity(RegisterActivity.class).getWindow().getDecorView();
        AppRun.type(form, "my_account_et", "payer" + (++accounts) + "x" + System.nanoTime() % 100000);
        AppRun.type(form, "my_password_et", "secret01");
        AppRun.click(form, "my_submit_btn");
        assertTrue(AppRun.sentToGame("LoginCallback").contains("\"status\":1"));
    }

    private static String item(int price, String product, String order) {
        return "{\"price\":" + price + ",\"serverId\":\"s1\",\"productName\":\"" + product
                + "\",\"productNumber\":1,\"order\":\"" + order + "\"}";
    }

    private static String role(int dataType, String level) {
        return "{\"dataType\":" + dataType + ",\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleId\":\"r1\","
                + "\"roleName\":\"勇者\",\"roleLevel\":\"" + level + "\",\"extend\":\"vip0\"}";
    }

    private static Dialog openVouchers(View centre) {
        AppRun.click(centre, "my_more_voucher_btn");
        return AppRun.dialog();
    }

    private static void pickVoucher(Dialog vouchers) {
        ((ListView) AppRun.view(vouchers.getWindow().getDecorView(), "my_list_view")).performItemClick(null, 0, 0);
    }

    /** The cashier page the pay centre opened for the order just created. */
    private static String cashierUrl() throws Exception {
        Activity cashier = AppRun.waitForActivity(CommonWebActivity.class);
        return cashier.getIntent().getStringExtra(CommonWebActivity.KEY_URL);
    }

    /** Runs until the app starts an activity of the type, then creates it keeping its controller. */
    private static <T extends Activity> ActivityController<T> next(Class<T> type) throws Exception {
        final Intent[] found = new Intent[1];
        final String name = type.getName();
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(name)) {
                    found[0] = intent;
                }
                return found[0] != null;
            }
        }, 20000);
        assertFalse(type.getSimpleName() + " not started", found[0] == null);
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** The messages sent to the game under name, once there are count of them. */
    private static List<String> waitSent(final String name, final int count) throws Exception {
        final List<String> sent = new ArrayList<>();
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                sent.clear();
                for (String[] call : EgretNativeAndroid.current().getCalls()) {
                    if (call[0].equals(name)) {
                        sent.add(call[1]);
                    }
                }
                return sent.size() >= count;
            }
        }, 20000);
        return sent;
    }

    private static void waitText(final View root, final String text) throws Exception {
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(root).contains(text);
            }
        }, 10000);
        assertTrue(AppRun.texts(root), AppRun.texts(root).contains(text));
    }

    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

/*
 * Robolectric tests that drive the shendu and axwz games through AppRun. Each test launches a
 * MainActivity, runs it to the game and plays the game's side with gameCalls, passing JSON built
 * by item or role. It then checks the pay centre's texts, the cashier URL given to
 * CommonWebActivity, the PayCallback values sent back and what PlatformServer recorded. Setup
 * starts the servers and teardown resets PlatformServer, so each test begins with no accounts,
 * orders or reports.
 */
package com.solvomex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.rensavex.core.activity.CommonWebActivity;
import com.rensavex.core.activity.PayCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 5 (pay from the game, shendu) and 6 (role data, axwz), and the voucher rules of the pay centre. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Before
    public void freshDevice() throws Exception {
        AppRun.startServers();
    }

    @After
    public void resetServer() {
        // Every test registers the same username "payer", and PlatformServer refuses to register
        // an existing name, so the accounts must be cleared between tests.
        PlatformServer.reset();
    }

    @Test
    public void payFromGame() throws Exception {
        AppRun.runToGame(AppRun.launch(com.solvomex.shendu.ewan.MainActivity.class));
        AppRun.gameCalls("pay", item(6, "60元宝", "g-1")); // before login: refused
        // PayCallback values accumulate over the test: 1 for this refused call, 2 after the unpaid
        // order is left, and 0 once an order is paid.
        assertEquals("[1]", AppRun.waitSent("PayCallback", 1).toString());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        AppRun.loginNewAccount("payer");

        // item 1 with the new account's voucher; the order stays unpaid and the player leaves
        AppRun.gameCalls("pay", item(6, "60元宝", "g-1"));
        ActivityController<PayCenterActivity> centre = AppRun.next(PayCenterActivity.class);
        View root = centre.get().getWindow().getDecorView();
        // A fresh account owns one voucher of type 0 with bill and balance 1, and its 1 元 minimum
        // fits a 6 元 item, so exactly one is offered.
        AppRun.waitText(root, "有 1 张代金券可用");
        assertTrue(AppRun.texts(root).contains("商品: 60元宝\n支付金额: 6元\n"));
        assertTrue(AppRun.texts(root).contains("微信支付\n支付宝\n确认支付 6元"));
        Dialog vouchers = openVouchers(root);
        pickVoucher(vouchers);
        AppRun.click(vouchers.getWindow().getDecorView(), "my_submit_btn");
        assertTrue(AppRun.texts(root).contains("已选 新手代金券, 抵扣 1元"));
        AppRun.click(root, "my_submit_btn");
        // paybill is in cents: 6 元 minus the 1 元 voucher is 5 元, which gives 500. Pay type 1 is
        // 微信支付, the first entry in the pay list.
        assertTrue(cashierUrl().contains("paybill=500&paytype=1"));
        centre.pause().resume(); // back from the cashier
        // For an order that is not paid, PlatformServer's order check answers with the errmsg
        // "订单未支付", and the test waits for that text as a toast.
        assertTrue(AppRun.runUntil(AppRun.toastIs("订单未支付"), 10000));
        centre.get().onBackPressed();
        AppRun.clickPositive(AppRun.dialog()); // 确定离开
        assertEquals("[1, 2]", AppRun.waitSent("PayCallback", 2).toString());

        // item 2, other amount and pay type, without a voucher; paid by the test's own call
        AppRun.gameCalls("pay", item(30, "300元宝", "g-2"));
        centre = AppRun.next(PayCenterActivity.class);
        root = centre.get().getWindow().getDecorView();
        AppRun.waitText(root, "确认支付 30元");
        ((ListView) AppRun.view(root, "my_list_view")).performItemClick(null, 1, 1);
        AppRun.click(root, "my_submit_btn");
        // 30 元 with no voucher gives 3000 cents.
        assertTrue(cashierUrl().contains("paybill=3000&paytype=2"));
        // The order is marked paid before the resume, so the check made on return finds it paid
        // and 0 is sent.
        assertTrue(PlatformServer.markOrderPaid(PlatformServer.lastOrderNum()));
        centre.pause().resume();
        assertEquals("[1, 2, 0]", AppRun.waitSent("PayCallback", 3).toString());
    }

    @Test
    public void roleDataReachesTheServer() throws Exception {
        AppRun.runToGame(AppRun.launch(com.solvomex.axwz.dianyougdt0.MainActivity.class));
        // This call is made before login and must leave no 120029 report; the final assert on
        // exactly two role reports proves it.
        AppRun.gameCalls("collectData", role(1, "1")); // before login: dropped
        AppRun.loginNewAccount("payer");
        AppRun.gameCalls("collectData", role(2, "1"));
        AppRun.gameCalls("collectData", role(3, "12"));
        // A report string holds only the keys that are present, in report()'s fixed order.
        // dataflag carries dataType and level carries roleLevel.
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
            // Logs, flags and errors share the same report list, so only the role data (120029) is
            // kept for the comparison.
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
        AppRun.loginNewAccount("payer");
        AppRun.gameCalls("pay", item(1, "10元宝", "g-3"));
        View root = AppRun.next(PayCenterActivity.class).get().getWindow().getDecorView();
        AppRun.waitText(root, "有 1 张代金券可用");

        Dialog vouchers = openVouchers(root);
        View list = vouchers.getWindow().getDecorView();
        pickVoucher(vouchers);
        assertTrue(AppRun.texts(list).contains("已为您节省 1元\n直接支付"));
        // Picking the already chosen voucher deselects it: the saving drops to 0 and the button
        // turns back to 确定.
        pickVoucher(vouchers); // the same one again: no voucher
        assertTrue(AppRun.texts(list).contains("已为您节省 0元\n确定"));
        pickVoucher(vouchers);
        // Closing with the title-bar icon discards the picks made inside the dialog, so the centre
        // still shows no voucher chosen and the 1 元 price.
        AppRun.click(list, "my_title_bar_right_iv"); // close: the choice made before opening stays
        assertTrue(AppRun.texts(root).contains("有 1 张代金券可用"));
        assertTrue(AppRun.texts(root).contains("确认支付 1元"));

        vouchers = openVouchers(root);
        pickVoucher(vouchers);
        AppRun.click(vouchers.getWindow().getDecorView(), "my_submit_btn"); // 直接支付: ordered at once
        assertTrue(AppRun.texts(root).contains("确认支付 0元"));
        // The 1 元 voucher covers the whole 1 元 price, so paybill is 0. PlatformServer accepts this
        // because it refuses only negative amounts.
        assertTrue(cashierUrl().contains("paybill=0&"));
    }

    /**
     * The price is in whole 元, and the item is always one unit on server s1.
     */
    private static String item(int price, String product, String order) {
        return "{\"price\":" + price + ",\"serverId\":\"s1\",\"productName\":\"" + product
                + "\",\"productNumber\":1,\"order\":\"" + order + "\"}";
    }

    /**
     * dataType selects the report stage; roleDataReachesTheServer sends 1 before login, and 2 and
     * 3 after it.
     */
    private static String role(int dataType, String level) {
        return "{\"dataType\":" + dataType + ",\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleId\":\"r1\","
                + "\"roleName\":\"勇者\",\"roleLevel\":\"" + level + "\",\"extend\":\"vip0\"}";
    }

    private static Dialog openVouchers(View centre) {
        AppRun.click(centre, "my_more_voucher_btn");
        return AppRun.dialog();
    }

    /**
     * Position 0 is the single voucher a fresh account has, and clicking it toggles the selection.
     */
    private static void pickVoucher(Dialog vouchers) {
        ((ListView) AppRun.view(vouchers.getWindow().getDecorView(), "my_list_view")).performItemClick(null, 0, 0);
    }

    /** The cashier page the pay centre opened for the order just created. */
    private static String cashierUrl() throws Exception {
        // The URL is the one PlatformServer's order protocol returned, so its query carries
        // ordernum, paybill and paytype.
        Activity cashier = AppRun.waitForActivity(CommonWebActivity.class);
        return cashier.getIntent().getStringExtra(CommonWebActivity.KEY_URL);
    }
}

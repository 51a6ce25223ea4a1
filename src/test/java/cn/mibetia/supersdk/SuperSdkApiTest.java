/*
 * Robolectric test that calls each account API and the order parameter filler with sample
 * arguments. It checks which calls reached the native side through the log messages recorded under
 * one tag. All Recorder callbacks share one list, so an empty list at the end shows that no
 * success or error callback fired during the test.
 */
package cn.mibetia.supersdk;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.mibetia.supersdk.account.SdkApi;
import cn.mibetia.supersdk.api.RequestCallback;
import cn.mibetia.supersdk.bean.AccountResult;
import cn.mibetia.supersdk.bean.BalanceInfo;
import cn.mibetia.supersdk.bean.Order;
import cn.mibetia.supersdk.order.OrderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 16: the aggregator's account and order APIs, called as a caller would, run into the packer's native
 * bridge (the JniLib1603089280 stand-in), which runs no body: nothing is answered and no callback comes.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperSdkApiTest {

    @Test
    public void accountAndOrderApisReachTheNativeBridge() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> answers = new ArrayList<>();
        RequestCallback<AccountResult> account = new Recorder<>(answers);
        RequestCallback<Void> done = new Recorder<>(answers);
        RequestCallback<BalanceInfo> balance = new Recorder<>(answers);

        // isSupported must answer false. The remaining calls are still made, because the test
        // checks what they log rather than what they return.
        assertFalse(SdkApi.isSupported(context));
        SdkApi.register(context, "app-key", "app-secret", "{}", account);
        SdkApi.login(context, "app-key", "app-secret", "{}", account);
        SdkApi.bindAccount(context, "app-key", "app-secret", "uid-1", "secret", done);
        SdkApi.queryBalance(context, "app-key", "app-secret", "uid-1", 7, balance);
        // currentUser must be null, since no login ever answers a callback here.
        assertNull(SdkApi.currentUser());
        SdkApi.logout(context, "app-key", "app-secret", "uid-1", done);

        Map<String, String> params = new HashMap<>();
        // fillParams gets an empty map and must leave it empty, so no order parameter is added.
        new OrderApi(context, 1, "order-1", new Recorder<Order>(answers)).fillParams(params);

        // Compares the whole list as its toString text, so the count, order and spelling of every
        // logged entry matter. The expected text holds eight entries, as many as the API calls
        // made above.
        assertEquals("[cZ 799, cV 796, cV 791, cV 792, cV 795, cL 798, cV 797, cV 65]", bridgeCalls().toString());
        assertTrue(params.isEmpty());
        assertTrue(answers.isEmpty());
    }

    /**
     * Collects the message of every item ShadowLog recorded under the tag, in the order they were
     * logged.
     */
    private static List<String> bridgeCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JniLib1603089280")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Keeps whatever comes back. */
    private static final class Recorder<T> implements RequestCallback<T> {
        /**
         * Shared with the test body; each callback adds one line, so the list's size counts the
         * answers received.
         */
        private final List<String> answers;

        Recorder(List<String> answers) {
            this.answers = answers;
        }

        @Override
        public void onSuccess(T result) {
            answers.add("success " + result);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            answers.add("error " + errorCode + " " + errorMessage);
        }
    }
}

/*
 * Robolectric test running activation, registration and login through SdkApi in that order. It
 * waits on each Result before the next step, because every call answers asynchronously. setUp
 * starts the servers and fills the global data the requests read, including the sign key the
 * server accepts.
 */
package com.rensavex.core.api;

import android.content.Context;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.SdkInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlatformServer;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The HTTP API layer against the platform stand-in: activation and init, register, login. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        PlatformServer.install();
        context = RuntimeEnvironment.getApplication();
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        globalData.setVersionInfo(new SdkInfo());
        globalData.setAppId("1001");
        globalData.setSignKey("sign-key-example");
        globalData.setPacketId("2001");
    }

    @Test
    public void registerThenLoginAfterInit() throws Exception {
        Result<InitData> init = new Result<>();
        SdkApi.activateAndInit(context, init);
        assertNotNull(init.await().data);
        assertTrue(init.data.getAccountUrl().startsWith("http://"));

        // Appends nanoTime mod 100000 so reruns are likely to register a new name; for example,
        // nanoTime 123456789 gives player56789.
        String name = "player" + System.nanoTime() % 100000;
        Result<UserData> register = new Result<>();
        SdkApi.registerAccount(context, name, "secret1", false, register);
        assertEquals(name, register.await().data.getUsername());

        Result<UserData> login = new Result<>();
        // Logs in with the name and password just registered; the same name must come back
        // together with a session id.
        SdkApi.login(context, name, "secret1", login);
        assertEquals(name, login.await().data.getUsername());
        assertNotNull(login.data.getSessionId());

        Result<UserData> wrong = new Result<>();
        SdkApi.login(context, name, "wrong", wrong);
        // Any non-200 code counts as failure; only the message text is pinned.
        assertTrue(wrong.await().code != 200);
        assertEquals("账号或密码错误", wrong.message);
    }
}

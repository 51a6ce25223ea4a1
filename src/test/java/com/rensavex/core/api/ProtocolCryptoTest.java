/*
 * Robolectric tests that drive SdkApi against the server PlatformServer installs, using Result to
 * block until each asynchronous callback arrives. setUp fills the global data every request reads
 * (version info, app id, packet id). Each test sets the sign key first, since the key decides
 * whether the server accepts the request. tearDown resets PlatformServer so the next test starts
 * from its initial state.
 */
package com.rensavex.core.api;

import android.content.Context;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.SdkInfo;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlatformServer;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The protocol's encryption through the API layer: requests are encrypted with CryptoUtil, the platform stand-in
 * decrypts them and its encrypted answers (errors too) are decrypted by the API; a request under a wrong key is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolCryptoTest {

    private Context context;
    private GlobalData globalData;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        PlatformServer.install();
        context = RuntimeEnvironment.getApplication();
        globalData = DataManager.getInstance().getGlobalData(context);
        globalData.setVersionInfo(new SdkInfo());
        globalData.setAppId("1001");
        globalData.setPacketId("2001");
    }

    @After
    public void tearDown() {
        PlatformServer.reset();
    }

    @Test
    public void answersAndErrorsComeBackDecrypted() throws Exception {
        globalData.setSignKey("sign-key-example");
        Result<InitData> init = new Result<>();
        SdkApi.activateAndInit(context, init);
        // Init must succeed and answer a protocol key before the verification-code calls below are
        // made.
        assertNotNull(init.await().data.getProtocolKey());

        Result<VerificationCodeData> wrongPhone = new Result<>();
        // The server rejects phone "12345" with code 1001 and a readable message, which only
        // arrives if the encrypted error reply was decrypted.
        SdkApi.getVerificationCode(context, 0, "", "", "12345", 2, wrongPhone);
        assertEquals(1001, wrongPhone.await().code);
        assertEquals("手机号格式不正确", wrongPhone.message);

        Result<VerificationCodeData> code = new Result<>();
        SdkApi.getVerificationCode(context, 0, "", "", "13500006666", 2, code);
        assertEquals(200, code.await().code);
        // PlatformServer keeps the code it issued for the number, which shows the request was read
        // on the server side.
        assertNotNull(PlatformServer.smsCode("13500006666"));
    }

    @Test
    public void requestUnderWrongKeyIsRefused() throws Exception {
        globalData.setSignKey("not-the-sign-key");
        Result<InitData> init = new Result<>();
        SdkApi.activateAndInit(context, init);
        // Under the other sign key, init fails with code 2001 and no data reaches the callback.
        assertEquals(2001, init.await().code);
        assertNull(init.data);
    }
}

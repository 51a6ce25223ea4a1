/*
 * Robolectric test of AccountDatabase persistence. One instance writes and fresh instances read,
 * so the checks cover what reached storage rather than what one object holds in memory. setUp
 * grants write access to external storage and stores init data in the global data before any
 * database is built. clear runs before and after each test, so accounts left by other runs never
 * change the counts.
 */
package com.rensavex.core.facade;

import android.Manifest;
import android.app.Application;

import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local account file: accounts saved are read back by a new reader, newest first, and deleted ones stay gone. */
@RunWith(RobolectricTestRunner.class)
public class AccountDatabaseTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InitData initData = new InitData();
        initData.setContent("account-file-key");
        DataManager.getInstance().getGlobalData(app).setInitData(initData);
        // the reader falls back to the last login kept in the preferences; start without one
        PreferenceHelper.getInstance(app).putString("username", "");
        PreferenceHelper.getInstance(app).putString("password", "");
        clear();
    }

    @After
    public void tearDown() {
        clear();
    }

    /**
     * Reads every stored account and removes each one by username, leaving the store empty.
     */
    private void clear() {
        AccountDatabase database = new AccountDatabase(app);
        for (AccountInfo info : database.getAccounts()) {
            database.removeAccount(info.getUsername());
        }
    }

    @Test
    public void savedAccountsReadBackAndDeletedOnesStayGone() {
        AccountDatabase database = new AccountDatabase(app);
        database.saveAccount(new AccountInfo("alice01", "secret1", "", 1));
        database.saveAccount(new AccountInfo("13800005555", "", "login-token", 2));
        // Saving alice01 again replaces its earlier entry rather than adding one. So two accounts
        // remain, with alice01 first and holding its newer password.
        database.saveAccount(new AccountInfo("alice01", "secret2", "", 1));

        List<AccountInfo> read = new AccountDatabase(app).getAccounts();
        assertEquals(2, read.size());
        assertEquals("alice01", read.get(0).getUsername());
        assertEquals("secret2", read.get(0).getPassword());
        assertEquals("login-token", new AccountDatabase(app).findAccount("13800005555").getToken());

        // Each removal is checked with a new instance, so the deletion must reach storage as well.
        database.removeAccount("13800005555");
        assertNull(new AccountDatabase(app).findAccount("13800005555"));
        database.removeAccount("alice01");
        assertTrue(new AccountDatabase(app).getAccounts().isEmpty());
    }
}

package com.solvomex;

import android.app.Activity;
import android.app.Dialog;

import com.solvomex.shendu.ewan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: each app starts, fetches its base info and initialises the SDK. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void servers() throws Exception {
        AppRun.startServers();
    }

    @Test
    public void shenduStartsToSdkInit() throws Exception {
        assertStartsToSdkInit(com.solvomex.shendu.ewan.MainActivity.class);
    }

    @Test
    public void axwzStartsToSdkInit() throws Exception {
        assertStartsToSdkInit(com.solvomex.axwz.dianyougdt0.MainActivity.class);
    }

    private void assertStartsToSdkInit(Class<? extends Activity> main) throws Exception {
        Activity activity = AppRun.launch(main);
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.dialog() != null;
            }
        }, 30000));
        Dialog dialog = AppRun.dialog();
        assertNotNull(dialog);
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.init_fail_msg)));
    }
}

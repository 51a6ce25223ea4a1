/*
 * Launches each app's main screen once the servers are up and drives it until the game shows. It
 * then checks that the engine loaded a page under the version server's game URL whose name starts
 * with index_.
 */
package com.solvomex;

import android.app.Activity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.VersionServer;

import static org.junit.Assert.assertTrue;

/** Job 1: each app starts, fetches its base info, initialises the SDK, updates its resources and shows the game. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void servers() throws Exception {
        AppRun.startServers();
    }

    @Test
    public void shenduStartsToGame() throws Exception {
        assertStartsToGame(com.solvomex.shendu.ewan.MainActivity.class);
    }

    @Test
    public void axwzStartsToGame() throws Exception {
        assertStartsToGame(com.solvomex.axwz.dianyougdt0.MainActivity.class);
    }

    private void assertStartsToGame(Class<? extends Activity> main) throws Exception {
        AppRun.runToGame(AppRun.launch(main));
        assertTrue(AppRun.gameUp());
        // The loaded page must be one of the game's index pages under the game URL, not just any
        // address.
        assertTrue(EgretNativeAndroid.current().getUrl().startsWith(VersionServer.GAME_URL + "/index_"));
    }
}

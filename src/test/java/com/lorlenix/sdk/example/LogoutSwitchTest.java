/*
 * Logs in through the channel, logs out and checks that no current uid is left. It then switches
 * account with a new result object placed in WySDK's login listener field. The second login must
 * end without failure as another user, whose uid becomes the current one.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.ParamsConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout clears the session; switch account logs in again through the channel. */
@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void logoutThenSwitchAccountLogsInAnew() throws Exception {
        run = new GameRun();
        GameRun.Result<WyUserInfo> first = new GameRun.Result<>();
        WySDK.login(run.activity, first);
        GameRun.await(first::done);
        assertNull(first.fail);
        WySDK.logout(run.activity);
        // Either null or an empty uid counts as logged out.
        assertEquals("", ParamsConfig.sCurrentUid == null ? "" : ParamsConfig.sCurrentUid);
        // the game's listener stays; switch account logs in again as a new channel user
        GameRun.Result<WyUserInfo> second = new GameRun.Result<>();
        // The second login is reported through this field, so a fresh Result keeps it apart from
        // the first.
        WySDK.sCallBackListenerLoginInfo = second;
        WySDK.switchAccount();
        GameRun.await(second::done);
        assertNull(second.fail);
        assertNotEquals(first.value.getUid(), second.value.getUid());
        assertEquals(second.value.getUid(), ParamsConfig.sCurrentUid);
    }
}

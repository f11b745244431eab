package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the app starts from the manifest, then WySDK.init stores the server's configuration. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void initStoresServerConfiguration() throws Exception {
        run = new GameRun();
        assertNull(run.init.fail);
        assertNotNull(run.init.value);
        String login = run.server.url() + "/BaseUrlLogin";
        assertEquals(login, ParamsConfig.BaseUrlLogin);
        assertEquals(login, SharedPrefUtils.getInstance().getString("BaseUrlLogin"));
        assertEquals("test", ParamsConfig.wyServerRunEnv);
        assertEquals(GameRun.GAME_ID, run.server.last("init").getAsJsonObject("app").get("id").getAsString());
    }
}

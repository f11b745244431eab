/*
 * Logs in through WySDK and the channel SDK, then checks three things: the guest-login request the
 * server received, the uid kept in ParamsConfig, and that the register listener got the same user
 * exactly once.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.ParamsConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** WySDK.login goes through the UC login to the platform server and back to the game. */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void channelLoginReachesGameAndRegisterListener() throws Exception {
        run = new GameRun();
        final List<WyUserInfo> registered = new ArrayList<>();
        // Set before login, so the listener sees the account this first login creates.
        WySDK.setRegisterAccountListener(registered::add);
        WyUserInfo user = run.login();
        // type 0 with the channel's session id as the oauth token
        JsonObject oauth = run.server.last("BaseUrlGuestLogin").getAsJsonObject("oauth");
        assertEquals("9game", oauth.get("src").getAsString());
        // Only the token's length, 36 characters, is checked, not its value.
        assertEquals(36, oauth.getAsJsonObject("user").get("token").getAsString().length());
        assertEquals(user.getUid(), ParamsConfig.sCurrentUid);
        // One entry shows that this first channel login counts as a registration.
        assertEquals(1, registered.size());
        assertEquals(user.getUid(), registered.get(0).getUid());
    }
}

/*
 * Runs visitor login through ScreenTest's chooser. After the method is picked, the generated
 * account is shown, and login completes only once the main looper has been advanced past the
 * countdown.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import java.time.Duration;



/** Visitor login: the generated account is shown, then the countdown enters the game. */
@RunWith(RobolectricTestRunner.class)
public class VisitorLoginTest extends ScreenTest {

    @Test
    public void visitorSeesItsAccountThenEntersTheGame() throws Exception {
        open("0", METHODS);
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        screens.click("wy_user_privacy_select_iv");
        screens.chooseMethod("游客");
        // The account field can exist before it is filled, so the test waits for non-empty text.
        GameRun.await(() -> screens.find("xx_account_tv") != null && screens.text("xx_account_tv").length() > 0);
        String account = screens.text("xx_account_tv");
        // The game's callback must not fire while the countdown is still running.
        assertFalse(login.done());
        // Advancing 4 seconds of main-looper time lets the countdown finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        GameRun.await(login::done);
        assertNull(login.fail);
        assertEquals(account, ParamsConfig.sCurrentAccount);
        // The visitor becomes the first entry in the stored login-account list.
        assertEquals(login.value.getUid(), Api.getInstance().getLoginAccountList().get(0).getUid());
    }
}

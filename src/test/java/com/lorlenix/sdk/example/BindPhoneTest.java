/*
 * Registers an account through the chooser while the server's requireMobile flag is on, and checks
 * that login stays unfinished until a phone is bound by SMS code. The code the server issued is
 * read back with smsCode, which lets the test try a wrong code that is refused and then the right
 * one. The bind request must carry the phone and the uid the game finally receives.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The server's "mobile" login action leads to binding a phone before the game gets the login. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest extends ScreenTest {

    @Test
    public void mobileActionAsksForAPhoneThenLoginFinishes() throws Exception {
        open("0", METHODS);
        // Set after open but before any request, so that the registration below is the one
        // answered with the mobile action.
        run.server.requireMobile = true;
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        screens.click("wy_user_privacy_select_iv");
        screens.chooseMethod("账号");
        screens.click("wy_register_account_tv");
        screens.type("wy_account_et", "player_02").type("wy_pwd_et", "secret2").click("wy_register_or_login_btn");
        GameRun.await(() -> screens.find("wy_bind_phone_btn") != null);
        assertFalse(login.done());
        screens.click("wy_bind_phone_btn");
        screens.type("wy_phone_num_et", "13900000000").click("wy_get_verification_code_btn");
        // Waits until the server has recorded a code for this number, which shows the verification
        // request has arrived.
        GameRun.await(() -> run.server.smsCode("13900000000") != null);
        // a wrong code is refused with the server's message
        screens.type("wy_verification_code_et", "000000").click("wy_finish_btn");
        // Awaited, because the server's answer comes back on an io thread before the toast shows.
        GameRun.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.done());
        screens.type("wy_verification_code_et", run.server.smsCode("13900000000")).click("wy_finish_btn");
        GameRun.await(login::done);
        assertNull(login.fail);
        assertEquals("13900000000", run.server.last("BaseUrlBindPhone").get("mobile").getAsString());
        assertEquals(login.value.getUid(), run.server.last("BaseUrlBindPhone").getAsJsonObject("user").get("id").getAsString());
    }
}

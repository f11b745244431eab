package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import com.lorlenix.sdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;





/** The chooser and the account screen refuse what their rules or the server refuse. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginRulesTest extends ScreenTest {

    @Test
    public void accountLoginRefusesWhatTheRulesOrTheServerRefuse() throws Exception {
        open("0", METHODS);
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        // without the agreement ticked the chooser opens nothing
        screens.chooseMethod("账号");
        assertEquals(Utils.getString(Utils.getIdentifier("wy_please_check_agreement", "string")), ShadowToast.getTextOfLatestToast());
        assertNull(screens.find("wy_account_et"));
        screens.click("wy_user_privacy_select_iv");
        Thread.sleep(1000);
        screens.chooseMethod("账号");
        // an account the rule refuses is not sent
        screens.type("wy_account_et", "ab").type("wy_pwd_et", "secret1").click("wy_register_or_login_btn");
        assertEquals(Utils.getString(Utils.getIdentifier("wy_input_right_account", "string")), ShadowToast.getTextOfLatestToast());
        screens.type("wy_account_et", "player_01").type("wy_pwd_et", "123").click("wy_register_or_login_btn");
        assertEquals(Utils.getString(Utils.getIdentifier("wy_pwd_length", "string")), ShadowToast.getTextOfLatestToast());
        // a wrong password: the server's message is shown and the screen comes back
        screens.type("wy_pwd_et", "secret1").click("wy_register_or_login_btn");
        GameRun.await(() -> screens.find("wy_account_et") != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("player_01", run.server.last("BaseUrlLogin").get("username").getAsString());
        assertNull(run.server.last("BaseUrlRegister"));
        assertFalse(login.done());
    }
}

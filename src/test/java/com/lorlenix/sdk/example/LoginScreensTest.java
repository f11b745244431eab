/*
 * Opens the login chooser through ScreenTest, recreates the game's activity and waits for the
 * chooser to come back. It then ticks the agreement, chooses account login and registers. The
 * registration request must carry the name and the MD5 of the password, the register and login
 * listeners must get the same user, and no dialog may remain afterwards.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.utils.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;




import java.util.ArrayList;
import java.util.List;

/** The chooser offers the init configuration's methods, also after the screen turns; an account registered there reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends ScreenTest {

    @Test
    public void registerAnAccountFromTheChooser() throws Exception {
        final List<WyUserInfo> registered = new ArrayList<>();
        open("0", METHODS);
        // Set before registering, so the list counts this registration only.
        WySDK.setRegisterAccountListener(registered::add);
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        // the screen turns: the game's activity and the dialog are made anew
        run.controller.recreate();
        // The old Screens was built on the activity that recreate replaced, so a new one is made
        // from the controller.
        screens = new Screens(run.controller.get());
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        screens.click("wy_user_privacy_select_iv");
        screens.chooseMethod("账号");
        screens.click("wy_register_account_tv");
        screens.type("wy_account_et", "player_01").type("wy_pwd_et", "secret1").click("wy_register_or_login_btn");
        GameRun.await(login::done);
        assertNull(login.fail);
        JsonObject sent = run.server.last("BaseUrlRegister");
        assertEquals("player_01", sent.get("username").getAsString());
        assertEquals(EncryptUtils.sencryptMD5ToString("secret1"), sent.get("password").getAsString());
        assertEquals(1, registered.size());
        assertEquals(registered.get(0).getUid(), login.value.getUid());
        // Lets the dismissal run before the check that no dialog remains.
        Screens.idle();
        assertNull(screens.dialog());
    }
}

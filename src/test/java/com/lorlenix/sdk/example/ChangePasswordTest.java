/*
 * Registers and logs in through the account screen, then opens the change-password screen directly
 * through WyMiddle and counts calls of the switch-account listener as logouts. A wrong old
 * password leaves the count at 0. The right one sends the new password as MD5, triggers exactly
 * one logout and leaves no dialog.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.utils.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change password from the account screen's session; a wrong old password is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends ScreenTest {

    @Test
    public void changePasswordLogsOutWithTheNewPassword() throws Exception {
        open("0", METHODS);
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        screens.click("wy_user_privacy_select_iv");
        screens.chooseMethod("账号");
        screens.click("wy_register_account_tv");
        screens.type("wy_account_et", "player_03").type("wy_pwd_et", "secret3").click("wy_register_or_login_btn");
        GameRun.await(login::done);
        // Held in an array so that the lambda can change the count.
        final int[] logouts = {0};
        WySDK.setSwitchAccountListener(() -> logouts[0]++);
        // as the user centre's change-password link opens it
        WyMiddle.showChangePwdFragment(false);
        GameRun.await(() -> screens.find("wy_old_pwd_tv") != null);
        screens.type("wy_old_pwd_tv", "wrong1").type("wy_new_pwd_tv", "secret4").click("wy_finish_btn");
        GameRun.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, logouts[0]);
        // Only the old password is typed again; the new one is still in its field from the first
        // try.
        screens.type("wy_old_pwd_tv", "secret3").click("wy_finish_btn");
        GameRun.await(() -> logouts[0] == 1);
        assertEquals(EncryptUtils.sencryptMD5ToString("secret4"), run.server.last("BaseUrlChangePassword").get("new_password").getAsString());
        // Lets the dialog's dismissal run on the main looper before the check that none is shown.
        Screens.idle();
        assertNull(screens.dialog());
    }
}

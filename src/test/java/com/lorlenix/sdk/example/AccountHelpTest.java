package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.utils.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A user who lost the password: recover it by SMS code, or reach customer service (and its check-info page). */
@RunWith(RobolectricTestRunner.class)
public class AccountHelpTest extends ScreenTest {

    @Test
    public void recoverPasswordBySmsCodeThenLogIn() throws Exception {
        open("0", METHODS);
        // an account with a phone: a phone login makes one
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        screens.click("wy_user_privacy_select_iv");
        screens.chooseMethod("手机");
        screens.type("wy_phone_num_et", "13900000000").click("wy_get_verification_code_btn");
        GameRun.await(() -> run.server.smsCode("13900000000") != null);
        screens.type("wy_verification_code_et", run.server.smsCode("13900000000")).click("wy_login_btn");
        GameRun.await(login::done);
        // later, from switch account: other methods, account login, forgot password
        GameRun.Result<WyUserInfo> again = new GameRun.Result<>();
        WySDK.sCallBackListenerLoginInfo = again;
        Thread.sleep(1000); // the chooser ignores a second login tap within a second
        screens = Screens.open(run.activity, "1");
        GameRun.await(() -> screens.find("wy_other_login_way_iv") != null);
        screens.click("wy_other_login_way_iv").click("wy_user_privacy_select_iv");
        screens.chooseMethod("账号");
        screens.click("wy_forget_pwd_tv");
        screens.type("wy_phone_num_et", "13900000000").click("wy_get_verification_code_btn");
        GameRun.await(() -> !screens.find("wy_get_verification_code_btn").isEnabled());
        screens.type("wy_verification_code_et", "000000").type("wy_pwd_et", "newpass1").click("wy_finish_btn");
        GameRun.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        screens.type("wy_verification_code_et", run.server.smsCode("13900000000")).click("wy_finish_btn");
        // the account and the new password are shown; back to the account login, prefilled
        GameRun.await(() -> screens.find("wy_account_tv") != null);
        assertEquals("13900000000", screens.text("wy_account_tv"));
        assertEquals("newpass1", screens.text("wy_password_tv"));
        assertEquals(EncryptUtils.sencryptMD5ToString("newpass1"), run.server.last("BaseUrlResetPassword").get("new_password").getAsString());
        screens.click("wy_return_login_btn");
        assertEquals("13900000000", screens.text("wy_account_et"));
        screens.type("wy_pwd_et", "newpass1").click("wy_register_or_login_btn");
        GameRun.await(again::done);
        assertNull(again.fail);
        assertEquals(login.value.getUid(), again.value.getUid());
    }

    @Test
    public void customerContactAndCheckInfoFromTheChooser() throws Exception {
        open("0", METHODS.substring(0, METHODS.length() - 2)
                + ",service:{sCustomerServerQq:'800123',sCustomerServerPhone:'4000100200'}}}");
        GameRun.await(() -> screens.find("wy_contact_customer_tv") != null);
        screens.click("wy_contact_customer_tv");
        assertTrue(screens.text("wy_please_call_customer_q_tv").endsWith("800123"));
        screens.click("wy_please_call_customer_phone_tv");
        Intent dial = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000100200", dial.getDataString());
        // the icon tapped seven times within two seconds opens the check-info page; six do not
        // (the device has been up for more than those two seconds)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 6; i++) {
            screens.click("wy_customer_icon_iv");
        }
        assertNull(screens.find("wy_check_info_tv"));
        screens.click("wy_customer_icon_iv");
        assertTrue(screens.text("wy_check_info_tv").contains("run_env：test"));
        screens.click("wy_close_check_info_tv");
        assertNull(screens.find("wy_check_info_tv"));
        assertTrue(screens.find("wy_customer_icon_iv") != null);
    }
}

/*
 * Runs the phone login in order: ask for an SMS code, be told to fill in the image captcha, send
 * it with the captcha id, then log in first with a wrong code and then with the server's code. The
 * game's login Result, inherited from ScreenTest, must end without a failure, and the mobile-login
 * request must carry the number.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.base.ParamsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;





/** Phone login: image captcha first, then the SMS code; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends ScreenTest {

    @Test
    public void phoneLoginWithImageCaptchaAndSmsCode() throws Exception {
        // Dropping METHODS' last two braces leaves config and adaption open, so the appended
        // captcha object lands beside skin as config.adaption.captcha, and the two closing braces
        // after it close them again.
        open("0", METHODS.substring(0, METHODS.length() - 2) + ",captcha:{isShowCaptcha:'1',wyCaptchaImgUrl:'http://127.0.0.1:1/captcha'}}}");
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        // The privacy box is ticked before a method is chosen.
        screens.click("wy_user_privacy_select_iv");
        screens.chooseMethod("手机");
        screens.type("wy_phone_num_et", "13800000000").click("wy_get_verification_code_btn");
        // the image captcha is asked for first
        assertEquals(Utils.getString(Utils.getIdentifier("wy_input_image_verification_code", "string")), ShadowToast.getTextOfLatestToast());
        // Without the image code no SMS request leaves.
        assertNull(run.server.last("BaseUrlSmscode"));
        screens.type("wy_image_verification_code_et", "x7k2").click("wy_get_verification_code_btn");
        // Waits until the server has issued a code for the number, which is typed in later.
        GameRun.await(() -> run.server.smsCode("13800000000") != null);
        JsonObject asked = run.server.last("BaseUrlSmscode");
        assertEquals("x7k2", asked.get("captcha").getAsString());
        // The SMS request carries the captcha id the SDK holds in ParamsConfig.
        assertEquals(ParamsConfig.wyCaptchaId, asked.get("captcha_id").getAsString());
        // a wrong code is refused with the server's message
        screens.type("wy_verification_code_et", "000000").click("wy_login_btn");
        GameRun.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for the login button to be shown again before retyping.
        GameRun.await(() -> screens.find("wy_login_btn") != null);
        screens.type("wy_verification_code_et", run.server.smsCode("13800000000")).click("wy_login_btn");
        GameRun.await(login::done);
        assertNull(login.fail);
        assertEquals("13800000000", run.server.last("BaseUrlMobileLogin").get("mobile").getAsString());
    }
}

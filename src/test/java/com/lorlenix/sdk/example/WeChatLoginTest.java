/*
 * Simulates WeChat's answer to the auth request. The game activity is paused, WXEntryActivity
 * receives a successful SendAuth response, and the game is resumed. The test then checks that the
 * login request carries both the code and the configured app id.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



import com.lorlenix.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.robolectric.Robolectric;


/** WeChat login: the auth code comes back through WXEntryActivity and logs in. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest extends ScreenTest {

    @Test
    public void weChatAuthCodeComesBackThroughTheEntryActivity() throws Exception {
        // substring(1) drops the opening brace of METHODS, so wxAppId becomes the first key of the
        // same object.
        open("0", "{wxAppId:'wx0001'," + METHODS.substring(1));
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        // WeChat answers the auth request through <package>.wxapi.WXEntryActivity, then the game comes back
        run.controller.pause();
        // The activity is only constructed, not moved through its lifecycle; onResp is called on
        // it directly.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxcode1";
        entry.onResp(resp);
        run.controller.resume();
        GameRun.await(login::done);
        assertNull(login.fail);
        // The code from the response is sent in the weixin object of the WeChat login request,
        // next to the app id.
        assertEquals("wxcode1", run.server.last("BaseUrlWxLogin").getAsJsonObject("weixin").get("code").getAsString());
        assertEquals("wx0001", run.server.last("BaseUrlWxLogin").getAsJsonObject("weixin").get("appid").getAsString());
    }
}

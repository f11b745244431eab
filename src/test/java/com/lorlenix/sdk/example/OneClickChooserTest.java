package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import java.time.Duration;

import com.lorlenix.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** One-click services that decline: the chooser offers the other methods only. */
@RunWith(RobolectricTestRunner.class)
public class OneClickChooserTest extends ScreenTest {

    @Test
    public void oneClickThatDeclinesLeavesTheOtherMethods() throws Exception {
        open("0", "{aOneClickKey:'key',syOneClickKey:'key',isShowFastLogin:true," + METHODS.substring(1));
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        Screens.idle();
        assertNotNull(screens.method("账号"));
        assertNotNull(screens.method("游客"));
        assertNull(screens.method("一键"));
    }
}

/*
 * Drives ads through WySDK with the local PlatformServer that GameRun starts. A rewarded ad asked
 * for before login fails, and its type is passed to the listener. After login, an adView is posted
 * to the server together with the logged-in user. A page in the user-centre sidebar then asks for
 * an ad through its JavaScript bridge, and its answers are read from the scripts the WebView
 * evaluated, collected in order while the main looper drains.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyAdsInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackAdsListener;
import com.lorlenix.sdk.ui.JsInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Ads from the game (login required), from a page (results as onAdsResult codes), and ad views reported. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Built inside the test; stop() shuts its server down after each test.
     */
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void adsReachXsdkAndViewsReachTheServer() throws Exception {
        // UserCentreTest::centreConfig runs on the server before init, as GameRun's prepare step.
        run = new GameRun(UserCentreTest::centreConfig);
        List<String> fails = new ArrayList<>();
        WyAdsInfo ad = new WyAdsInfo();
        ad.setAdsId("ad1");
        ad.setAdsType(WyAdsInfo.AdsType.REWARD);
        WySDK.wyShowAds(run.activity, ad, new CallBackAdsListener<String>() {
            @Override
            public void onFail(String msg, WyAdsInfo.AdsType type) {
                fails.add(msg + ":" + type);
            }
        });
        // No await is needed here, because the failure is recorded by the time wyShowAds returns:
        // one entry, with the message and the AdsType joined by a colon.
        assertEquals("[请先登录:REWARD]", fails.toString());

        WyUserInfo user = run.login();
        WySDK.adView("p1", "level_end", "reward", "1", "ok");
        GameRun.await(() -> run.server.last("BaseUrlAdView") != null);
        JsonObject report = run.server.last("BaseUrlAdView");
        assertEquals(user.getUid(), report.getAsJsonObject("user").get("id").getAsString());
        // The adview object holds only four fields, type, count, time and remark, filled from the
        // first four adView arguments in order, so "ok" does not appear in it.
        assertEquals("{\"type\":\"p1\",\"count\":\"level_end\",\"time\":\"reward\",\"remark\":\"1\"}", report.get("adview").toString());

        // a page asks for a rewarded ad: shown, rewarded, closed
        WySDK.openUserCenterSidebar("");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The sidebar is added on the main looper, so the looper must idle before
        // findFragmentByTag can see the "center" tag.
        looper.idle();
        DialogFragment sidebar = (DialogFragment) run.activity.getFragmentManager().findFragmentByTag("center");
        ShadowWebView page = shadowOf((WebView) UserCentreTest.view(sidebar, "wy_center_ball_wv"));
        ((JsInterface) page.getJavascriptInterface("WyGameSdk")).showAds("ad2", "");
        List<String> results = new ArrayList<>();
        // Tasks run one at a time and the last evaluated script is checked after each one, because
        // later results replace earlier ones. Draining first would leave only the last result.
        // Repeats are skipped, so each code appears once, in arrival order.
        while (!looper.isIdle()) {
            looper.runOneTask();
            if (page.getLastEvaluatedJavascript() != null && !results.contains(page.getLastEvaluatedJavascript())) {
                results.add(page.getLastEvaluatedJavascript());
            }
        }
        assertEquals("[javascript:onAdsResult(1002), javascript:onAdsResult(1000), javascript:onAdsResult(1004)]", results.toString());
    }
}

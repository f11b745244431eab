/*
 * Walks the SDK's pay dialog as a player would, from the method list through the order-extra
 * request, the pay WebView and its scheme links, to the result reported to the game. start() logs
 * in and replaces WySDK.sCallBackListenerPay so every outcome is appended to results as "ok:" or
 * "fail:" plus its text, and the tests compare the list as one string. The helpers look for views
 * only inside the dialog of PayDialogFrame.mInstance, so a null instance is the sign that the
 * dialog was closed. openPay waits for the list and for the one-second tap guard, so it comes
 * before any tap.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.user.order.PayDialogFrame;
import com.lorlenix.sdk.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The SDK's pay screens, from WyMiddle.initPayDialogFrame through their views to the game's cb. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    private GameRun run;
    private String uid;
    /**
     * Collects pay outcomes in arrival order; tests that run a flow twice clear it in between.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        run = new GameRun();
        WyUserInfo user = run.login();
        uid = user.getUid();
        // Overwrites the static listener directly, so the outcome of every flow in a test lands
        // here however the dialog was opened.
        WySDK.sCallBackListenerPay = new com.lorlenix.sdk.api.listener.CallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                results.add("ok:" + s);
            }

            @Override
            public void onFail(String s) {
                results.add("fail:" + s);
            }
        };
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void alipayOrderPaidReachesCb() throws Exception {
        openPay(payInfo());
        assertEquals("继续支付 6", text("wy_continue_pay_btn"));
        assertEquals("6", text("wy_pay_order_total_amount_tv"));
        ListAdapter methods = ((ListView) view("wy_pay_list_view")).getAdapter();
        // Two methods: index 0 is alipay, chosen by default, and index 1 is WeChat.
        assertEquals(2, methods.getCount());
        View wx = methods.getView(1, null, null);
        assertEquals("微信支付", ((TextView) wx.findViewById(id("wy_pay_info_type_title"))).getText().toString());
        click("wy_continue_pay_btn");   // first method, alipay, is chosen
        WebView page = awaitPayPage();
        // The order-extra request names the chosen method before the pay page loads.
        assertEquals("alipay_h5", run.server.last("BaseUrlOrderExtra").getAsJsonObject("order").get("pay_method").getAsString());
        // orderOf takes the text after "order=" in the page URL, so the id checked later is the
        // one the page was opened with.
        String order = orderOf(shadowOf(page).getLastLoadedUrl());
        assertEquals(run.server.url() + "/pay/alipay_h5?order=" + order, shadowOf(page).getLastLoadedUrl());

        // Simulates the pay page navigating to the alipays scheme; the WebViewClient hands it on
        // as an activity intent carrying the same URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startapp?appId=20000067");
        Intent app = shadowOf(run.activity.getApplication()).getNextStartedActivity();
        assertEquals("alipays://platformapi/startapp?appId=20000067", app.getDataString());
        GameRun.await(() -> view("wy_already_complete_pay_tv") != null);
        // Marked paid before the tap, so the order check that the tap starts finds it paid.
        run.server.markPaid(order);
        click("wy_already_complete_pay_tv");
        GameRun.await(() -> !results.isEmpty());
        assertEquals("[ok:支付成功]", results.toString());
        // The check request carries the same order id that the pay page was loaded with.
        assertEquals(order, run.server.last("BaseUrlCheckOrder").getAsJsonObject("order").get("id").getAsString());
        assertNull(PayDialogFrame.mInstance);
    }

    /** Unpaid orders fail: on cancel after two unpaid polls, on done when the countdown ends, also with the game left. */
    @Test
    public void unpaidOrderFailsOnCancelAndOnCountdown() throws Exception {
        openPay(payInfo());
        click("wy_continue_pay_btn");
        WebView page = awaitPayPage();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startapp");
        GameRun.await(() -> view("wy_already_cancel_pay_tv") != null);
        click("wy_already_cancel_pay_tv");
        GameRun.await(() -> !results.isEmpty());
        assertEquals("[fail:支付失败]", results.toString());
        // Cancel reports the failure after the server has been polled twice and the order is still
        // unpaid.
        assertEquals(2, run.count("BaseUrlCheckOrder"));

        results.clear();
        openPay(payInfo());
        click("wy_continue_pay_btn");
        page = awaitPayPage();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startapp");
        GameRun.await(() -> view("wy_already_complete_pay_tv") != null);
        click("wy_already_complete_pay_tv");
        // Tapping done on an unpaid order starts the countdown at 3.
        assertEquals("3", text("wy_count_down_tv"));
        run.controller.pause().saveInstanceState(new Bundle()).stop();   // the player leaves during the countdown
        // Advancing the main looper of the stopped activity by three seconds lets the countdown
        // run out, and the failure still reaches the game.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("[fail:支付失败]", results.toString());
    }

    /** WeChat pay shows the order-extra popup first: continue goes on to the pay page, cancel fails the pay, also after a pause. */
    @Test
    public void popupContinueAndCancel() throws Exception {
        openPay(payInfo());
        chooseWeixinAndContinue();
        WebView popup = popupPage();
        // The popup's pay_continue link goes on to the pay page for weixin_h5.
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "wysdk://pay_continue");
        WebView page = awaitPayPage();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/pay/weixin_h5"));
        // return_game closes the pay dialog; no outcome is asserted for it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "wysdk://return_game");
        GameRun.await(() -> PayDialogFrame.mInstance == null);

        openPay(payInfo());
        chooseWeixinAndContinue();
        popup = popupPage();
        run.controller.pause().resume();   // the player leaves the game and comes back
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "wysdk://pay_cancel");
        GameRun.await(() -> !results.isEmpty());
        // Cancel from the popup fails with a ",msg:" suffix and an empty message.
        assertEquals("[fail:支付失败,msg:]", results.toString());
        assertNull(PayDialogFrame.mInstance);
    }

    /** Closing the list, a pay app that is not installed and incomplete pay info each fail as worded. */
    @Test
    public void closeMissingAppAndIncompleteInfoFail() throws Exception {
        openPay(payInfo());
        // Closing the list fails at once with the cancel text and drops the dialog.
        click("wy_close_pay_iv");
        assertEquals("[fail:已取消支付]", results.toString());
        assertNull(PayDialogFrame.mInstance);

        results.clear();
        openPay(payInfo());
        click("wy_continue_pay_btn");
        WebView page = awaitPayPage();
        // With activity checks on, Robolectric throws for an intent that no installed activity can
        // handle, so the weixin link finds no app to open it.
        shadowOf(run.activity.getApplication()).checkActivities(true);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1");
        // The fail text is the SDK's own install-check string, looked up by resource name.
        assertEquals("[fail:" + Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")) + "]", results.toString());
        assertNull(PayDialogFrame.mInstance);

        results.clear();
        // Order count before the incomplete info, compared again at the end.
        int orders = run.count("BaseUrlCreateOrder");
        WyPayInfo noRole = payInfo();
        // An empty role id makes the pay info incomplete.
        noRole.setRoleId("");
        // Called directly instead of openPay, since no method list is expected to appear.
        showPayDialog(noRole);
        idle();
        // Idling, waiting half a second and idling again gives any delayed or posted work time to
        // deliver its result before the assertion.
        Thread.sleep(500);
        idle();
        assertEquals("[fail:支付失败]", results.toString());
        // The refusal comes before any create-order request is sent.
        assertEquals(orders, run.count("BaseUrlCreateOrder"));
    }

    private WyPayInfo payInfo() {
        WyPayInfo info = new WyPayInfo();
        info.setUid(uid);
        info.setOrderAmount("6");
        info.setItem("60 gems");
        info.setCpBillNo("cp-1");
        info.setServerId("s1");
        info.setServerName("server 1");
        info.setRoleId("r1");
        info.setRoleName("hero");
        info.setRoleLevel("3");
        return info;
    }

    private void showPayDialog(WyPayInfo info) throws Exception {
        // initPayDialogFrame is reached by reflection with its exact parameter types (Activity,
        // WyPayInfo, boolean) and invoked with a null receiver, which works only because it is
        // static.
        Method show = WyMiddle.class.getDeclaredMethod("initPayDialogFrame", Activity.class, WyPayInfo.class, boolean.class);
        show.setAccessible(true);
        // Every dialog opened here passes false as the boolean argument.
        show.invoke(null, run.activity, info, false);
    }

    private void openPay(WyPayInfo info) throws Exception {
        showPayDialog(info);
        GameRun.await(() -> view("wy_continue_pay_btn") != null);
        Thread.sleep(1000);   // the pay buttons ignore taps within a second of the last one
    }

    private void chooseWeixinAndContinue() throws Exception {
        ListView list = (ListView) view("wy_pay_list_view");
        // Builds the row for position 1, WeChat, through the adapter and clicks its wy_pay_main_ry
        // view, whose listener selects that method before continue is tapped.
        list.getAdapter().getView(1, null, list).findViewById(id("wy_pay_main_ry")).performClick();
        click("wy_continue_pay_btn");
    }

    private WebView popupPage() throws Exception {
        // The popup is a DialogFragment found by its "popup" tag; its WebView must already point
        // at the server's /popup/pay page.
        GameRun.await(() -> run.activity.getFragmentManager().findFragmentByTag("popup") != null);
        assertEquals("weixin_h5", run.server.last("BaseUrlOrderExtra").getAsJsonObject("order").get("pay_method").getAsString());
        Dialog d = ((DialogFragment) run.activity.getFragmentManager().findFragmentByTag("popup")).getDialog();
        WebView popup = d.getWindow().getDecorView().findViewById(id("wy_mqtt_web_wv"));
        assertTrue(shadowOf(popup).getLastLoadedUrl().startsWith(run.server.url() + "/popup/pay"));
        return popup;
    }

    private WebView awaitPayPage() throws Exception {
        GameRun.await(() -> view("wy_pay_wv") != null);
        return (WebView) view("wy_pay_wv");
    }

    private static String orderOf(String url) {
        // Adds 6, the length of "order=", so "…/pay/alipay_h5?order=42" gives "42"; everything
        // after it is kept, including any later parameter, and with no "order=" the index -1 makes
        // it start at 5.
        return url.substring(url.indexOf("order=") + 6);
    }

    private void click(String idName) throws Exception {
        View v = view(idName);
        // The id name is the failure message, so a missing view names itself.
        assertNotNull(idName, v);
        v.performClick();
        // Idling runs whatever the click posted to the main looper before the next step reads the
        // screen.
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    private static int id(String name) {
        return Utils.getIdentifier(name, "id");
    }

    /**
     * Returns null when there is no frame, no dialog, or no view with that id; unlike Screens.find
     * it does not check visibility.
     */
    private View view(String idName) {
        PayDialogFrame f = PayDialogFrame.mInstance;
        Dialog d = f == null ? null : f.getDialog();
        return d == null ? null : d.getWindow().getDecorView().findViewById(id(idName));
    }
}

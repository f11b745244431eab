/*
 * Checks BillingClientImpl's guards in two phases. Before startConnection, every call answers
 * synchronously with -1, consume hands back an empty token, and launchBillingFlow returns -1. Then
 * an IBillingManager stub reporting plugin version 112 is bound for the store's BIND_SERVICE
 * intent. In that setup a subs SKU query gets -2, a second launch straight after the first gets 6,
 * and only one ProxyBillingActivity is started. The stub's log shows which service calls the
 * client made, and it has no float view config request even though enableFloatView was called.
 */
package com.xiaomi.billingclient.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.billingclient.INetDataCallback;
import com.xiaomi.billingclient.IBillingManager;
import com.xiaomi.billingclient.api.BillingFlowParams;
import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsParams;
import com.xiaomi.billingclient.remote.BillingCallback;
import com.xiaomi.billingclient.ui.ProxyBillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Billing client rules: nothing works before a connection; an old store plugin (below 113) refuses subscriptions,
 *  pays through the service, shows no float view; launches are throttled. */
@RunWith(RobolectricTestRunner.class)
public class BillingClientRulesTest {
    /**
     * This list logs, in order, each OldStore method that records its calls; several of them
     * record nothing.
     */
    final List<String> store = new ArrayList<>();

    @Test
    public void notConnectedThenOldStorePlugin() {
        Application app = RuntimeEnvironment.getApplication();
        BillingClientImpl client = BillingClientImpl.getInstance();
        client.initialize(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        client.setPurchasesUpdatedListener((r, list) -> got.add("updated " + r.getResponseCode()));
        SkuDetailsParams subs = new SkuDetailsParams("subs", Collections.singletonList("vip"));
        BillingFlowParams gem = new BillingFlowParams(new SkuDetails("gem", "inapp"), "acc", "prof");

        client.querySkuDetailsAsync(subs, (r, l) -> got.add("sku " + r.getResponseCode()));
        client.queryPurchasesAsync("inapp", (r, l) -> got.add("purchases " + r.getResponseCode()));
        client.acknowledgePurchase("tok", r -> got.add("ack " + r.getResponseCode()));
        client.consumePurchase("tok", (r, t) -> got.add("consume " + r.getResponseCode() + " " + t));
        got.add("launch " + client.launchBillingFlow(game, gem).getResponseCode());
        // With no connection, each callback has already run before any looper idle. The consume
        // token comes back as an empty string.
        assertEquals(Arrays.asList("sku -1", "purchases -1", "ack -1", "consume -1 ", "launch -1"), got);

        // Routes a bindService for this action, limited to the com.xiaomi.discover package, to the
        // OldStore binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.xiaomi.global.payment.BIND_SERVICE").setPackage("com.xiaomi.discover"),
                new ComponentName("com.xiaomi.discover", "BillingService"), new OldStore());
        // The float view is enabled before connecting, yet the final store log has no "float
        // config" entry.
        client.enableFloatView(game);
        client.startConnection(r -> got.add("setup " + r.getResponseCode()));
        ShadowLooper.idleMainLooper();
        // Drops the setup result, which this test does not check.
        got.clear();
        // Once connected, the subs refusal arrives through the looper, so "sku -2" is recorded
        // after both launch results.
        client.querySkuDetailsAsync(subs, (r, l) -> got.add("sku " + r.getResponseCode()));
        got.add("launch " + client.launchBillingFlow(game, gem).getResponseCode());
        // A second launch right after the first is refused with 6 and starts nothing, as the null
        // second started activity confirms.
        got.add("again " + client.launchBillingFlow(game, gem).getResponseCode());
        ShadowLooper.idleMainLooper();
        Intent proxy = shadowOf(game).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        assertNull(shadowOf(game).getNextStartedActivity());
        // Running the proxy activity produces the listener updates 10 then 1, the same pair as an
        // H5 page left unpaid.
        Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("launch 0", "again 6", "sku -2", "updated 10", "updated 1"), got);
        // The version check and webhook come from setup, followed by exactly one launch with the
        // SKU and account. No "sku" entry shows that the subs query never reached the service.
        assertEquals(Arrays.asList("version", "webhook", "launch gem acc"), store);
    }

    /** A store with plugin 112: launches go through the service first. */
    class OldStore extends IBillingManager.Stub {
        /**
         * Each method here that does anything records its call in store; 112 is the plugin version
         * this test runs the client against.
         */
        public int getPluginVersion(int v) { store.add("version"); return 112; }
        public void setWebHookUrl(String u) { store.add("webhook"); }
        /**
         * Answers the launch at once with success and an empty JSON object.
         */
        public void launchBillingFlow(String s, String a, String p, BillingCallback cb) { store.add("launch " + s + " " + a); cb.onSuccess("{}"); }
        /**
         * Never calls back, so a query that reached it would leave its listener waiting.
         */
        public void querySkuDetails(String t, List<String> l, BillingCallback cb) { store.add("sku"); }
        public void queryPurchases(String t, BillingCallback cb) {}
        public void acknowledgePurchase(String t, BillingCallback cb) {}
        public void consumePurchase(String t, BillingCallback cb) {}
        public void doLogin(BillingCallback cb) {}
        public void getLoginInfo(BillingCallback cb) {}
        /**
         * Would log a float view config request; the expected log contains none.
         */
        public void sendNetData(String url, String body, INetDataCallback cb) { store.add("float config"); }
        public void sendEventData(String e, String d) {}
        public void setScreenOrientation(int o) {}
    }
}

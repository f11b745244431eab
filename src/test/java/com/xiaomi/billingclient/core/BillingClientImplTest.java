/*
 * Runs BillingClientImpl end to end under Robolectric with the store's BIND_SERVICE action made
 * unbindable, so the client takes its H5 path. After startConnection and a timed idle, the client
 * must report ready. SKU, purchase, acknowledge and consume calls then each answer with code 0
 * once the main looper runs. A purchase goes through buy, which opens ClientPaymentWebActivity and
 * lets it report to the PurchasesUpdatedListener. The first purchase ends with no purchases; after
 * BillingEnv.setPurchasePaid(true) the second ends with code 0 and one purchase.
 */
package com.xiaomi.billingclient.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.xiaomi.billingclient.api.BillingFlowParams;
import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsParams;
import com.xiaomi.billingclient.ui.ClientPaymentWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** On a phone without the store app, the client falls back to H5, a purchase ends unpaid, then paid. */
@RunWith(RobolectricTestRunner.class)
public class BillingClientImplTest {

    @Test
    public void h5PurchaseEndsUnpaidThenPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes any bindService for this action fail, as on a phone without the store app.
        shadowOf(app).declareActionUnbindable("com.xiaomi.global.payment.BIND_SERVICE");
        BillingClientImpl client = BillingClientImpl.getInstance();
        client.initialize(app);
        List<String> got = new ArrayList<>();
        client.setPurchasesUpdatedListener((r, list) -> got.add("updated " + r.getResponseCode() + " " + list.size()));
        client.startConnection(r -> got.add("setup " + r.getResponseCode()));
        // Advances the main looper clock by 300 ms and runs every task that falls due; isReady
        // depends on that work having run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(client.isReady());

        client.querySkuDetailsAsync(new SkuDetailsParams("inapp", Arrays.asList("gem_60", "gem_300")),
                (r, list) -> got.add("sku " + r.getResponseCode() + " " + list.get(0).getSku() + " " + list.get(1).getSku()));
        // With nothing bought yet, the purchase query returns an empty list.
        client.queryPurchasesAsync("inapp", (r, list) -> got.add("purchases " + r.getResponseCode() + " " + list.size()));
        client.acknowledgePurchase("tok", r -> got.add("ack " + r.getResponseCode()));
        client.consumePurchase("tok", (r, token) -> got.add("consume " + r.getResponseCode() + " " + token));
        ShadowLooper.idleMainLooper();
        // All four answers arrive only after the looper is idled, in call order. The SKU list
        // keeps the order in which the ids were requested.
        assertEquals(Arrays.asList("setup 0", "sku 0 gem_60 gem_300", "purchases 0 0", "ack 0", "consume 0 tok"), got);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        got.clear();
        // launchBillingFlow returns 0 at once; the payment outcome reaches the listener
        // separately, as two updates with empty purchase lists.
        assertEquals(0, buy(client, game).getResponseCode());
        // 10: the payment page is shown; 1: the user left it unpaid
        assertEquals(Arrays.asList("updated 10 0", "updated 1 0"), got);

        Thread.sleep(1600); // launches closer than 1.5 s apart are refused (wall clock)
        // Makes the next payment page end as paid, so the second launch reports code 0 with one
        // purchase.
        BillingEnv.setPurchasePaid(true);
        got.clear();
        assertEquals(0, buy(client, game).getResponseCode());
        assertEquals(Arrays.asList("updated 10 0", "updated 0 1"), got);
    }

    /** Launches a purchase and lets the payment page it opens run. */
    static BillingResult buy(BillingClientImpl client, Activity game) {
        // The flow starts the payment page from the game Activity; the idle after the call lets
        // that start go through.
        BillingResult r = client.launchBillingFlow(game,
                new BillingFlowParams(new SkuDetails("gem_60", "inapp"), "acc", "prof"));
        ShadowLooper.idleMainLooper();
        // The game's shadow keeps each started Intent, and this one must target
        // ClientPaymentWebActivity.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(ClientPaymentWebActivity.class.getName(), page.getComponent().getClassName());
        // Building the page from that Intent takes it through its lifecycle to resumed, and the
        // following idle delivers the listener updates it posts.
        Robolectric.buildActivity(ClientPaymentWebActivity.class, page).setup();
        ShadowLooper.idleMainLooper();
        return r;
    }
}

/*
 * Drives FloatManager's popup rules through BillingClientImpl, with a store stub of plugin 121
 * bound for the store intent. The stub answers every sendNetData with CONFIG. The popup managers
 * are reached through getInstance, and each one's showing item is read back to follow what is on
 * screen after each step. The sequence is: connect with the float view enabled, dismiss popups,
 * query SKUs twice, reload the config through attachActivity, and finally call dismissFloatView.
 * Each step asserts which item ids show and which stay hidden.
 */
package com.xiaomi.billingclient.popup.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.billingclient.INetDataCallback;
import com.xiaomi.billingclient.IBillingManager;
import com.xiaomi.billingclient.api.SkuDetailsParams;
import com.xiaomi.billingclient.core.BillingClientImpl;
import com.xiaomi.billingclient.popup.FloatBallManager;
import com.xiaomi.billingclient.popup.NoticeManager;
import com.xiaomi.billingclient.popup.TypeOnePopupManager;
import com.xiaomi.billingclient.popup.TypeThreePopupManager;
import com.xiaomi.billingclient.popup.TypeTwoPopupManager;
import com.xiaomi.billingclient.popup.TypedPopupManager;
import com.xiaomi.billingclient.remote.BillingCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/** With the store service bound, FloatManager shows what the float view config asks for, by its rules. */
@RunWith(RobolectricTestRunner.class)
public class FloatManagerTest {
    /**
     * CONFIG holds one item per list: s1 in supplementList with type 1, f1 in floatList with type
     * 2, t1 in triggerList with type 3, and an empty announcement object. The test's comments
     * treat s1 as once only, f1 as once per game and t1 as once a day.
     */
    static final String CONFIG = "{\"supplementList\":[{\"id\":\"s1\",\"type\":1,\"frequency\":1}],"
            + "\"floatList\":[{\"id\":\"f1\",\"type\":2,\"frequency\":3}],"
            + "\"triggerList\":[{\"id\":\"t1\",\"type\":3,\"frequency\":2}],\"announcement\":{}}";

    /** The store service: plugin 121, answers the config request and SKU queries. */
    static class Store extends IBillingManager.Stub {
        /**
         * Reports plugin version 121; with this stub bound the float view config is fetched, which
         * the 112 stub in the rules test never saw.
         */
        public int getPluginVersion(int v) { return 121; }
        public void setWebHookUrl(String u) {}
        public void launchBillingFlow(String s, String a, String p, BillingCallback cb) {}
        /**
         * Answers every SKU query at once with an empty JSON array, and that result alone is
         * enough for the trigger popup to show.
         */
        public void querySkuDetails(String t, List<String> l, BillingCallback cb) { cb.onSuccess("[]"); }
        public void queryPurchases(String t, BillingCallback cb) {}
        public void acknowledgePurchase(String t, BillingCallback cb) {}
        public void consumePurchase(String t, BillingCallback cb) {}
        public void doLogin(BillingCallback cb) {}
        public void getLoginInfo(BillingCallback cb) {}
        /**
         * Every config request gets the same CONFIG, so the reload through attachActivity sees the
         * same items again.
         */
        public void sendNetData(String url, String body, INetDataCallback cb) { cb.onSuccess(CONFIG); }
        public void sendEventData(String e, String d) {}
        public void setScreenOrientation(int o) {}
    }

    @Test
    public void configPopupsShowOneAtATimeWithinTheirFrequency() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.xiaomi.global.payment.BIND_SERVICE").setPackage("com.xiaomi.discover"),
                new ComponentName("com.xiaomi.discover", "BillingService"), new Store());
        BillingClientImpl client = BillingClientImpl.getInstance();
        client.initialize(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The float view is enabled before connecting, as in the rules test, but here the config
        // does arrive.
        client.enableFloatView(game);
        client.startConnection(r -> { });
        // A single idle runs the connection, the config load and the first popups.
        ShadowLooper.idleMainLooper();

        // announcement on ball and notice; the type-2 float waits while the type-1 popup is up
        assertNotNull(FloatBallManager.getInstance().getAnnouncement());
        assertNotNull(NoticeManager.getInstance().getShowing());
        assertEquals("s1", showing(TypeOnePopupManager.getInstance()));
        assertNull(showing(TypeTwoPopupManager.getInstance()));
        // Dismissing the type-1 popup is what lets the waiting f1 float item appear.
        TypeOnePopupManager.getInstance().dismiss();
        assertEquals("f1", showing(TypeTwoPopupManager.getInstance()));
        TypeTwoPopupManager.getInstance().dismiss();

        // a SKU result shows the trigger item, once a day
        client.querySkuDetailsAsync(new SkuDetailsParams("inapp", Collections.singletonList("gem")), (r, l) -> { });
        ShadowLooper.idleMainLooper();
        // t1 appears after a SKU result even though the result list is empty.
        assertEquals("t1", showing(TypeThreePopupManager.getInstance()));
        TypeThreePopupManager.getInstance().dismiss();
        client.querySkuDetailsAsync(new SkuDetailsParams("inapp", Collections.singletonList("gem")), (r, l) -> { });
        ShadowLooper.idleMainLooper();
        // The second query, made without the clock moving, shows nothing, because t1 has already
        // been shown once.
        assertNull(showing(TypeThreePopupManager.getInstance()));

        // next config load: once-only s1 stays away, once-per-game f1 shows again
        FloatManager.getInstance().attachActivity(new WeakReference<>(game));
        ShadowLooper.idleMainLooper();
        assertNull(showing(TypeOnePopupManager.getInstance()));
        assertEquals("f1", showing(TypeTwoPopupManager.getInstance()));

        // dismissing the float view clears everything
        client.dismissFloatView();
        // Each of the three checks reads a different singleton, so dismissFloatView reaches all of
        // them.
        assertNull(showing(TypeTwoPopupManager.getInstance()));
        assertNull(FloatBallManager.getInstance().getAnnouncement());
        assertNull(NoticeManager.getInstance().getShowing());
    }

    /**
     * Returns the id of the item a popup manager is showing, or null when it shows nothing.
     */
    static String showing(TypedPopupManager<PopupConfig.PopupItem> popup) {
        return popup.getShowing() == null ? null : popup.getShowing().getId();
    }
}

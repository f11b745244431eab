/*
 * Covers app start: each test builds a GameRun whose init has already answered, and its server is
 * stopped after every test. Init must store the server's URLs in ParamsConfig and shared
 * preferences, or hand the server's message to the game when it fails. The privacy tests go
 * through the agreement activity for consent and refusal. The last one moves the activity to the
 * background and back, waiting for the close and open entries reported.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.ui.WyUserAgreementActivity;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Jobs 1, 2, 3 and 22: app start, init against the server, privacy consent, foreground and background. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void initStoresServerConfiguration() throws Exception {
        run = new GameRun();
        assertNull(run.init.fail);
        assertNotNull(run.init.value);
        // The server hands out URLs under its own address, here the server URL plus
        // "/BaseUrlLogin".
        String login = run.server.url() + "/BaseUrlLogin";
        assertEquals(login, ParamsConfig.BaseUrlLogin);
        // The same URL is also kept in shared preferences under its name.
        assertEquals(login, SharedPrefUtils.getInstance().getString("BaseUrlLogin"));
        assertEquals("test", WySDK.getSdkEnv());
        // The init request names the app by GameRun.GAME_ID.
        assertEquals(GameRun.GAME_ID, run.server.last("init").getAsJsonObject("app").get("id").getAsString());
    }

    @Test
    public void initWithWrongSecretFailsWithServerMessage() throws Exception {
        // Built with these arguments, init fails: the server's "sign error" becomes the fail text
        // and no value is set.
        run = new GameRun("2002", null);
        assertNull(run.init.value);
        assertEquals("sign error", run.init.fail);
    }

    @Test
    public void privacyConsentIsStoredAndReported() throws Exception {
        run = new GameRun();
        GameRun.Result<String> consent = new GameRun.Result<>();
        WySDK.showPrivacyPolicy(run.activity, consent);
        // The SDK starts the agreement activity from the game activity; its intent is replayed
        // below.
        Intent page = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(WyUserAgreementActivity.class.getName(), page.getComponent().getClassName());
        // setup() takes the agreement activity through create, start and resume so its buttons
        // exist.
        ActivityController<WyUserAgreementActivity> page2 = Robolectric.buildActivity(WyUserAgreementActivity.class, page).setup();
        page2.get().findViewById(Utils.getIdentifier("wy_privacy_policy_consent_btn", "id")).performClick();
        // Consent leads back to ExampleGameActivity.
        assertEquals(ExampleGameActivity.class.getName(),
                shadowOf(page2.get()).getNextStartedActivity().getComponent().getClassName());
        page2.pause().stop().destroy();
        assertEquals("用户同意隐私协议", consent.value);
        // Consent is stored under "showPrivacyPolicy".
        assertTrue(SharedPrefUtils.getInstance().getBoolean("showPrivacyPolicy", false));

        // Once consent is stored, a second call answers at once with the consent text and starts
        // no activity.
        GameRun.Result<String> again = new GameRun.Result<>();
        WySDK.showPrivacyPolicy(run.activity, again);
        assertEquals("用户同意隐私协议", again.value);
        assertNull(shadowOf(run.activity).getNextStartedActivity());
    }

    @Test
    public void privacyRefusalReachesTheGame() throws Exception {
        run = new GameRun();
        GameRun.Result<String> consent = new GameRun.Result<>();
        // The three-argument form with false still opens the agreement.
        WySDK.showPrivacyPolicy(run.activity, false, consent);
        WyUserAgreementActivity agreement = Robolectric.buildActivity(WyUserAgreementActivity.class,
                shadowOf(run.activity).getNextStartedActivity()).setup().get();
        agreement.findViewById(Utils.getIdentifier("wy_privacy_policy_refuse_btn", "id")).performClick();
        assertEquals("用户拒绝隐私协议", consent.fail);
        // Refusal reports its text as fail and leaves the stored flag false.
        assertFalse(SharedPrefUtils.getInstance().getBoolean("showPrivacyPolicy", false));
    }

    @Test
    public void backgroundAndForegroundAreReported() throws Exception {
        run = new GameRun();
        ActivityManager am = (ActivityManager) run.activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's ActivityManager shadow is given this app's process as cached, so the
        // process no longer reads as foreground when the activity stops.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                run.activity.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        run.controller.pause().stop();
        // Waits for a report whose close array holds a non-empty first entry.
        GameRun.await(() -> run.server.last("BaseUrlOpenCloseApp") != null
                && !run.server.last("BaseUrlOpenCloseApp").getAsJsonArray("close").get(0).getAsString().isEmpty());

        // Coming back waits for a non-empty first entry in the open array.
        run.controller.restart().resume();
        GameRun.await(() -> !run.server.last("BaseUrlOpenCloseApp").getAsJsonArray("open").get(0).getAsString().isEmpty());
    }
}

/*
 * Exercises standalone WySDK calls on a GameRun whose local server records each request by name.
 * The first test checks the OAID fallback on a HUAWEI build and its id report. The second turns on
 * the file log, writes an event, then clears the log file. The third covers the version, manifest
 * meta values, full-screen cutout mode, and the scheme checks in showVideo and openUrl. Each test
 * assigns run itself, and stop() shuts that run's server down afterwards.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.ui.WyVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;

/** Jobs 19, 20 and 21: the OAID, the log file and the small calls. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Set at the start of every test; stop() dereferences it, so each test must create a GameRun
     * before anything else.
     */
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void oaidFallsBackToTheMakersIdAndReportsIt() throws Exception {
        // a Huawei phone: MSA does not serve it, the maker's setting has the id
        ShadowBuild.setManufacturer("HUAWEI");
        // The maker's setting is stored under the key "pps_oaid" in Settings.Global, and the test
        // expects this exact value back as the OAID.
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), "pps_oaid", "oaid-1234");
        // The server customizer adds an oaidCertSecret property to the init response's extra data
        // before the SDK starts.
        run = new GameRun(s -> s.initExtra.addProperty("oaidCertSecret", "cert"));
        // The id report is sent in the background after init, so the test polls until the server
        // has recorded one.
        GameRun.await(() -> run.server.last("BaseUrlIdReport") != null);
        assertEquals("oaid", run.server.last("BaseUrlIdReport").get("id_type").getAsString());
        assertEquals("oaid-1234", run.server.last("BaseUrlIdReport").get("id_value").getAsString());
        assertEquals("oaid-1234", WySDK.getWyOaid());

        GameRun.Result<String> oaid = new GameRun.Result<>();
        // The callback form is passed a Result; the next assertion reads the id from its fail
        // field.
        WySDK.getWyOaid(oaid);
        assertEquals("oaid-1234", oaid.fail);
    }

    @Test
    public void logFileIsWrittenReadAndCleared() throws Exception {
        run = new GameRun();
        WySDK.enableFileLog(true);
        assertTrue(WySDK.isFileLogEnabled());
        WySDK.logEvent("level_up", java.util.Collections.<String, Object>singletonMap("level", 2));
        // Polls getLogContent until the expected line appears, because the event may reach the
        // file after logEvent returns.
        GameRun.await(() -> WySDK.getLogContent().contains("wy logEvent:level_up,1"));
        assertTrue(new File(WySDK.getLogFilePath()).exists());
        WySDK.clearLog();
        // clearLog deletes the file itself, so the same path no longer exists.
        assertFalse(new File(WySDK.getLogFilePath()).exists());
    }

    @Test
    public void smallCalls() throws Exception {
        run = new GameRun();
        assertEquals("3.1.95", WySDK.getWySdkVersion());
        assertEquals("1001", WySDK.getXmlMeta("xx_fusion_app_id"));
        // An unknown meta key returns an empty string, not null.
        assertEquals("", WySDK.getXmlMeta("no_such_key"));

        WySDK.setScreenFull(run.activity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                run.activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

        WySDK.showVideo(run.activity, "http://127.0.0.1/v.mp4");
        // showVideo starts WyVideoActivity from the game activity and passes the address in the
        // "video_url" extra.
        Intent video = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(WyVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v.mp4", video.getStringExtra("video_url"));
        WySDK.showVideo(run.activity, "ftp://x");
        WySDK.openUrl("javascript:alert(1)");
        // Neither an ftp video address nor a javascript: address may start anything, checked on
        // the activity and on the application.
        assertNull(shadowOf(run.activity).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        WySDK.openUrl("http://127.0.0.1/page");
        // openUrl starts its intent from the application, not the activity, with the address as
        // the intent data.
        assertEquals("http://127.0.0.1/page",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}

/*
 * Starts a run whose init marks the game as H5 and gives splash and jump links on the local
 * server. Init then starts SplUtil instead of reporting success. The test builds that activity
 * from the started intent and drives its WebView: the page's close_splash address finishes init,
 * and calls on the WyGameSdk bridge log in, send role info, pay and download an APK. Each answer
 * is checked where it lands: in the server's recorded requests, in the page's last loaded URL, or
 * in the intent sent to the package installer.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.lorlenix.sdk.download.DownInit;
import com.lorlenix.sdk.ui.JsInterface;
import com.lorlenix.sdk.ui.SplUtil;
import com.lorlenix.sdk.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

/** Init of an H5 game opens SplUtil; the page's WyGameSdk calls reach the SDK and answer the page. */
@RunWith(RobolectricTestRunner.class)
public class H5GameTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void h5GamePageCallsReachTheSdk() throws Exception {
        run = new GameRun(s -> {
            // prepare runs before WySDK.init, so these three values are part of the init answer.
            s.initExtra.addProperty("isH5Game", true);
            s.initExtra.addProperty("SplashLink", s.url() + "/splash");
            s.initExtra.addProperty("JumpLink", s.url() + "/game");
        });
        // init reports success only when the page closes its splash (wysdk://close_splash)
        assertFalse(run.init.done());
        // Robolectric only records the started intent, so the test builds SplUtil from it itself.
        Intent shell = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(SplUtil.class.getName(), shell.getComponent().getClassName());
        SplUtil spl = Robolectric.buildActivity(SplUtil.class, shell).setup().get();
        WebView web = spl.findViewById(Utils.getIdentifier("wy_spl_wv_id", "id"));
        ShadowWebView page = shadowOf(web);
        // The last URL loaded is the JumpLink address.
        assertEquals(run.server.url() + "/game", page.getLastLoadedUrl());
        page.getWebViewClient().shouldOverrideUrlLoading(web, "wysdk://close_splash");
        // The close address is handled by the client, not loaded: the last URL is still the game
        // page.
        assertEquals(run.server.url() + "/game", page.getLastLoadedUrl());
        assertEquals("初始化成功", run.init.value);

        JsInterface js = (JsInterface) page.getJavascriptInterface("WyGameSdk");
        js.wyLogin();
        // The page is answered with a javascript: URL that starts with wyLogin_. The test waits on
        // that prefix, and the assertion that follows passes the URL as its message, so a failure
        // shows which answer came back.
        GameRun.await(() -> page.getLastLoadedUrl().startsWith("javascript:wyLogin_"));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:wyLogin_Success_Callback('"));

        js.wyCommitRoleInfo("{\"role\":{\"id\":\"r1\",\"server\":\"s1\",\"level\":\"3\",\"name\":\"hero\"}}");
        GameRun.await(() -> run.server.last("BaseUrlSendRoleInfo") != null);
        // Only the role's name is checked on the recorded request.
        assertEquals("hero", run.server.last("BaseUrlSendRoleInfo").getAsJsonObject("role").get("name").getAsString());

        js.wyPay("{\"order\":{\"server\":\"s1\",\"item\":\"gems\",\"item_id\":\"g1\",\"role_id\":\"r1\",\"role_level\":\"3\",\"role_name\":\"hero\",\"cp_order_id\":\"cp1\",\"amount\":\"6\"}}");
        GameRun.await(() -> run.server.last("BaseUrlCreateOrder") != null);
        assertEquals("cp1", run.server.last("BaseUrlCreateOrder").getAsJsonObject("order").get("cp_order_id").getAsString());

        // the box's game download reports its progress to the page, then goes to the installer
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage write and install permission and registers an activity that handles
        // ACTION_VIEW for the APK MIME type, so that an install intent can resolve.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        pm.addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        pm.addIntentFilterForActivity(installer, apk);
        // The URL ends in the package name, which then serves as the key for getTaskStatus and
        // getDownloadLists.
        js.downLoadApk(run.server.url() + "/apk/com.example.game", "com.example.game");
        GameRun.await(() -> DownInit.STATUS_COMPLETED.equals(js.getTaskStatus("com.example.game")));
        // Progress reaches the page as loaded URLs; this waits for the one that names the
        // completed state.
        GameRun.await(() -> page.getLastLoadedUrl().contains("completed"));
        assertTrue(js.getDownloadLists().contains("com.example.game"));
        GameRun.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The APK is handed to the installer as a content URI with read permission granted.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}

/*
 * Opens the user-centre sidebar after login and feeds each SDK address to its WebViewClient, as
 * the centre page would navigate. Each address must be handled and must start its flow: dialing,
 * real-name or change-password login views, or account removal with the game's logout callback.
 * The hook helper idles the main looper after each call so the flow's posted work has run before
 * the assertions.
 */
package com.lorlenix.sdk.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.example.GameRun;
import com.lorlenix.sdk.example.UserCentreTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sidebar's address hooks: each SDK address the centre page navigates to leads to its flow. */
@RunWith(RobolectricTestRunner.class)
public class SidebarHooksTest {
    private GameRun run;
    /**
     * Set once the sidebar exists; hook() reads it.
     */
    private WebView web;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void addressHooksLeadToTheirFlows() throws Exception {
        run = new GameRun(UserCentreTest::centreConfig);
        FragmentManager fm = run.activity.getFragmentManager();
        // before login the centre does not open
        WySDK.openUserCenterSidebar("gift");
        idle();
        assertNull(fm.findFragmentByTag("center"));
        // Before login, opening the sidebar only shows a toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        WyUserInfo user = run.login();
        // A one-element array lets the listener lambda set the flag.
        boolean[] loggedOut = {false};
        WySDK.setSwitchAccountListener(() -> loggedOut[0] = true);
        WySDK.openUserCenterSidebar("gift");
        idle();
        DialogFragment sidebar = (DialogFragment) fm.findFragmentByTag("center");
        web = (WebView) UserCentreTest.view(sidebar, "wy_center_ball_wv");
        // The page name is appended as open_page after the landscape parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?landscape=2&open_page=gift"));

        // customer service phone
        assertTrue(hook("wysdk://call_phone/4001234567"));
        Intent dial = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number after call_phone/ becomes a tel: address in a dial intent; nothing is called
        // directly.
        assertEquals("tel:4001234567", dial.getDataString());

        // real name: force=1 makes it compulsory
        assertTrue(hook("wysdk://open_real_name?force=1"));
        assertEquals("real_name_must", ParamsConfig.sLoginResultActionType);
        assertNotNull(fm.findFragmentByTag("4"));
        // Removes the login view shown by the hook so the next hook starts from the sidebar.
        WyMiddle.removeLoginView(false, null, "");

        // change password hides the sidebar under the login view
        assertTrue(hook("wysdk://change_password"));
        // The sidebar's drawer is set to GONE while the change-password view, tagged "2", is
        // shown.
        assertEquals(View.GONE, UserCentreTest.view(sidebar, "wy_drawer_layout").getVisibility());
        assertNotNull(fm.findFragmentByTag("2"));
        WyMiddle.removeLoginView(false, null, "");

        // ordinary pages load in the sidebar, other schemes are swallowed
        assertFalse(hook(run.server.url() + "/centre/news"));
        assertTrue(hook("unknown://x"));

        // account removal: the server drops the account, the game is told of the logout
        assertTrue(hook("wysdk://account_remove"));
        GameRun.await(() -> loggedOut[0]);
        // The removal request sends the logged-in user's id in its user object.
        assertEquals(user.getUid(), run.server.last("BaseUrlAccountRemove").getAsJsonObject("user").get("id").getAsString());
        idle();
        // After removal the sidebar is closed.
        assertNull(fm.findFragmentByTag("center"));
    }

    private boolean hook(String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls the client directly, as a page navigation would.
        boolean handled = client.shouldOverrideUrlLoading(web, url);
        // Runs posted UI work before the caller asserts.
        idle();
        return handled;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

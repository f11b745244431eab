/*
 * Checks the floating user-centre ball that appears after login: dragging makes it snap to an edge
 * and then hide into it, a notification shows a red dot until it is tapped, and a tap opens the
 * centre sidebar. centreConfig adds the sidebar address to the server's init response, and view
 * looks up dialog views by resource name. SidebarHooksTest reuses both helpers. The main looper is
 * idled after each UI step so posted work runs before the test asserts.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import server.PlatformServer;

/** The floating ball after login, drag and edge hiding, the red dot, and the centre sidebar it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Created by the test; stop() needs it to shut the server down.
     */
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    /** Init hands out the centre address (config.user_center.sCenterH5Url). */
    public static void centreConfig(PlatformServer server) {
        JsonObject centre = new JsonObject();
        centre.addProperty("sCenterH5Url", server.url() + "/centre");
        JsonObject config = new JsonObject();
        config.add("user_center", centre);
        // The address is nested as config.user_center.sCenterH5Url, so it resolves to the test
        // server's /centre path.
        server.initExtra.add("config", config);
    }

    public static View view(DialogFragment dialog, String id) {
        // The dialog must already be created, because getDialog() is dereferenced. Ids are
        // resolved by name through Utils.getIdentifier.
        return dialog.getDialog().getWindow().getDecorView().findViewById(Utils.getIdentifier(id, "id"));
    }

    @Test
    public void ballAfterLoginOpensCentreSidebar() throws Exception {
        run = new GameRun(UserCentreTest::centreConfig);
        FragmentManager fm = run.activity.getFragmentManager();
        // Before login there must be no ball.
        assertNull(fm.findFragmentByTag("CenterDialogFrame"));
        WyUserInfo user = run.login();
        DialogFragment ball = (DialogFragment) fm.findFragmentByTag("CenterDialogFrame");
        assertNotNull(ball);

        // drag to the right half: the ball snaps to the right edge, then hides into it after 3 s
        View ly = view(ball, "wy_center_menu_main_ly");
        // A drag from x=10 to x=700 ends on the right half of the screen.
        touch(ly, MotionEvent.ACTION_DOWN, 10);
        touch(ly, MotionEvent.ACTION_MOVE, 700);
        touch(ly, MotionEvent.ACTION_UP, 700);
        // Advancing 300 ms lets the snap finish before the window position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Flush against the right edge means the window's x is the real screen width minus the
        // ball's width.
        assertEquals(DeviceUtils.getScreenRealWidth() - ly.getWidth(), ball.getDialog().getWindow().getAttributes().x);
        ImageView icon = (ImageView) view(ball, "wy_center_icon_iv");
        int hideRight = Utils.getIdentifier("wy_iv_hide_right", "drawable");
        // The hide into the edge happens later, so the test waits for the icon to switch to the
        // wy_iv_hide_right drawable.
        GameRun.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == hideRight);

        // a red dot until the centre is looked at once
        WySDK.centerBallNotification("show_once", "");
        View dot = view(ball, "wy_read_left_view");
        assertEquals(View.VISIBLE, dot.getVisibility());
        ly.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap on the ball must hide the dot, as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, dot.getVisibility());

        DialogFragment sidebar = (DialogFragment) fm.findFragmentByTag("center");
        WebView web = (WebView) view(sidebar, "wy_center_ball_wv");
        ShadowWebView page = shadowOf(web);
        // The sidebar loads the configured address with "?landscape=2" appended.
        assertEquals(ParamsConfig.sCenterH5Url + "?landscape=2", page.getLastLoadedUrl());
        // The logged-in user's token is sent in the kds-token request header.
        assertEquals(user.getToken(), page.getLastAdditionalHttpHeaders().get("kds-token"));

        // the page's close address closes the sidebar
        page.getWebViewClient().shouldOverrideUrlLoading(web, "wysdk://app_close");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("center"));
    }

    private static void touch(View v, int action, float x) {
        // Down time and event time are both now, y is fixed at 500, and no meta keys are pressed.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 500, 0));
    }
}

package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Looper;
import android.webkit.WebView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.ui.JsInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** WySDK.showWyMiniGame shows the configured mini game page; its results and exits reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void miniGameShowsPauseContinueAndCloses() throws Exception {
        // prepare adds the mini game URL to the init answer, so the page loads from this server.
        run = new GameRun(s -> s.initExtra.addProperty("mMiniGameBaseUrl", s.url() + "/mini"));
        WyUserInfo user = run.login();
        WyRoleInfo role = new WyRoleInfo();
        role.setUid(user.getUid());
        role.setGameServerId("s1");
        role.setGameServerName("一服");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLev("12");
        // The role sent here supplies serverId, roleId and roleGrade, which is the level 12, in
        // the config the page reads below.
        WySDK.enterGame(role);

        List<String> told = new ArrayList<>();
        MiniGameListener listener = new MiniGameListener() {
            @Override
            public void onFinish(String level, boolean isPass) {
                told.add(level + ":" + isPass);
            }

            @Override
            public void onExit() {
                told.add("exit");
            }
        };
        WySDK.showWyMiniGame(run.activity, "12", listener);
        idle();
        FragmentManager fm = run.activity.getFragmentManager();
        DialogFragment mini = (DialogFragment) fm.findFragmentByTag("miniGame");
        WebView web = (WebView) UserCentreTest.view(mini, "wy_mqtt_web_wv");
        ShadowWebView page = shadowOf(web);
        assertEquals(run.server.url() + "/mini", page.getLastLoadedUrl());
        // The user's token travels as the kds-token header of the page request.
        assertEquals(user.getToken(), page.getLastAdditionalHttpHeaders().get("kds-token"));

        JsInterface js = (JsInterface) page.getJavascriptInterface("WyGameSdk");
        assertTrue(js.getMiniGameCurrentConfig().contains("\"serverId\":\"s1\",\"roleId\":\"r1\",\"roleGrade\":\"12\""));
        // Completion reports level 3 with true and lose reports level 4 with false; by the time
        // the page is shown again, the list also holds one exit.
        js.miniGameCompletion("3");
        js.miniGameLose("4");
        // the page hides itself (pause); showing it again continues the page
        js.hideMiniGame();
        idle();
        // The fragment stays added and only its dialog is hidden, so showing it again resumes the
        // same page.
        assertFalse(mini.getDialog().isShowing());
        WySDK.showWyMiniGame(run.activity, "12", listener);
        idle();
        assertTrue(mini.getDialog().isShowing());
        // Showing it again calls the page's updateConfig instead of loading the URL anew.
        assertEquals("javascript:updateConfig()", page.getLastLoadedUrl());
        assertEquals("[3:true, 4:false, exit]", told.toString());

        // the page's close address closes the mini game
        page.getWebViewClient().shouldOverrideUrlLoading(web, "wysdk://app_close");
        idle();
        assertNull(fm.findFragmentByTag("miniGame"));

        // the game opens it again before the page's close has run; later opens and closes still work
        WySDK.showWyMiniGame(run.activity, "12", listener);
        idle();
        close(fm);
        // This open is called right after a close, before idle has run that close.
        WySDK.showWyMiniGame(run.activity, "12", listener);
        idle();
        close(fm);
        idle();
        WySDK.showWyMiniGame(run.activity, "12", listener);
        idle();
        DialogFragment last = (DialogFragment) fm.findFragmentByTag("miniGame");
        close(fm);
        idle();
        // The last fragment has no dialog once its close has run, so this final cycle ended fully.
        assertNull(last.getDialog());
    }

    /**
     * Looks the fragment up by tag each time, so it acts on the dialog the latest open made.
     */
    private static void close(FragmentManager fm) {
        WebView web = (WebView) UserCentreTest.view((DialogFragment) fm.findFragmentByTag("miniGame"), "wy_mqtt_web_wv");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wysdk://app_close");
    }

    /**
     * Runs the main looper's queued tasks, where fragment transactions and dialog shows take
     * place.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

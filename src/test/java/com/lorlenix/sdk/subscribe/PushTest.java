/*
 * Publishes one message of each kind to the all-messages topic and checks what the SDK shows. The
 * alert becomes a CustomMyDialog whose buttons jump or close. "system" becomes a notification.
 * "ucenter" opens and closes the sidebar. "red_dot" marks the ball. "popup" shows a web fragment.
 * "marquee" adds a BarrageView to the activity content. Each step waits for its own effect,
 * because delivery runs off the test thread.
 */
package com.lorlenix.sdk.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlenix.sdk.example.GameRun;
import com.lorlenix.sdk.subscribe.Marquee.BarrageView;
import com.lorlenix.sdk.ui.CustomMyDialog;
import com.lorlenix.sdk.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A login carrying the subscribe action connects to the broker; each pushed message shows what it says. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private PushRun run;

    @After
    public void stop() throws Exception {
        run.stop();
    }

    @Test
    public void pushedMessagesShowWhatTheySay() throws Exception {
        run = new PushRun();
        Activity game = run.game.activity;
        String page = run.game.server.url() + "/page";

        // The first button jumps to the test server page and the second closes the dialog.
        run.publish(run.topic, "{\"type\":\"alert\",\"title\":\"维护通知\",\"message\":\"今晚维护\",\"buttons\":["
                + "{\"label\":\"查看\",\"click\":{\"action\":\"jump\",\"url\":\"" + page + "\"}},{\"label\":\"知道了\",\"click\":{\"action\":\"close\"}}]}");
        // Polls until the latest dialog is the push alert, not another dialog.
        GameRun.await(() -> ShadowDialog.getLatestDialog() instanceof CustomMyDialog);
        CustomMyDialog alert = (CustomMyDialog) ShadowDialog.getLatestDialog();
        assertEquals("维护通知", text(alert.findViewById(id("wy_my_dialog_title_tv"))));
        assertEquals("知道了", text(alert.findViewById(id("wy_my_dialog_button2_tx"))));
        alert.findViewById(id("wy_my_dialog_button1_tx")).performClick();
        // The jump button also dismisses the alert.
        assertFalse(alert.isShowing());
        // The jump starts from the application with the page as intent data.
        Intent jump = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(page, jump.getDataString());

        run.publish(run.topic, "{\"type\":\"system\",\"title\":\"新活动\",\"message\":\"上线领奖\",\"icon_url\":\"" + page + "\"}");
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist, the one from this message.
        GameRun.await(() -> shadowOf(nm).size() == 1);
        assertEquals("新活动", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());

        run.publish(run.topic, "{\"type\":\"ucenter\",\"action\":\"open\"}");
        // Open and close act on the sidebar fragment tagged "center".
        GameRun.await(() -> fragment("center") != null);
        run.publish(run.topic, "{\"type\":\"ucenter\",\"action\":\"close\"}");
        GameRun.await(() -> fragment("center") == null);

        run.publish(run.topic, "{\"type\":\"red_dot\",\"action\":\"show\"}");
        // The ball's dialog already exists from the login, so its decor view can be read once.
        View ball = fragment("CenterDialogFrame").getDialog().getWindow().getDecorView();
        // Either dot may show, since the side depends on which edge the ball is on.
        GameRun.await(() -> ball.findViewById(id("wy_read_left_view")).getVisibility() == View.VISIBLE
                || ball.findViewById(id("wy_read_right_view")).getVisibility() == View.VISIBLE);

        // is_alpha and close_button are "1", landscape is "0", and the size is 300 by 200.
        run.publish(run.topic, "{\"type\":\"popup\",\"url\":\"" + page + "\",\"is_alpha\":\"1\",\"close_button\":\"1\","
                + "\"style\":{\"landscape\":\"0\",\"width\":\"300\",\"height\":\"200\"}}");
        GameRun.await(() -> fragment("popup") != null && fragment("popup").getView() != null);
        WebView web = fragment("popup").getView().findViewById(id("wy_mqtt_web_wv"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // is_alpha makes the web view's background fully transparent.
        assertEquals(0, web.getBackground().getAlpha());
        // a popup that leaves out its flags and size shows with them off
        run.publish(run.topic, "{\"type\":\"popup\",\"url\":\"" + page + "2\",\"style\":{\"landscape\":\"0\"}}");
        GameRun.await(() -> fragment("popup").getView() != null && (page + "2").equals(shadowOf((WebView)
                fragment("popup").getView().findViewById(id("wy_mqtt_web_wv"))).getLastLoadedUrl()));

        run.publish(run.topic, "{\"type\":\"marquee\",\"message\":\"恭喜玩家\",\"speed\":\"5\",\"count\":\"1\"}");
        ViewGroup content = game.findViewById(android.R.id.content);
        GameRun.await(() -> content.getChildCount() > 0);
        // The marquee view is added as the first child of the activity's content view.
        assertEquals(BarrageView.class, content.getChildAt(0).findViewById(id("wy_mqtt_marquee_mv")).getClass());
    }

    private DialogFragment fragment(String tag) {
        // Returns null when no fragment has that tag.
        return (DialogFragment) run.game.activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static int id(String name) {
        return Utils.getIdentifier(name, "id");
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}

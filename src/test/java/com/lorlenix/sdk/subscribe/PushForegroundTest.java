/*
 * Checks that the topic marked unsubscribe "exit" is delivered only while the game is in the
 * foreground. The process importance is faked through the ActivityManager shadow, and the activity
 * is stopped or restarted to match. The SDK's subscribe log lines are awaited before publishing.
 * Alerts are detected through the title of the latest CustomMyDialog.
 */
package com.lorlenix.sdk.subscribe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorlenix.sdk.example.GameRun;
import com.lorlenix.sdk.ui.CustomMyDialog;
import com.lorlenix.sdk.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The topic marked unsubscribe "exit" is dropped in the background and taken again in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class PushForegroundTest {
    private PushRun run;

    @After
    public void stop() throws Exception {
        run.stop();
    }

    @Test
    public void exitTopicOnlyInForeground() throws Exception {
        run = new PushRun();
        // The SDK reads process importance from ActivityManager, so a cached process counts as
        // background.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        run.game.controller.pause().stop();
        // The test publishes only after the subscribe made in the background has succeeded.
        PushRun.awaitLog("后台在线订阅 onSuccess() ", 1);
        // The exit-topic message is sent first. Seeing only the later all-topic alert shows the
        // first message was never shown.
        run.publish(run.exitTopic, alert("exit topic"));
        run.publish(run.topic, alert("all topic"));
        GameRun.await(() -> title().equals("all topic"));
        // Exactly one CustomMyDialog must have been shown, the all-topic alert.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomMyDialog).count());

        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // The activity is brought back through restart and resume, with importance already set to
        // foreground.
        run.game.controller.restart().resume();
        PushRun.awaitLog("前台在线订阅 onSuccess() ", 1);
        run.publish(run.exitTopic, alert("exit again"));
        GameRun.await(() -> title().equals("exit again"));
    }

    private void setImportance(int importance) {
        // Replaces the shadow's process list with one entry for this package and pid, carrying the
        // chosen importance.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                run.game.activity.getPackageName(), android.os.Process.myPid(), null);
        info.importance = importance;
        ActivityManager am = (ActivityManager) run.game.activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    private static String alert(String title) {
        // The title is inserted into the JSON unescaped, so it must not contain quotes or
        // backslashes.
        return "{\"type\":\"alert\",\"title\":\"" + title + "\",\"buttons\":[{\"label\":\"OK\"}]}";
    }

    private static String title() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when the latest dialog is not a CustomMyDialog, so await can poll it before
        // any alert exists.
        return d instanceof CustomMyDialog ? ((TextView) d.findViewById(Utils.getIdentifier("wy_my_dialog_title_tv", "id"))).getText().toString() : "";
    }
}

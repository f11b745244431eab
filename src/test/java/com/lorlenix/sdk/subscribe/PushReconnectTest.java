/*
 * Drives the SDK's push client through unusable messages, a server "offline" message, and a broker
 * takeover of its client id. It times each reconnection by counting the SDK's "sub onSuccess() "
 * log lines, then checks that logout leaves it disconnected.
 */
package com.lorlenix.sdk.subscribe;

import static org.junit.Assert.assertTrue;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.example.GameRun;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unknown messages are skipped; "offline" reconnects after its retry seconds, a lost connection after 2 s; logout ends push. */
@RunWith(RobolectricTestRunner.class)
public class PushReconnectTest {
    private PushRun run;

    @After
    public void stop() throws Exception {
        run.stop();
    }

    @Test
    public void reconnectsUntilLogout() throws Exception {
        run = new PushRun();
        // An unknown type, an empty object and non-JSON text are published first, and must not
        // stop the later "offline" message from being handled.
        run.publish(run.topic, "{\"type\":\"vip\"}");
        run.publish(run.topic, "{}");
        run.publish(run.topic, "not json");
        run.publish(run.topic, "{\"type\":\"offline\",\"retry\":\"1\"}");
        GameRun.await(() -> !PushRun.connected());
        long off = System.currentTimeMillis();
        // The second successful subscribe marks the reconnection. The one from PushRun's
        // constructor was the first.
        PushRun.awaitLog("sub onSuccess() ", 2);
        // The offline retry is 1 s; 900 ms leaves 100 ms for clock slack.
        assertTrue(System.currentTimeMillis() - off >= 900);

        // the broker drops the SDK when another client takes its id
        MqttClient other = new MqttClient(PushRun.BROKER, run.clientId(), new MemoryPersistence());
        other.connect();
        GameRun.await(() -> !PushRun.connected());
        long lost = System.currentTimeMillis();
        // Disconnecting the other client lets the SDK's reconnection hold.
        other.disconnect();
        PushRun.awaitLog("sub onSuccess() ", 3);
        // The lost-connection retry is 2 s, checked with the same 100 ms slack.
        assertTrue(System.currentTimeMillis() - lost >= 1900);

        WySDK.logout(run.game.activity);
        GameRun.await(() -> !PushRun.connected());
    }
}

package com.lorlenix.sdk.subscribe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.example.GameRun;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.MqttManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.shadows.ShadowLog;

import java.util.UUID;

/**
 * A game run logged in through the channel while the server hands out push: the local mosquitto
 * (127.0.0.1:1883, see README) with a topic for all messages and one kept only in the foreground.
 * Tests publish to these topics with their own Paho client.
 */
class PushRun {
    static final String BROKER = "tcp://127.0.0.1:1883";
    final String topic = "wy/" + UUID.randomUUID();
    final String exitTopic = topic + "/exit";
    final GameRun game;
    final GameRun.Result<WyUserInfo> login = new GameRun.Result<>();
    final MqttClient publisher = new MqttClient(BROKER, MqttClient.generateClientId(), new MemoryPersistence());

    PushRun() throws Exception {
        game = new GameRun(server -> {
            JsonObject broker = new JsonObject();
            broker.addProperty("type", "mqtt");
            broker.addProperty("ip", "127.0.0.1");
            broker.addProperty("port", "1883");
            broker.addProperty("username", "game");
            broker.addProperty("password", "secret");
            broker.addProperty("keep_alive", "30");
            JsonArray topics = new JsonArray();
            topics.add(topic(topic, ""));
            topics.add(topic(exitTopic, "exit"));
            broker.add("topics", topics);
            server.broker = broker;
        });
        WySDK.login(game.activity, login);
        GameRun.await(login::done);
        awaitLog("sub onSuccess() ", 1);
        publisher.connect();
    }

    private static JsonObject topic(String name, String unsubscribe) {
        JsonObject t = new JsonObject();
        t.addProperty("topic", name);
        t.addProperty("qos", "1");
        t.addProperty("unsubscribe", unsubscribe);
        return t;
    }

    void publish(String to, String json) throws Exception {
        publisher.publish(to, json.getBytes("UTF-8"), 1, false);
    }

    /** The client id the server handed out for the logged-in user. */
    String clientId() {
        return "wy_" + game.server.url().replaceAll(".*:", "") + "_" + login.value.getUid();
    }

    static boolean connected() {
        return MqttManager.getInstance().isConneect();
    }

    /** Waits until the SDK has logged msg (its own trace of broker answers) the given number of times. */
    static void awaitLog(String msg, int times) throws Exception {
        GameRun.await(() -> ShadowLog.getLogs().stream().filter(l -> msg.equals(l.msg)).count() >= times);
    }

    void stop() throws Exception {
        if (publisher.isConnected()) {
            publisher.disconnect();
        }
        publisher.close();
        game.server.stop();
    }
}

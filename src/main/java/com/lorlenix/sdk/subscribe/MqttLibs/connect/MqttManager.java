/*
 * Wraps one Paho MqttAsyncClient behind a lazily created singleton. Callers build ConnectCommand,
 * SubsCommand, PubCommand, UnsubCommand or DisconnectCommand objects and pass each with an
 * IMqttActionListener; every method forwards to the client, and action results arrive on Paho
 * threads. connect installs a MainThreadCallback, so message, connection-loss and delivery
 * callbacks are reposted to the main looper. setContext must run before connect because that
 * callback builds its Handler from mContext. connect must run before the other operations because
 * they use the client it creates.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

import android.content.Context;
import android.os.Handler;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * Paho MqttAsyncClient 的封装: 连接, 订阅, 取消订阅, 发布, 断开.
 * 操作结果经 IMqttActionListener 在Paho线程回调; 消息和断线回调转到主线程, 以便直接操作界面.
 */
public class MqttManager {
    /**
     * volatile makes a fully built instance visible to threads that read it without taking the
     * lock.
     */
    private static volatile MqttManager sInstance;
    private Context mContext;
    private MqttAsyncClient mClient;

    private MqttManager() {
    }

    public static MqttManager getInstance() {
        if (sInstance == null) {
            synchronized (MqttManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (sInstance == null) {
                    sInstance = new MqttManager();
                }
            }
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public boolean isConneect() {
        // False before the first connect, because mClient is still null.
        return mClient != null && mClient.isConnected();
    }

    /**
     * 服务器或客户端id变化时换新的客户端, 否则复用原来的
     */
    public void connect(ConnectCommand command, IMqttActionListener listener) throws MqttException {
        // A new client is built only when none exists or the server URI or client id differs. The
        // same URI and id reuse the client, and the callback and options are still applied again.
        if (mClient == null || !mClient.getServerURI().equals(command.getServerUri()) || !mClient.getClientId().equals(command.getClientId())) {
            if (mClient != null) {
                if (mClient.isConnected()) {
                    // Paho's close rejects a client that is still connected, so the old client is
                    // forcibly disconnected first.
                    mClient.disconnectForcibly();
                }
                mClient.close();
            }
            // 内存持久化: 默认的文件持久化写当前目录, 在Android上不可写
            mClient = new MqttAsyncClient(command.getServerUri(), command.getClientId(), new MemoryPersistence());
        }
        // Replaced on every connect, so only the listener from the latest ConnectCommand receives
        // messages.
        mClient.setCallback(new MainThreadCallback(command.getMessageListener()));
        if (command.isTraceEnabled()) {
            mClient.getDebug().dumpClientDebug();
        }
        mClient.connect(command.getOptions(), null, listener);
    }

    public void subs(SubsCommand command, IMqttActionListener listener) throws MqttException {
        // Topics and qos values are paired by index, as SubsCommand supplies them.
        mClient.subscribe(command.getTopic(), command.getQos(), null, listener);
    }

    public void unSub(UnsubCommand command, IMqttActionListener listener) throws MqttException {
        mClient.unsubscribe(command.getTopic(), null, listener);
    }

    public void pub(PubCommand command, IMqttActionListener listener) throws MqttException {
        // The text is sent as its UTF-8 bytes; qos and retained pass through unchanged.
        mClient.publish(command.getTopic(), command.getMessage().getBytes(StandardCharsets.UTF_8), command.getQos(), command.isRetained(), null, listener);
    }

    public void disConnect(DisconnectCommand command, IMqttActionListener listener) throws MqttException {
        mClient.disconnect(command.getQuiesceTimeout(), null, listener);
    }

    /**
     * 把Paho线程上的回调转到主线程
     */
    private class MainThreadCallback implements MqttCallback {
        private final MqttCallback mCallback;
        /**
         * Built when the callback is constructed, from mContext's main looper, so every posted
         * Runnable runs on the main thread.
         */
        private final Handler mHandler = new Handler(mContext.getMainLooper());

        MainThreadCallback(MqttCallback callback) {
            mCallback = callback;
        }

        @Override
        public void connectionLost(final Throwable cause) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.connectionLost(cause);
                }
            });
        }

        @Override
        public void messageArrived(final String topic, final MqttMessage message) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Exceptions are caught and printed because this runs later on the main
                        // thread, where no Paho code is waiting to receive them.
                        mCallback.messageArrived(topic, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void deliveryComplete(final IMqttDeliveryToken token) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.deliveryComplete(token);
                }
            });
        }
    }
}

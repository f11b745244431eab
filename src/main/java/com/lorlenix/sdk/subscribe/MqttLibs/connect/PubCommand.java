/*
 * Carries one publish request for MqttManager.pub through chained setters. There the message is
 * encoded as UTF-8 bytes, while qos and retained go to Paho unchanged; an unset qos is 0 and
 * retained is false.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

/**
 * 发布的消息(UTF-8), 主题, qos 及是否保留
 */
public class PubCommand {
    private String mMessage;
    private int mQos;
    private String mTopic;
    private boolean mRetained;

    public PubCommand setMessage(String message) {
        mMessage = message;
        return this;
    }

    public PubCommand setQos(int qos) {
        mQos = qos;
        return this;
    }

    public PubCommand setTopic(String topic) {
        mTopic = topic;
        return this;
    }

    public PubCommand setRetained(boolean retained) {
        mRetained = retained;
        return this;
    }

    String getMessage() {
        return mMessage;
    }

    int getQos() {
        return mQos;
    }

    String getTopic() {
        return mTopic;
    }

    boolean isRetained() {
        return mRetained;
    }
}

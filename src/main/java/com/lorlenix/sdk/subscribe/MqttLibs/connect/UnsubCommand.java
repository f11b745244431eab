/*
 * Names the single topic that MqttManager.unSub asks Paho to drop.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

/**
 * 取消订阅的主题
 */
public class UnsubCommand {
    private String mTopic;

    public UnsubCommand setTopic(String topic) {
        mTopic = topic;
        return this;
    }

    String getTopic() {
        return mTopic;
    }
}

/*
 * Holds parallel topic and qos arrays for MqttManager.subs; the qos at each index applies to the
 * topic at that same index.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

/**
 * 订阅的主题及对应的qos
 */
public class SubsCommand {
    private int[] mQos;
    private String[] mTopic;

    public SubsCommand setmQos(int[] qos) {
        mQos = qos;
        return this;
    }

    public SubsCommand setmTopic(String[] topic) {
        mTopic = topic;
        return this;
    }

    int[] getQos() {
        return mQos;
    }

    String[] getTopic() {
        return mTopic;
    }
}

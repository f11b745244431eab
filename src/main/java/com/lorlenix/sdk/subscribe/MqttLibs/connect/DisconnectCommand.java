/*
 * Holds the quiesce timeout that MqttManager.disConnect passes to Paho; it is zero when never set.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

/**
 * 断开连接前等待未完成工作的时间(毫秒)
 */
public class DisconnectCommand {
    private long mQuiesceTimeout;

    public DisconnectCommand setQuiesceTimeout(long quiesceTimeout) {
        mQuiesceTimeout = quiesceTimeout;
        return this;
    }

    long getQuiesceTimeout() {
        return mQuiesceTimeout;
    }
}

/*
 * One topic entry: the topic name, its qos level as a string and an unsubscribe marker string, all
 * read-only.
 */
package com.lorlenix.sdk.net.result.ResultSubscribe;

/**
 * topic和qos级别; unsubscribe为"exit"的topic只在前台在线时订阅
 */
public class ResultSubscribePayloadTopics {
    private String topic;
    private String qos;
    private String unsubscribe;

    public String getTopic() {
        return topic;
    }

    public String getQos() {
        return qos;
    }

    public String getUnsubscribe() {
        return unsubscribe;
    }
}

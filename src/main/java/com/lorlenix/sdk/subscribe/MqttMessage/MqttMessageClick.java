package com.lorlenix.sdk.subscribe.MqttMessage;

/**
 * 点击动作: action (如 jump, exit) 及跳转地址
 */
public class MqttMessageClick {

    private String action;
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}

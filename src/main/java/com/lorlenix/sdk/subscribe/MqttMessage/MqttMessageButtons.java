/*
 * One button of a pushed message: its label and the click action it triggers.
 */
package com.lorlenix.sdk.subscribe.MqttMessage;

/**
 * alert 消息的按钮: 文字及点击动作
 */
public class MqttMessageButtons {

    private String label;
    private MqttMessageClick click;

    public String getLabel() {
        return label;
    }

    public MqttMessageClick getClick() {
        return click;
    }
}

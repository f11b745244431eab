/*
 * Collects MQTT connection settings through chained setters for MqttManager.connect, which reads
 * them back through the package-private getters. Server, port, client id, trace flag and listener
 * are stored in fields. User name, password, keep-alive, timeout and clean-session go straight
 * into a single MqttConnectOptions instance, and connect hands that instance to Paho.
 */
package com.lorlenix.sdk.subscribe.MqttLibs.connect;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * 连接参数: 服务器 tcp://server:port, 客户端id, 账号密码及连接选项
 */
public class ConnectCommand {
    private String mClientId = "";
    private String mServer = "";
    private int mPort;
    private boolean mTraceEnabled;
    private MqttCallback mMessageListener;
    /**
     * Final and shared, so repeated setter calls overwrite earlier values on this same options
     * object, which connect passes to Paho.
     */
    private final MqttConnectOptions mOptions = new MqttConnectOptions();

    public ConnectCommand setClientId(String clientId) {
        mClientId = clientId;
        return this;
    }

    public ConnectCommand setServer(String server) {
        mServer = server;
        return this;
    }

    public ConnectCommand setPort(int port) {
        mPort = port;
        return this;
    }

    public ConnectCommand setUserNameAndPassword(String userName, String password) {
        mOptions.setUserName(userName);
        mOptions.setPassword(password.toCharArray());
        return this;
    }

    /**
     * @param keepAlive 心跳间隔(秒)
     */
    public ConnectCommand setKeepAlive(int keepAlive) {
        mOptions.setKeepAliveInterval(keepAlive);
        return this;
    }

    /**
     * @param timeout 连接超时(秒)
     */
    public ConnectCommand setTimeout(int timeout) {
        mOptions.setConnectionTimeout(timeout);
        return this;
    }

    public ConnectCommand setCleanSession(boolean cleanSession) {
        mOptions.setCleanSession(cleanSession);
        return this;
    }

    /**
     * 打开后每次连接时输出Paho客户端的调试信息
     */
    public ConnectCommand setTraceEnabled(boolean traceEnabled) {
        mTraceEnabled = traceEnabled;
        return this;
    }

    public ConnectCommand setMessageListener(MqttCallback messageListener) {
        mMessageListener = messageListener;
        return this;
    }

    String getServerUri() {
        return "tcp://" + mServer + ":" + mPort;
    }

    String getClientId() {
        return mClientId;
    }

    boolean isTraceEnabled() {
        return mTraceEnabled;
    }

    MqttCallback getMessageListener() {
        return mMessageListener;
    }

    MqttConnectOptions getOptions() {
        return mOptions;
    }
}

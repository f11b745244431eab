/*
 * Connection settings for the subscription: server ip, port, credentials, keep-alive and client
 * id, all strings, followed by the list of topics.
 */
package com.lorlenix.sdk.net.result.ResultSubscribe;

import java.util.List;

/**
 * mqtt连接参数和要订阅的topic
 */
public class ResultSubscribePayload {
    private String type;
    private String ip;
    /**
     * port and keep_alive arrive as strings and must be parsed to numbers before use, and a
     * non-numeric value fails at that parse.
     */
    private String port;
    private String username;
    private String password;
    private String keep_alive;
    private String client_id;
    private List<ResultSubscribePayloadTopics> topics;

    public String getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getKeep_alive() {
        return keep_alive;
    }

    public String getClient_id() {
        return client_id;
    }

    public List<ResultSubscribePayloadTopics> getTopics() {
        return topics;
    }
}

/*
 * User block for authenticated requests: an id that can be read back and a token that can only be
 * set.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * 请求公共参数: 用户id和token
 */
public class ReqBodyUser {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

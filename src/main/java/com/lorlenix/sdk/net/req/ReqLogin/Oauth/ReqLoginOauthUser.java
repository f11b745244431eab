/*
 * Holds the channel user's id, token and an extend object, all set only through the constructor.
 */
package com.lorlenix.sdk.net.req.ReqLogin.Oauth;

/**
 * 渠道用户
 */
public class ReqLoginOauthUser {
    private String id;
    private String token;
    private ReqLoginOauthUserExtend extend;

    public ReqLoginOauthUser(String id, String token, ReqLoginOauthUserExtend extend) {
        this.id = id;
        this.token = token;
        this.extend = extend;
    }
}

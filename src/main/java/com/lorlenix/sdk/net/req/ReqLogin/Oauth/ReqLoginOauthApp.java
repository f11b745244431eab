/*
 * Holds one id string, fixed by the constructor.
 */
package com.lorlenix.sdk.net.req.ReqLogin.Oauth;

/**
 * 渠道应用id
 */
public class ReqLoginOauthApp {
    private String id;

    public ReqLoginOauthApp(String id) {
        this.id = id;
    }
}

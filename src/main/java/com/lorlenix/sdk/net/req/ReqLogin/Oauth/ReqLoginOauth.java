/*
 * Groups the channel app, channel user and a src string, all fixed by the constructor with no
 * setters.
 */
package com.lorlenix.sdk.net.req.ReqLogin.Oauth;

/**
 * 第三方(渠道)登录参数
 */
public class ReqLoginOauth {
    private ReqLoginOauthApp app;
    private ReqLoginOauthUser user;
    private String src;

    public ReqLoginOauth(ReqLoginOauthApp app, ReqLoginOauthUser user, String src) {
        this.app = app;
        this.user = user;
        this.src = src;
    }
}

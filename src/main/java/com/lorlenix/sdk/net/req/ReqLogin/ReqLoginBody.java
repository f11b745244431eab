/*
 * One payload shape for every login type: oauth, username with password, mobile with sms_code,
 * user, weixin or token, plus a type string. Unset fields stay null, and nothing here checks that
 * type matches the fields that were filled.
 */
package com.lorlenix.sdk.net.req.ReqLogin;

import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * 登录请求体, 按登录类型只填其中一部分
 */
public class ReqLoginBody extends ReqBodyPublic {
    private ReqLoginOauth oauth;
    private String username;
    private String password;
    private String mobile;
    private String sms_code;
    /**
     * Nests a ReqBodyUser here, unlike the body classes that extend the user public body.
     */
    private ReqBodyUser user;
    private ReqLoginWx weixin;
    private String token;
    /**
     * Free text; the class does not limit it to known login types.
     */
    private String type;

    public void setOauth(ReqLoginOauth oauth) {
        this.oauth = oauth;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setWeixin(ReqLoginWx weixin) {
        this.weixin = weixin;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }
}

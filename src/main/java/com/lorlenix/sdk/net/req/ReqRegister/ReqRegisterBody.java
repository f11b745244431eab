/*
 * Account registration request: a username and a password added on top of the inherited app,
 * device, sdk and timestamp block.
 */
package com.lorlenix.sdk.net.req.ReqRegister;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;

/**
 * 账号注册请求体
 */
public class ReqRegisterBody extends ReqBodyPublic {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

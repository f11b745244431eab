/*
 * Logged-in user: id, token, name, password, the created and report flags, a microgame_app_login
 * string and the optional channel oauth block.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

/**
 * 登录用户. created为"1"表示新注册账号, report为"1"表示需要上报
 */
public class ResultLoginUser {
    private String id;
    private String token;
    private String name;
    private String password;
    private String created;
    private String report;
    private String microgame_app_login;
    /**
     * Nested channel account, null for a login without one, so check it before reading
     * oauth.user.id.
     */
    private ResultLoginUserOauth oauth;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getCreated() {
        return created;
    }

    public String getReport() {
        return report;
    }

    public String getMicrogame_app_login() {
        return microgame_app_login;
    }

    public ResultLoginUserOauth getOauth() {
        return oauth;
    }
}

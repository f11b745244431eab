/*
 * One post-login action with its type and force flag, both strings read through getters.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

/**
 * 登录后的动作, force表示是否强制
 */
public class ResulLoginActions {
    private String type;
    private String force;

    public String getType() {
        return type;
    }

    public String getForce() {
        return force;
    }
}

/*
 * Innermost level of the channel login data: a single id string.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

/**
 * 渠道用户id
 */
public class ResultLoginUserOauthUser {
    private String id;

    public String getId() {
        return id;
    }
}

/*
 * Wrapper around the channel user, holding only that nested object.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

/**
 * 渠道登录时的渠道用户
 */
public class ResultLoginUserOauth {
    private ResultLoginUserOauthUser user;

    public ResultLoginUserOauthUser getUser() {
        return user;
    }
}

/*
 * Adds a nested ReqBodyUser under user to the public body, rather than extending the user public
 * body.
 */
package com.lorlenix.sdk.net.req.ReqGetLbServerUrl;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * 获取客服地址请求体
 */
public class ReqGetLbServerUrlBody extends ReqBodyPublic {
    private ReqBodyUser user;

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}

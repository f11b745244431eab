/*
 * Real-name verification request that adds two strings, real_id and real_name, to the user and
 * timestamp fields it inherits.
 */
package com.lorlenix.sdk.net.req.ReqRealName;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 实名认证请求体
 */
public class ReqRealNameBody extends ReqBodyUserPublic {
    private String real_id;
    private String real_name;

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}

/*
 * Adds one boost string, set by its setter, to ReqBodyPublic's shared fields.
 */
package com.lorlenix.sdk.net.req.ReqBoostSend;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;

/**
 * 加速节点上报请求体
 */
public class ReqBoostSendBody extends ReqBodyPublic {
    private String boost;

    public void setBoost(String boost) {
        this.boost = boost;
    }
}

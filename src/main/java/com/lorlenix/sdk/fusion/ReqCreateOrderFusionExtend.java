/*
 * Order extend subclass with one id field, fixed by the constructor and with no getter.
 */
package com.lorlenix.sdk.fusion;

import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;

/**
 * 渠道下单的扩展参数: 渠道用户id (登录结果里oauth.user.id)
 */
public class ReqCreateOrderFusionExtend extends ReqCreateOrderExtend {
    private String id;

    public ReqCreateOrderFusionExtend(String id) {
        this.id = id;
    }
}

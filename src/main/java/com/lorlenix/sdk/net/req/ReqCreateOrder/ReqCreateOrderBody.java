/*
 * Pairs the order details with an extend object on the user public body; extend is typed as the
 * base class, so subclasses like ReqCreateOrderFusionExtend fit.
 */
package com.lorlenix.sdk.net.req.ReqCreateOrder;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 创建订单请求体
 */
public class ReqCreateOrderBody extends ReqBodyUserPublic {
    private ReqCreateOrder order;
    private ReqCreateOrderExtend extend;

    public ReqCreateOrder getOrder() {
        return order;
    }

    public void setOrder(ReqCreateOrder order) {
        this.order = order;
    }

    public void setExtend(ReqCreateOrderExtend extend) {
        this.extend = extend;
    }
}

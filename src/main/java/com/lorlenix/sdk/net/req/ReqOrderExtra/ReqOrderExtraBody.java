/*
 * Payment-method choice request that inherits user and timestamp and nests one order object
 * carrying the order id and the chosen method.
 */
package com.lorlenix.sdk.net.req.ReqOrderExtra;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 选择支付方式请求体
 */
public class ReqOrderExtraBody extends ReqBodyUserPublic {
    private ReqOrderExtraOrder order;

    public void setOrder(ReqOrderExtraOrder order) {
        this.order = order;
    }
}

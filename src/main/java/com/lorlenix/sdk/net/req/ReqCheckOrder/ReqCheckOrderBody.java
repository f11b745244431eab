/*
 * Nests one ReqCheckOrder under the field order, on top of the user public fields.
 */
package com.lorlenix.sdk.net.req.ReqCheckOrder;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 查询订单请求体
 */
public class ReqCheckOrderBody extends ReqBodyUserPublic {
    private ReqCheckOrder order;

    public void setOrder(ReqCheckOrder order) {
        this.order = order;
    }
}

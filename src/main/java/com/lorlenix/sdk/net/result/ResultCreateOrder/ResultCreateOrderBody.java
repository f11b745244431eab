/*
 * Order creation response: the common status and errmsg plus the created order; the base, the
 * order and its payment method type all implement Serializable.
 */
package com.lorlenix.sdk.net.result.ResultCreateOrder;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 创建订单结果 (放进Bundle传递, 所以是Serializable)
 */
public class ResultCreateOrderBody extends ResultPublicBody {
    private ResultCreateOrderOrder order;

    public ResultCreateOrderOrder getOrder() {
        return order;
    }
}

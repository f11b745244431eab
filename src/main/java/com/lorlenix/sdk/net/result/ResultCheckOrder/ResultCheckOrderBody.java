/*
 * Order query response: the common status and errmsg plus one nested order, which is left null if
 * the response lacks it.
 */
package com.lorlenix.sdk.net.result.ResultCheckOrder;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 查询订单结果
 */
public class ResultCheckOrderBody extends ResultPublicBody {
    private ResultCheckOrder order;

    public ResultCheckOrder getOrder() {
        return order;
    }
}

/*
 * Wraps a single order id string, settable but with no getter.
 */
package com.lorlenix.sdk.net.req.ReqCheckOrder;

/**
 * 查询订单的订单id
 */
public class ReqCheckOrder {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}

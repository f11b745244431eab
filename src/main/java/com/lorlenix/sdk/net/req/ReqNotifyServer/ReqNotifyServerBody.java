/*
 * Order check request holding an order id and a timestamp, both kept as strings and filled in
 * through setters.
 */
package com.lorlenix.sdk.net.req.ReqNotifyServer;

/**
 * 渠道订单校验请求体
 */
public class ReqNotifyServerBody {
    private String orderId;
    private String timestamp;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}

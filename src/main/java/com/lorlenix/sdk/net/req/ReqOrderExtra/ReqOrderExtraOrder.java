/*
 * Nested order part of the payment-method request; field names keep their underscores, such as
 * pay_method, because they are the request keys.
 */
package com.lorlenix.sdk.net.req.ReqOrderExtra;

/**
 * 订单id和所选支付方式
 */
public class ReqOrderExtraOrder {
    private String id;
    private String pay_method;

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }
}

/*
 * Created order with its id, sign, raw and display amounts, a discount text and the payment
 * methods offered.
 */
package com.lorlenix.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;
import java.util.List;

/**
 * 创建的订单和可选的支付方式
 */
public class ResultCreateOrderOrder implements Serializable {
    private String id;
    private String sign;
    private String amount;
    private String amount_text;
    private String discount_text;
    /**
     * The element type is Serializable too, which Java serialization of this order requires; the
     * getter returns the stored list itself, so changes made through it affect this order.
     */
    private List<ResultCreateOrderPaymentMethod> pay_method;

    public String getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmount_text() {
        return amount_text;
    }

    public String getDiscount_text() {
        return discount_text;
    }

    public List<ResultCreateOrderPaymentMethod> getPay_method() {
        return pay_method;
    }
}

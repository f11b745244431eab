/*
 * One payment option of a created order: logo, name and note for display, plus order_url, popup
 * and type strings, all read through getters.
 */
package com.lorlenix.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

/**
 * 支付方式
 */
public class ResultCreateOrderPaymentMethod implements Serializable {
    /**
     * Serializable so it can be serialized as part of the Serializable create-order result.
     */
    private String logo;
    private String name;
    private String note;
    private String order_url;
    private String popup;
    private String type;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getPopup() {
        return popup;
    }

    public String getType() {
        return type;
    }
}

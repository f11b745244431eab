/*
 * Order status returned by the order query; amount, pay_status and report stay strings, so any
 * check on them needs a text comparison or parsing.
 */
package com.lorlenix.sdk.net.result.ResultCheckOrder;

/**
 * 订单状态
 */
public class ResultCheckOrder {
    private String id;
    private String amount;
    private String pay_status;
    private String report;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getReport() {
        return report;
    }
}

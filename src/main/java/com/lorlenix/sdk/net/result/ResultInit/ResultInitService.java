/*
 * Customer service section: four URL and contact strings and a boxed flag for showing the entry.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * 客服（字段名同 ParamsConfig）
 */
public class ResultInitService {

    private String sCustomerUrlBtn, sCustomerServerPhone, sCustomerServerQq, sH5GameUrl;
    private Boolean isShowServiceEntry;
}

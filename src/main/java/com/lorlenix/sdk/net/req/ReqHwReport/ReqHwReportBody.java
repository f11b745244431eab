/*
 * Adds one channel_info string to the public body's shared fields.
 */
package com.lorlenix.sdk.net.req.ReqHwReport;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;

/**
 * 华为渠道来源上报请求体
 */
public class ReqHwReportBody extends ReqBodyPublic {
    private String channel_info;

    public void setChannel_info(String channel_info) {
        this.channel_info = channel_info;
    }
}

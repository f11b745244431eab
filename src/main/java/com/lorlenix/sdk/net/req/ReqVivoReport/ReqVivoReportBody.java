/*
 * vivo channel source report: channel_info and reg_id strings added to the inherited common app,
 * device, sdk and timestamp fields.
 */
package com.lorlenix.sdk.net.req.ReqVivoReport;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;

/**
 * vivo渠道来源上报请求体
 */
public class ReqVivoReportBody extends ReqBodyPublic {
    private String channel_info;
    private String reg_id;

    public void setChannel_info(String channel_info) {
        this.channel_info = channel_info;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }
}

/*
 * Ad display report entry with four string values set through setters only; having no getters, it
 * is read only by reflection-based serialization.
 */
package com.lorlenix.sdk.net.req.ReqAdView;

/**
 * 广告展示上报内容
 */
public class ReqAdView {
    private String type;
    private String count;
    private String time;
    private String remark;

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

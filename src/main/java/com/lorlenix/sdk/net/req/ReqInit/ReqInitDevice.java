/*
 * Pairs a device id string with a nested ReqInitExtend holding the remaining device values.
 */
package com.lorlenix.sdk.net.req.ReqInit;

/**
 * 初始化请求的设备信息: 设备id和完整的设备参数
 */
public class ReqInitDevice {
    private String id;
    private ReqInitExtend extend;

    public void setId(String id) {
        this.id = id;
    }

    public void setExtend(ReqInitExtend extend) {
        this.extend = extend;
    }
}

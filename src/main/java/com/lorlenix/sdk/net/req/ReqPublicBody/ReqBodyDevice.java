/*
 * Device block of the common request parameters, holding a single id string.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * 请求公共参数: 设备id
 */
public class ReqBodyDevice {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}

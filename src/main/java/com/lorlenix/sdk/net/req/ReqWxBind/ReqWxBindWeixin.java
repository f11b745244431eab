/*
 * Nested WeChat part of the binding request, with the same two fields as the WeChat login
 * parameters.
 */
package com.lorlenix.sdk.net.req.ReqWxBind;

/**
 * 微信绑定参数
 */
public class ReqWxBindWeixin {
    private String code;
    private String appid;

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}

/*
 * Write-only WeChat login parameters: an app id and a code, each set through its own setter.
 */
package com.lorlenix.sdk.net.req.ReqLogin;

/**
 * 微信登录参数
 */
public class ReqLoginWx {
    private String appid;
    private String code;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

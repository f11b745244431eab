/*
 * WeChat binding request: the inherited user and timestamp plus a nested weixin object holding a
 * code and an app id.
 */
package com.lorlenix.sdk.net.req.ReqWxBind;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 微信绑定请求体
 */
public class ReqWxBindBody extends ReqBodyUserPublic {
    private ReqWxBindWeixin weixin;

    public void setWeixin(ReqWxBindWeixin weixin) {
        this.weixin = weixin;
    }
}

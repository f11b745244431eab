/*
 * Adds one nested ReqAdView, under the field name adview, to the shared user request fields.
 */
package com.lorlenix.sdk.net.req.ReqAdView;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 广告展示上报请求体
 */
public class ReqAdViewBody extends ReqBodyUserPublic {
    private ReqAdView adview;

    public void setAdview(ReqAdView adview) {
        this.adview = adview;
    }
}

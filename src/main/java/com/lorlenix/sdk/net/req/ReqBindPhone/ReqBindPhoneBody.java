/*
 * Extends the user public body with a mobile number and sms_code, both strings with setters but no
 * getters.
 */
package com.lorlenix.sdk.net.req.ReqBindPhone;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 绑定手机请求体
 */
public class ReqBindPhoneBody extends ReqBodyUserPublic {
    private String mobile;
    private String sms_code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }
}

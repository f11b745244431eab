/*
 * SMS code request built on the common block: the target mobile, a purpose string, and a captcha
 * value paired with its captcha_id.
 */
package com.lorlenix.sdk.net.req.ReqSmsCodeBody;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;

/**
 * 发送验证码请求体
 */
public class ReqSmsCodeBody extends ReqBodyPublic {
    private String mobile;
    private String purpose;
    private String captcha;
    private String captcha_id;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCaptcha_id(String captcha_id) {
        this.captcha_id = captcha_id;
    }
}

/*
 * Password recovery request that combines the common app, device, sdk and timestamp fields with a
 * mobile number, the SMS code and the new password.
 */
package com.lorlenix.sdk.net.req.ReqResetPwd;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;

/**
 * 找回密码请求体
 */
public class ReqResetPwdBody extends ReqBodyPublic {
    private String mobile;
    private String sms_code;
    private String new_password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}

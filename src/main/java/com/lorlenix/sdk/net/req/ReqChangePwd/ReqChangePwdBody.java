/*
 * Extends the user public body with the old and new password strings; the class only stores them
 * and makes no checks, such as comparing the two.
 */
package com.lorlenix.sdk.net.req.ReqChangePwd;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 修改密码请求体
 */
public class ReqChangePwdBody extends ReqBodyUserPublic {
    private String old_password;
    private String new_password;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}

/*
 * Password recovery response: the common status and errmsg plus the nested user, which holds the
 * account name.
 */
package com.lorlenix.sdk.net.result.ResultResetPwd;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 找回密码结果
 */
public class ResultResetPwdBody extends ResultPublicBody {
    private ResultResetPwdUser user;

    public ResultResetPwdUser getUser() {
        return user;
    }
}

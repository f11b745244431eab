/*
 * SMS code response that adds a string errcode to the common status and errmsg fields.
 */
package com.lorlenix.sdk.net.result.ResultSmsCode;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 发送验证码结果, errcode为错误码
 */
public class ResultSmsCodeBody extends ResultPublicBody {
    private String errcode;

    public String getErrcode() {
        return errcode;
    }
}

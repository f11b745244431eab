/*
 * Account of the password recovery response, exposing only its name.
 */
package com.lorlenix.sdk.net.result.ResultResetPwd;

/**
 * 找回密码的账号
 */
public class ResultResetPwdUser {
    private String name;

    public String getName() {
        return name;
    }
}

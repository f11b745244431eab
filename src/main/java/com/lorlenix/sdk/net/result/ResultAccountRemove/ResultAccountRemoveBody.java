/*
 * Account removal response: the common status and errmsg plus a uid string that can only be read.
 */
package com.lorlenix.sdk.net.result.ResultAccountRemove;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 注销账号结果
 */
public class ResultAccountRemoveBody extends ResultPublicBody {
    private String uid;

    public String getUid() {
        return uid;
    }
}

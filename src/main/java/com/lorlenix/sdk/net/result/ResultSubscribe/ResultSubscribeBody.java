/*
 * Subscribe response: the common status and errmsg plus the payload with connection settings, null
 * if absent.
 */
package com.lorlenix.sdk.net.result.ResultSubscribe;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 订阅结果: mqtt连接参数
 */
public class ResultSubscribeBody extends ResultPublicBody {
    private ResultSubscribePayload payload;

    public ResultSubscribePayload getPayload() {
        return payload;
    }
}

package com.lorlenix.sdk.net.result.ResultGetLbServerUrl;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 客服地址结果
 */
public class ResultGetLbServerUrlBody extends ResultPublicBody {
    private String url;

    public String getUrl() {
        return url;
    }
}

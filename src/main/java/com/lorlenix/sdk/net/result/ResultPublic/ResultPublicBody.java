package com.lorlenix.sdk.net.result.ResultPublic;

import java.io.Serializable;

/**
 * 接口返回的公共部分: status为"ok"表示成功, 否则errmsg为错误信息.
 * Serializable so that bodies extending it keep these fields in a Bundle.
 */
public class ResultPublicBody implements Serializable {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}

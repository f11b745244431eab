/*
 * Test log report that inherits the common block and nests one data object holding a type and
 * content.
 */
package com.lorlenix.sdk.net.req.ReqTestReport;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;

/**
 * 测试日志上报请求体
 */
public class ReqTestReportBody extends ReqBodyPublic {
    private ReqTestReportData data;

    public void setData(ReqTestReportData data) {
        this.data = data;
    }
}

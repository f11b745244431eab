/*
 * Log entry payload for the test report, made of a type string and a content string.
 */
package com.lorlenix.sdk.net.req.ReqTestReport;

/**
 * 测试日志内容
 */
public class ReqTestReportData {
    private String type;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

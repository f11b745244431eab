/*
 * Reports one device identifier as a type and value pair of strings, so different identifier kinds
 * share the same two fields.
 */
package com.lorlenix.sdk.net.req.ReqFusionIdReport;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;

/**
 * 设备标识(oaid等)上报请求体
 */
public class ReqFusionIdReportBody extends ReqBodyPublic {
    private String id_type;
    private String id_value;

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setId_value(String id_value) {
        this.id_value = id_value;
    }
}

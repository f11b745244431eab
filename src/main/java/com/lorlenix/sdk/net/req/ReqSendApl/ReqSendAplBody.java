/*
 * App list report body: two string lists, app_list and sys_list, sent alongside the inherited
 * common app, device, sdk and timestamp fields.
 */
package com.lorlenix.sdk.net.req.ReqSendApl;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyPublic;
import java.util.List;

/**
 * 应用列表上报请求体
 */
public class ReqSendAplBody extends ReqBodyPublic {
    private List<String> app_list;
    private List<String> sys_list;

    public void setApp_list(List<String> app_list) {
        this.app_list = app_list;
    }

    public void setSys_list(List<String> sys_list) {
        this.sys_list = sys_list;
    }
}

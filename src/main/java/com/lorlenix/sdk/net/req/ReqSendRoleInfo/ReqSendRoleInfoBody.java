/*
 * Role report request: the inherited user and timestamp plus one nested role object that can be
 * set and read back.
 */
package com.lorlenix.sdk.net.req.ReqSendRoleInfo;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 上报角色信息请求体
 */
public class ReqSendRoleInfoBody extends ReqBodyUserPublic {
    private ReqSendRoleInfo role;

    public ReqSendRoleInfo getRole() {
        return role;
    }

    public void setRole(ReqSendRoleInfo role) {
        this.role = role;
    }
}

/*
 * Login response: the common status and errmsg, the logged-in user, and an ordered list of actions
 * that stays null if the response omits it.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import java.util.List;

/**
 * 登录结果: 用户信息和服务器要求的后续动作
 */
public class ResultLoginBody extends ResultPublicBody {
    private ResultLoginUser user;
    private List<ResulLoginActions> actions;

    public ResultLoginUser getUser() {
        return user;
    }

    public List<ResulLoginActions> getActions() {
        return actions;
    }
}

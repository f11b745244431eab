package com.lorlenix.sdk.net.req.ReqLogin.Oauth;

/**
 * 渠道用户的扩展参数, 当前渠道没有内容
 */
public class ReqLoginOauthUserExtend {
}

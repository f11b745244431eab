package com.lorlenix.sdk.net.req.ReqAccountRemove;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 注销账号请求体
 */
public class ReqAccountRemoveBody extends ReqBodyUserPublic {
}

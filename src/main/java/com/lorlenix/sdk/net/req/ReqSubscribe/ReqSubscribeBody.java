package com.lorlenix.sdk.net.req.ReqSubscribe;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUserPublic;

/**
 * 订阅(mqtt)请求体
 */
public class ReqSubscribeBody extends ReqBodyUserPublic {
}

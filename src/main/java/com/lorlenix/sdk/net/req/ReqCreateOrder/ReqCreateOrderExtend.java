package com.lorlenix.sdk.net.req.ReqCreateOrder;

/**
 * 创建订单的扩展参数, 各渠道继承后加入自己的字段
 */
public class ReqCreateOrderExtend {
}

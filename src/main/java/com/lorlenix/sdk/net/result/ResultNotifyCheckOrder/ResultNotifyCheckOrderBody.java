package com.lorlenix.sdk.net.result.ResultNotifyCheckOrder;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 渠道订单校验结果
 */
public class ResultNotifyCheckOrderBody extends ResultPublicBody {
}

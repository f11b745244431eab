package com.lorlenix.sdk.net.result.ResultOrderExtra;

import com.lorlenix.sdk.net.result.ResultInit.ResultInitActionsPopup;

/**
 * 支付弹窗网页参数，与登录前弹窗同一结构
 */
public class ResultOrderExtraPopup extends ResultInitActionsPopup {
}

/*
 * Payment-method choice response: the common status and errmsg plus an optional popup that uses
 * the shared popup layout.
 */
package com.lorlenix.sdk.net.result.ResultOrderExtra;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 选择支付方式结果, popup不为空时先弹出网页
 */
public class ResultOrderExtraBody extends ResultPublicBody {
    private ResultOrderExtraPopup popup;

    public ResultOrderExtraPopup getPopup() {
        return popup;
    }
}

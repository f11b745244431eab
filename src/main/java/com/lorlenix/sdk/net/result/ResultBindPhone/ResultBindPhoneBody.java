package com.lorlenix.sdk.net.result.ResultBindPhone;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 绑定手机结果
 */
public class ResultBindPhoneBody extends ResultPublicBody {
}

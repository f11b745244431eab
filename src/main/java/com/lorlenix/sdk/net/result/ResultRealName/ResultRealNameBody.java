package com.lorlenix.sdk.net.result.ResultRealName;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * 实名认证结果
 */
public class ResultRealNameBody extends ResultPublicBody {
}

/*
 * Captcha section of the init response, with two string fields and no accessors.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * 图形验证码："1" 启用，图片地址（字段名同 ParamsConfig）
 */
public class ResultInitConfigCaptcha {

    private String isShowCaptcha, wyCaptchaImgUrl;
}

/*
 * Floating ball section; Boolean and Integer are boxed so that absent values stay null instead of
 * false or 0.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * 悬浮球（字段名同 ParamsConfig）
 */
public class ResultInitDocker {

    private Boolean sIsCenterDisable;
    private String sCenterImageUrl, sCenterHideLeftImageUrl, sCenterHideRightImageUrl, sCenterRedDotImageUrl;
    private Integer sCenterRedDotOffsetX, sCenterRedDotOffsetY;
}

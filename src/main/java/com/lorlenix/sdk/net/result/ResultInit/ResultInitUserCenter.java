/*
 * Game center H5 section: six strings with no accessors, including size, percent and flag values
 * kept as text.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * 游戏中心 h5（字段名同 ParamsConfig）
 */
public class ResultInitUserCenter {

    private String sCenterH5Url, sIsCenterH5UrlAddToken, sCenterH5Width, sCenterH5Size, sCenterH5SizePercent, sIsNewVersionCenter;
}

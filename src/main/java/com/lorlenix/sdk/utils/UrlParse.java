/*
 * Reads query parameters and strips query and fragment from URL strings.
 */
package com.lorlenix.sdk.utils;

import android.net.Uri;

/**
 * 链接解析
 */
public class UrlParse {

    /**
     * 取链接中的参数，没有时返回 ""
     */
    public static String getUriParam(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    /**
     * 去掉参数和锚点，例如 "wy://a/b?x=1" 得到 "wy://a/b"
     */
    public static String getUrlHostAndPath(String url) {
        // Cuts at the first ? or #; when neither is present, split returns the whole string as
        // element 0.
        return url.split("[?#]")[0];
    }
}

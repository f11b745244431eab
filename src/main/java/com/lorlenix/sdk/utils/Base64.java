/*
 * Decodes with Android's DEFAULT flags; malformed input throws IllegalArgumentException.
 */
package com.lorlenix.sdk.utils;

/**
 * Base64 解码（标准字母表，忽略换行）
 */
public class Base64 {

    public static byte[] decode(String input) {
        return android.util.Base64.decode(input, android.util.Base64.DEFAULT);
    }
}

/*
 * Converts any value to int by delegating entirely to Utils.toInt.
 */
package com.lorlenix.sdk.utils;

/**
 * 类型转换
 */
public class ConvertUtils {

    public static int toInt(Object value) {
        return Utils.toInt(value);
    }
}

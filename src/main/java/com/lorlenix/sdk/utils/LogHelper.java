/*
 * Passes each debug message straight to L.de.
 */
package com.lorlenix.sdk.utils;

/**
 * 调试日志
 */
public class LogHelper {

    public static void log(String msg) {
        L.de(msg);
    }
}

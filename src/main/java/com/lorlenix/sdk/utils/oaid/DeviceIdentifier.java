/*
 * Caches the OAID in a volatile static, filled either by register on a background thread or lazily
 * by the first getOAID call.
 */
package com.lorlenix.sdk.utils.oaid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

/**
 * 缓存从厂商接口读到的 OAID
 */
public final class DeviceIdentifier {

    private static volatile String sOaid = "";

    /**
     * 在后台线程预先读取 OAID
     */
    public static void register(final Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getOAID(application);
            }
        }).start();
    }

    /**
     * 已缓存则直接返回，否则读取一次，读不到返回 ""
     */
    public static String getOAID(Context context) {
        // An empty result is not kept, so later calls query the system interface again until one
        // returns a value.
        if (TextUtils.isEmpty(sOaid)) {
            sOaid = DeviceID.getOAID(context);
        }
        return sOaid;
    }
}

/*
 * Reads the OAID straight from manufacturer system interfaces, chosen by matching
 * Build.MANUFACTURER or Build.BRAND case-insensitively against fixed names. One group uses a
 * reflected provider class, another a content provider and a third a global setting. Every failure
 * or absent value becomes "".
 */
package com.lorlenix.sdk.utils.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 不经 MSA SDK，直接从厂商系统接口读取 OAID（小米、vivo、华为/荣耀）
 */
public final class DeviceID {

    private static boolean isBrand(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前厂商是否有可读取的 OAID 接口
     */
    public static boolean supportedOAID(Context context) {
        // The context is unused; support depends only on the brand names.
        return isBrand("xiaomi", "redmi", "blackshark", "vivo", "huawei", "honor");
    }

    /**
     * 读取 OAID，读不到返回 ""
     */
    static String getOAID(Context context) {
        String oaid = null;
        try {
            if (isBrand("xiaomi", "redmi", "blackshark")) {
                Class<?> clazz = Class.forName("com.android.id.impl.IdProviderImpl");
                // The class is loaded and instantiated by reflection, so a missing class or method
                // throws into the catch below and the result is "".
                oaid = (String) clazz.getMethod("getOAID", Context.class).invoke(clazz.newInstance(), context);
            } else if (isBrand("vivo")) {
                Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Only the value column of the first row is read.
                        oaid = cursor.getString(cursor.getColumnIndex("value"));
                    }
                    cursor.close();
                }
            } else if (isBrand("huawei", "honor")) {
                oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
            }
        } catch (Exception e) {
            oaid = null;
        }
        return oaid == null ? "" : oaid;
    }
}

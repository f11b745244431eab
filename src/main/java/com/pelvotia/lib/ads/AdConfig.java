/*
 * Reads a manifest meta-data value by key as a string, falling back to def when the package, the
 * meta-data bundle or the key is missing.
 */
package com.pelvotia.lib.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Ad settings read from the app's manifest meta-data.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public static String get(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 纯数字的值在 metaData 里是 Integer，统一转成字符串
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Any value type is stringified, so a boolean comes back as "true" or "false".
            return value == null ? def : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }
}

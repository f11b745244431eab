// Stand-in for the Xiaomi billing SDK's ScreenUtils.
package com.xiaomi.billingclient.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {
    public static boolean isScreenHorizontal(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

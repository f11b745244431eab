// Stand-in for the Xiaomi billing SDK's CommonUtils: logging, null/empty checks and store intents.
package com.xiaomi.billingclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.billingclient.core.BillingClientImpl;
import com.xiaomi.billingclient.core.BillingEnv;

public class CommonUtils {
    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 任一为 null 即 true */
    public static boolean isNull(Object... objects) {
        for (Object o : objects) {
            if (o == null) {
                return true;
            }
        }
        return false;
    }

    /** 任一为空即 true */
    public static boolean isEmpty(String... strings) {
        for (String s : strings) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    /** 按已记录的服务包选 action: discover 用 _DISCOVER 版本 */
    public static Intent buildActionIntent(String action, String discoverAction) {
        String servicePackage = BillingEnv.getInstance().getServicePackage();
        Intent intent = new Intent("com.xiaomi.discover".equals(servicePackage) ? discoverAction : action);
        intent.setPackage(servicePackage);
        return intent;
    }

    public static Intent buildIntent(String action, String discoverAction) {
        return buildActionIntent(action, discoverAction);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isSubscription(String skuType) {
        return "subs".equals(skuType);
    }

    /** 假定订阅从插件 113 起支持 */
    public static boolean notSupportSubscription(int pluginVersionCode) {
        return pluginVersionCode < BillingClientImpl.PluginVersion.MIN_PLUGIN_VERSION;
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}

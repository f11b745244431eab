/*
 * Static helpers that read display metrics, window flags, installed apps, build and telephony
 * identifiers, and that send app open/close and ad reports. Each call fetches its Context from
 * Utils.getContext, so Utils must hold a context before any method here runs. Telephony reads go
 * through callTelephony, which looks methods up by name and turns missing methods, permission
 * errors and null results into an empty string. Screen helpers come in two families: resource
 * DisplayMetrics for the usable area, and the default display's real size including system bars.
 */
package com.lorlenix.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.ParamsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 设备信息、屏幕尺寸与窗口设置。系统给不出的值（无 SIM、无权限等）返回 ""
 */
public class DeviceUtils {

    private static Context getContext() {
        return Utils.getContext();
    }

    // ---------------- 尺寸 ----------------

    public static float getScale() {
        // Density is the dp-to-px factor, for example 2.75 on a 440 dpi screen.
        return getContext().getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px, where truncation alone would give 27.
        return (int) (dpValue * getScale() + 0.5f);
    }

    public static int dp2px(float dpValue) {
        // Alias of dip2px with identical rounding.
        return dip2px(dpValue);
    }

    public static int sp2px(float spValue) {
        // Converting sp also follows the user's font size setting, and the 0.5 rounds as in
        // dip2px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getContext().getResources().getDisplayMetrics()) + 0.5f);
    }

    // ---------------- 屏幕 ----------------

    /**
     * 应用可用区域宽度（不含系统栏）
     */
    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    private static Display getDisplay() {
        return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private static DisplayMetrics getRealMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics fills the passed object with the full display size, including system
        // decorations.
        getDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * 整个屏幕宽度（含系统栏），随横竖屏变化
     */
    public static int getScreenWidthReal() {
        return getRealMetrics().widthPixels;
    }

    public static int getScreenHeightReal() {
        return getRealMetrics().heightPixels;
    }

    public static int getScreenRealWidth() {
        // Alias of getScreenWidthReal.
        return getScreenWidthReal();
    }

    public static int getScreenRealHeight() {
        return getScreenHeightReal();
    }

    public static int getScreenWidthRealByPoint() {
        Point point = new Point();
        // Gives the same full-display size as getRealMetrics, read from a Point.
        getDisplay().getRealSize(point);
        return point.x;
    }

    public static int getScreenHeightRealByPoint() {
        Point point = new Point();
        getDisplay().getRealSize(point);
        return point.y;
    }

    public static String getXdpi() {
        // The float dpi is returned as text, for example "403.411".
        return String.valueOf(getContext().getResources().getDisplayMetrics().xdpi);
    }

    public static String getYdpi() {
        return String.valueOf(getContext().getResources().getDisplayMetrics().ydpi);
    }

    public static boolean isRtl(Context context) {
        // Reads the given context's configuration rather than the one from Utils, so the result
        // follows that context's resources.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 窗口内容是否延伸到刘海区域
     */
    public static boolean isUsingNotchArea(Activity activity) {
        // Cutout modes exist only from API 28, so older systems and a null activity report false.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        int mode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        // Only SHORT_EDGES and ALWAYS count; DEFAULT and NEVER report false even on a notched
        // screen.
        return mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                || mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    // ---------------- 窗口 ----------------

    /**
     * 隐藏虚拟按键和状态栏（沉浸式，滑出后自动隐藏）
     */
    public static void hideBottomUIMenu(View decorView) {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly and hides them again without
        // clearing these flags; the LAYOUT_ flags lay content out as if the bars were absent, so
        // it does not jump.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 系统栏再次出现时重新隐藏
     */
    public static void hideWhenSystemUiVisible(final View decorView) {
        // A view holds only one such listener, so this replaces any set earlier.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A clear FULLSCREEN bit means the status bar is visible again, so all the hiding
                // flags are reapplied.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideBottomUIMenu(decorView);
                }
            }
        });
    }

    public static void setHideVirtualKey(Window window) {
        hideBottomUIMenu(window.getDecorView());
    }

    // ---------------- 应用 ----------------

    public static String getAppName() {
        // Reads the label from this app's own application info.
        return getContext().getPackageManager().getApplicationLabel(getContext().getApplicationInfo()).toString();
    }

    /**
     * 已安装应用包名（Android 11 起只含可见的应用）
     */
    public static List<String> getAllAppList() {
        return getAppList(false);
    }

    /**
     * 系统应用包名
     */
    public static List<String> getSysAppList() {
        return getAppList(true);
    }

    private static List<String> getAppList(boolean onlySystem) {
        List<String> names = new ArrayList<>();
        // Flag 0 asks for no extra package details; only package names are read.
        for (PackageInfo info : getContext().getPackageManager().getInstalledPackages(0)) {
            // A package without applicationInfo counts as non-system, so it appears only in the
            // full list.
            boolean isSystem = info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // With onlySystem false every package passes; with true only packages with FLAG_SYSTEM
            // do.
            if (!onlySystem || isSystem) {
                names.add(info.packageName);
            }
        }
        return names;
    }

    // ---------------- 设备 ----------------

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceHardware() {
        return Build.HARDWARE;
    }

    /**
     * 系统版本号（Build.ID）
     */
    public static String getDeviceId() {
        return Build.ID;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 主 ABI，例如 arm64-v8a
     */
    public static String getABI() {
        // Empty text if the platform reports no ABI.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * CPU 架构，例如 aarch64
     */
    public static String getDeviceCPU() {
        // The os.arch property can be absent, so null becomes empty text.
        String arch = System.getProperty("os.arch");
        return arch == null ? "" : arch;
    }

    public static int getNumCores() {
        // Counts the processors available to the VM at the moment of the call.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 用户设置的设备名称
     */
    public static String getPhoneName() {
        // DEVICE_NAME may be unset and give null, which becomes empty text.
        String name = Settings.Global.getString(getContext().getContentResolver(), Settings.Global.DEVICE_NAME);
        return name == null ? "" : name;
    }

    public static String getAdid() {
        // From Android 8, ANDROID_ID differs per app signing key and user, so two apps can see
        // different values.
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getWyDeviceId() {
        // Same value as getAdid.
        return getAdid();
    }

    /**
     * 已连接 wifi 的名称，未连接或无定位权限时为 ""
     */
    public static String getPhoneWifiName() {
        try {
            WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            // A known SSID comes back wrapped in quotes, for example "\"MyNet\"", which the
            // replace turns into MyNet.
            String ssid = wifiManager.getConnectionInfo().getSSID();
            if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                return "";
            }
            return ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 模拟器判断
     */
    public static boolean isEmuDevice(Context context) {
        // True as soon as any single marker matches: build strings typical of emulator images, or
        // the presence of the qemu pipe device file.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk")
                || new File("/dev/qemu_pipe").exists();
    }

    // ---------------- SIM 与 IMEI/MEID ----------------

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 调用 TelephonyManager 的方法（按名称，部分仅在某些版本存在），无权限、无此方法或无值时返回 ""
     */
    private static String callTelephony(String method, Integer slot) {
        try {
            TelephonyManager tm = getTelephonyManager();
            // A null slot selects the no-argument overload; otherwise the int overload is called
            // with the slot, so ("getImei", 1) calls getImei(1).
            Object value = slot == null
                    ? TelephonyManager.class.getMethod(method).invoke(tm)
                    : TelephonyManager.class.getMethod(method, int.class).invoke(tm, slot);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean hasReadySimCard() {
        TelephonyManager tm = getTelephonyManager();
        // Only SIM_STATE_READY counts; absent, locked or unknown SIMs give false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getPhoneNum() {
        // Empty when no line number is available or permission is missing.
        return callTelephony("getLine1Number", null);
    }

    public static String getIMEI() {
        // getImei exists from Android 8; older systems fall back to getDeviceId.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? callTelephony("getImei", null) : callTelephony("getDeviceId", null);
    }

    public static String getIMEI2() {
        // Slots are zero-based, so 1 is the second slot.
        return getImeiForSlotId(1);
    }

    public static String getMEID() {
        return callTelephony("getMeid", null);
    }

    public static String getMEIDForSlotId(int slotId) {
        return callTelephony("getMeid", slotId);
    }

    public static String getImeiForSlotId(int slotId) {
        return callTelephony("getImei", slotId);
    }

    public static String getImeiForDeviceId(int slotId) {
        return callTelephony("getDeviceId", slotId);
    }

    /**
     * 两个卡槽的 deviceId：14 位为 MEID，15 位为 IMEI（键 meid、imei1、imei2）
     */
    public static Map<String, String> getImeiAndMeid() {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            // A failed read gives "", which matches neither length and is skipped.
            String id = getImeiForDeviceId(i);
            // For example, slot 0 with 14 digits and slot 1 with 15 give keys meid and imei1; two
            // 15-digit values fill imei1 then imei2; a second 14-digit value replaces meid.
            if (id.length() == 14) {
                map.put("meid", id);
            } else if (id.length() == 15) {
                map.put(map.containsKey("imei1") ? "imei2" : "imei1", id);
            }
        }
        return map;
    }

    // ---------------- OAID ----------------

    /**
     * 异步获取 OAID，结果经 WyMiitHelper 回调
     */
    public static void getOaid(CallBackListener<String> callBackListener) {
        // A new helper is made for each call, and the listener receives the result from it.
        new WyMiitHelper().initOaid(getContext(), callBackListener);
    }

    /**
     * 第三方方式获取的 OAID
     */
    public static String getOaid2() {
        return WyMiitHelper.getOaid2();
    }

    // ---------------- 上报 ----------------

    /**
     * 前后台切换上报，open/close 为时间戳，另一个为空
     */
    public static void openCloseApp(String open, String close) {
        // The anonymous observer overrides nothing, so all result handling is left to WyObserver.
        RetrofitUtils.getInstance().openCloseApp(ParamsUtils.getInstance().generateOpenCloseAppParams(open, close), new WyObserver<ResponseBody>() {
        });
    }

    /**
     * 广告展示上报
     */
    public static void adView(String adType, String adSource, String adId, String adAction, String adExtra) {
        // The uid is read from ParamsConfig.sCurrentUid at call time, so a report carries whatever
        // value that field holds then.
        RetrofitUtils.getInstance().adView(ParamsUtils.getInstance().generateAdViewParams(ParamsConfig.sCurrentUid, adType, adSource, adId, adAction), new WyObserver<ResponseBody>() {
        });
    }
}

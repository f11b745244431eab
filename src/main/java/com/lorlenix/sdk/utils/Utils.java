/*
 * Static helpers shared across the SDK, backed by one application Context that init must store
 * before nearly any other call. getContext throws when nothing has been stored. Most resource
 * helpers resolve resources by name through getIdentifier, so the host app only needs the named
 * resources in its own package. Other parts read flags from ParamsConfig with SharedPrefUtils as
 * fallback, copy login data into ParamsConfig, read and write orders through WkOrderBaseHelper,
 * and validate or convert strings. openUrlToWeb reports its outcome once to the pending
 * customer-service listeners on WySDK and then clears them.
 */
package com.lorlenix.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.data.WkOrderBaseHelper;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * 版本
     */
    public static String WKSDK_VERSION = "3.1.95";

    /**
     * 指定间隔
     */
    private static final int DEFAULT_SPAN = 1000;

    /**
     * 上一次点击的时间
     */
    private static Map<String, Long> lastClickTimes = new HashMap<>();

    /**
     * 持有 application 的 context
     * 必须先调用初始化方法
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * Only the application context is kept, so a passed-in Activity is not held by this static
     * field.
     */
    public static void init(@NonNull Context mContext) {
        sContext = mContext.getApplicationContext();
    }

    /**
     * 获取 context
     *
     * @return
     */
    public static Context getContext() {
        // Throwing here makes a missing init fail at the first use instead of producing null
        // results later.
        if (sContext == null) {
            throw new NullPointerException("please invoke the wy application method first");
        }
        return sContext;
    }

    /**
     * 获取字符串
     *
     * @param id
     * @return
     */
    public static String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * getString
     *
     * @param resId
     * @param formatArgs
     * @return
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    /**
     * 获取颜色
     *
     * @param id
     * @return
     */
    public static int getColor(@ColorRes int id) {
        Context context = Utils.getContext();
        if (context == null && id == 0) {
            return android.graphics.Color.BLACK;
        }
        // An id of 0, such as an unresolved getIdentifier result, makes Context.getColor throw
        // Resources.NotFoundException.
        return context.getColor(id);
    }

    /**
     * 获取像素
     *
     * @param dimen
     * @return
     */
    public static float getDimen(@DimenRes int dimen) {
        return getContext().getResources().getDimension(dimen);
    }

    /**
     * 获取 int
     *
     * @return
     */
    public static int getInt(@IntegerRes int id) {
        return getContext().getResources().getInteger(id);
    }

    /**
     * 获取 识别
     *
     * @param name
     * @param defType
     * @return
     */
    public static int getIdentifier(String name, String defType) {
        // Names are looked up in the host app's package at runtime, and Resources.getIdentifier
        // returns 0 when no resource matches, so a missing name surfaces later as a
        // NotFoundException in getString or getColor.
        return getContext().getResources().getIdentifier(name, defType, sContext.getPackageName());
    }

    /**
     * 获取 StyleId
     *
     * @param name
     * @return
     */
    public static int getStyleId(String name) {
        // Unlike the other lookups, this returns 0 before init rather than throwing.
        if (sContext == null) {
            return 0;
        }
        return getIdentifier(name, "style");
    }

    /**
     * 查询当前安装的应用是否为release版本
     * false release
     * true debug
     */
    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info = getContext().getApplicationInfo();
            // The debuggable flag bit decides the result; any exception, including the
            // NullPointerException from getContext before init, counts as not debug.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否打印日志
     *
     * @return
     */
    public static boolean isPrintLog() {
        return getLocalConfig(ParamsConfig.isPrintLogs, "isPrintLogs");
    }

    /**
     * 一键登录能否使用
     *
     * @return
     */
    public static boolean isShowUnionLogin() {
        return getLocalConfig(ParamsConfig.isShowUnionLogin, "isShowUnionLogin");
    }

    /**
     * A ParamsConfig value other than "0" is used as is; only "0" falls back to the stored
     * preference, which defaults to "0". Only "1" yields true. For example, "0" with a stored "1"
     * gives true, "2" gives false without reading preferences, and null gives false.
     */
    private static boolean getLocalConfig(String paramConfig, String key) {
        String value = paramConfig;
        if ("0".equals(paramConfig)) {
            value = SharedPrefUtils.getInstance().getString(key, "0");
        }

        if ("1".equals(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过反射获取 R.styleable 中的 int 数组
     *
     * @param name
     * @return
     */
    public static int[] getResourceDeclareStyleableIntArray(String name) {
        try {
            // Scans the app's generated R$styleable class for a static field with this exact name;
            // a missing class, no match or any reflection error returns null.
            for (Field f : Class.forName(getContext().getPackageName() + ".R$styleable").getFields()) {
                if (f.getName().equals(name)) {
                    return (int[]) f.get(null);
                }
            }
        } catch (Throwable ingore) {
        }
        return null;
    }

    /**
     * 拨打电话
     */
    public static void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
        // NEW_TASK is required because the start uses the application context.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            ToastUtils.showLong(getString(getIdentifier("wy_check_client_install", "string")));
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // Throwing null raises a NullPointerException with no message.
            throw null;
        }
        return reference;
    }

    /**
     * 判断活动是否销毁
     *
     * @param context
     * @return true 已销毁
     */
    public static boolean isDestroy(Context context) {
        if (context == null) {
            L.e("context is null");
            return true;
        }

        // A wrapper, such as a dialog's themed context, is unwrapped down to its activity.
        // Contexts with no activity beneath them are never reported as destroyed.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return isDestroy((Activity) context);
        }
        return false;
    }

    /**
     * 判断活动是否销毁
     *
     * @param mActivity
     * @return true 已销毁
     */
    public static boolean isDestroy(Activity mActivity) {
        // An activity that is finishing also counts as destroyed; the log text is the same for all
        // three cases.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            L.e("activity is null");
            return true;
        }
        return false;
    }

    /**
     * 防多次点击
     *
     * @param key button id
     * @return
     */
    public static boolean isFastDoubleClick(String key) {
        // Each key has its own last-click time, and a key seen for the first time compares against
        // 0, so its first click is never reported as fast.
        long time = System.currentTimeMillis();
        Long lastClick = lastClickTimes.get(key);
        long timeD = time - (lastClick == null ? 0 : lastClick);
        // 校验完时间之后就立刻更新上次的时间
        if (0 <= timeD && timeD >= DEFAULT_SPAN) {
            lastClickTimes.put(key, time);
            return false;
        }
        lastClickTimes.put(key, time);
        L.de("类型: " + key + " 频繁点击");
        return true;
    }

    /**
     * 打印类的字段属性
     *
     * @param obj
     */
    public static void printFields(Object obj) {
        // 获取类的字段属性
        Field[] fields = obj.getClass().getDeclaredFields();
        // 输出字段属性
        for (Field field : fields) {
            // 设置可访问私有属性
            field.setAccessible(true);
            // Only fields declared by the object's runtime class are printed; inherited fields are
            // not.
            try {
                // 获取字段属性的值
                Object value = field.get(obj);
                // 输出字段属性的值
                L.de(obj.getClass().getName() + "的字段属性：" + field.getName() + " = " + value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网络数据全局配置
     *
     * @param mData
     */
    public static void setGlobalConfig(ResultLoginBody mData, UserInfo userInfo) {
        // With no login body or user, the values come from userInfo instead. On both paths, each
        // value is copied only when non-null, so a null keeps the previous ParamsConfig value. The
        // login user's name becomes the current account.
        if (mData == null || mData.getUser() == null) {
            if (userInfo != null) {
                if (userInfo.getUid() != null) {
                    ParamsConfig.sCurrentUid = userInfo.getUid();
                }
                if (userInfo.getToken() != null) {
                    ParamsConfig.sCurrentToken = userInfo.getToken();
                }
                if (userInfo.getAccount() != null) {
                    ParamsConfig.sCurrentAccount = userInfo.getAccount();
                }
            }
            return;
        }

        if (mData.getUser().getId() != null) {
            ParamsConfig.sCurrentUid = mData.getUser().getId();
        }

        if (mData.getUser().getToken() != null) {
            ParamsConfig.sCurrentToken = mData.getUser().getToken();
        }
        if (mData.getUser().getName() != null) {
            ParamsConfig.sCurrentAccount = mData.getUser().getName();
        }
    }

    /**
     * 从 appInfo 中获取 targetSDk ，给版本适配做支持
     */
    public static void setTargetSdkVersion() {
        PackageManager pm = getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;

                if (applicationInfo != null) {
                    int targetSdkVersion = applicationInfo.targetSdkVersion;
                    // A target of 0 leaves ParamsConfig.targetSdkVersion unchanged; a missing
                    // package is only printed.
                    if (targetSdkVersion != 0) {
                        ParamsConfig.targetSdkVersion = targetSdkVersion;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 转int
     *
     * @param str
     * @return
     */
    public static int toInt(Object str) {
        // Null gives 0. Anything else is parsed from toString with a default of 0, so "12.5" or
        // "abc" logs the error and returns 0.
        if (str == null) {
            return 0;
        }
        return toInt(str.toString(), 0);
    }

    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            L.e("" + e);
        }
        return defValue;
    }

    /**
     * 字符串转 int
     *
     * @param itemPrice
     * @return
     */
    public static int stringToInt(String itemPrice) {
        if (!TextUtils.isEmpty(itemPrice) && isNumeric(itemPrice)) {
            // Decimals are truncated toward zero through Double, so "12.9" gives 12; non-numeric
            // text gives 0.
            return Double.valueOf(itemPrice).intValue();
        }
        return 0;
    }

    /**
     * 金额(元)转换为分
     *
     * @param balance
     * @return
     */
    public static int stringToIntForCents(String balance) {
        if (!TextUtils.isEmpty(balance) && isNumeric(balance)) {
            // Moving the decimal point two places turns yuan into cents exactly, so "12.34" gives
            // 1234, while "0.005" becomes 0.5 and truncates to 0.
            return new BigDecimal(balance).movePointRight(2).intValue();
        }
        return 0;
    }

    // 判断一个字符串是否都为数字
    public static boolean isNumeric(String strNum) {
        // Accepts ASCII digits with at most one dot that is neither first nor last. "12.5" is
        // checked as "125" and passes. ".5" and "1." fail because a leading dot or an empty
        // fraction is rejected. "-1" fails because of the sign. Because "[0-9]*" also matches
        // nothing, an empty string returns true, which is why callers test emptiness first.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (strNum.indexOf(".") > 0) {//判断是否有小数点
            if (strNum.indexOf(".") == strNum.lastIndexOf(".") && strNum.split("\\.").length == 2) { //判断是否只有一个小数点
                return pattern.matcher(strNum.replace(".", "")).matches();
            } else {
                return false;
            }
        } else {
            return pattern.matcher(strNum).matches();
        }
    }

    /**
     * 检测字符串有效性，空字符串、空白字符串、"0"、包含 '\0' 的字符串都返回false
     *
     * @param str
     * @return
     */
    public static boolean checkStringValidity(String str) {
        // Only the exact text "0" is rejected, so " 0" with a space passes.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())
                || str.equals("0") || str.contains("\0")) {
            return false;
        }
        return true;
    }

    /**
     * 取当前值，为空时取 SharedPreferences 中同名 key 的值
     */
    public static String getSpData(String key, String current) {
        // A non-empty current value always wins over the stored one.
        if (!TextUtils.isEmpty(current)) {
            return current;
        }
        return SharedPrefUtils.getInstance().getString(key);
    }

    /**
     * 判断是否正确的身份证号
     */
    public static boolean isIdCardNum(@NonNull String idCardNum) {
        if (TextUtils.isEmpty(idCardNum)) {
            return false;
        }
        // Accepts exactly 15 digits, or 18 where the last may be x or X; no date or check digit is
        // verified.
        String regex = "\\d{15}(\\d{2}[0-9xX])?";
        return idCardNum.matches(regex);
    }

    /**
     * 验证密码格式
     */
    public static boolean isMatcher(String pass) {
        // The pattern comes from the wy_regex string resource and is compiled on each call;
        // matches requires the whole password to fit it.
        Pattern pattern = Pattern.compile(getString(getIdentifier("wy_regex", "string")));
        Matcher matcher = pattern.matcher(pass);
        return matcher.matches();
    }

    /**
     * 判断是不是手机号
     */
    public static boolean isMobile(@NonNull String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }

        // Accepts exactly 11 digits that begin with 1, for example "13800000000".
        String regex = "^(1)\\d{10}$";
        return mobile.matches(regex);
    }

    /**
     * 判断是不是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int i = str.length();

        // Scans from the end and stops at the first non-digit. Character.isDigit also accepts
        // non-ASCII digits, unlike the "[0-9]" test in isNumeric.
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置 UI 颜色值，包括背景与字体，兼容性问题
     *
     * @param str
     * @return
     */
    public static int parseColor(String str) {
        try {
            // Text that Color.parseColor rejects, such as a missing "#", falls back to the
            // wy_white color resource instead of throwing.
            return Color.parseColor(str);
        } catch (IllegalArgumentException e) {
            return Utils.getColor(Utils.getIdentifier("wy_white", "color"));
        }
    }

    /**
     * 保存订单到数据库
     */
    public static void insertCPOrderIDToDb(@NonNull String orderId, @NonNull int wk_order_state) {
        WkOrderBaseHelper.insertOrUpdateOrderId(orderId, wk_order_state);
    }

    /**
     * 获取目前所有订单信息
     */
    public static List<String> getWkOrderState() {
        List<String> wk_order_state = new ArrayList<>();
        Cursor cursor = WkOrderBaseHelper.queryAllCpOrderDesc();
        try {
            // Collects the second column of every row, in the order the helper's query returns
            // them. The cursor is closed in finally even if reading fails.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                wk_order_state.add(cursor.getString(1));
                cursor.moveToNext();
            }

        } finally {
            cursor.close();
        }

        return wk_order_state;
    }

    /**
     * 删除订单数据
     */
    public static void deleteOrderData(String orderId) {
        // Deletes the rows whose cp_order_id equals the given id.
        WkOrderBaseHelper.deleteCpOrderID("cp_order_id = ?", new String[]{orderId});
    }

    /**
     * 判断字符串是否只由指定字符组成
     *
     * @param str
     * @param excludeStr
     * @return
     */
    public static boolean onlyConsistsOf(String str, String excludeStr) {
        // Returns true only if every character of str occurs in the second argument, so an empty
        // str always returns true.
        for (int i = 0; i < str.length(); ++i) {
            if (excludeStr.indexOf(str.charAt(i)) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 编码
     *
     * @param text
     */
    public static String encoderText(@NonNull String text) {
        String result = "";
        try {
            // Spaces become "+" and other reserved characters become %XX escapes; if UTF-8 is
            // reported unsupported, the result is an empty string.
            result = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解码
     *
     * @param text
     */
    public static String decodeText(@NonNull String text) {
        String result = "";
        try {
            // "+" turns back into a space. A malformed escape such as "%G1" makes URLDecoder throw
            // IllegalArgumentException, which this method does not catch.
            result = URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 界面抖动动画
     *
     * @param counts
     * @return 动画
     */

    public static Animation shakeAnimation(int counts) {
        // Moves up to 10 px along x only. CycleInterpolator swings the offset between -10 and +10
        // px, so counts 3 gives three back-and-forth shakes within the 1000 ms duration.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 检测游戏是否隐藏在后台
     *
     * @return 在前台 true
     */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) Utils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        String packname = Utils.getContext().getPackageName();
        // With no process list available, the app is reported as not in the foreground.
        if (appProcesses == null || appProcesses.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name is checked, so processes named
            // with a ":suffix" never count.
            if (appProcess.processName.equals(packname)) {
                if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 客服调转
     *
     * @param Url
     */
    public static void openUrlToWeb(String Url) {
        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
            // BROWSABLE limits the targets to activities that accept links, and NEW_TASK is
            // required because the application context starts the activity.
            viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getContext().startActivity(viewIntent);

            // Each pending listener is notified once and then cleared, so a later open does not
            // notify it again; both listeners can fire on the same call.
            CallBackListener<String> serviceListener = WySDK.sCallBackListenerLbService;
            if (serviceListener != null) {
                serviceListener.onSuccess("客服跳转成功");
                WySDK.sCallBackListenerLbService = null;
            }
            CallBackListener<String> vipServiceListener = WySDK.sCallBackListenerLbVipService;
            if (vipServiceListener != null) {
                vipServiceListener.onSuccess("VIP客服跳转成功");
                WySDK.sCallBackListenerLbVipService = null;
            }
        } catch (Exception e) {
            // Any exception during the start, including a missing browser or getContext before
            // init, is reported to both pending listeners, which are then cleared, and is also
            // logged and shown as a toast.
            CallBackListener serviceListener = WySDK.sCallBackListenerLbService;
            if (serviceListener != null) {
                serviceListener.onFail("乐变获取客服跳转地址接口异常,openUrlToWeb 接口异常:" + e);
                WySDK.sCallBackListenerLbService = null;
            }
            CallBackListener vipServiceListener = WySDK.sCallBackListenerLbVipService;
            if (vipServiceListener != null) {
                vipServiceListener.onFail("乐变获取VIP客服跳转地址接口异常,openUrlToWeb 接口异常:" + e);
                WySDK.sCallBackListenerLbVipService = null;
            }
            L.de("openUrlToWeb 接口异常:" + e);
            ToastUtils.showLong("openUrlToWeb 接口异常:" + e);
        }
    }

    /**
     * 判断该类是否支持某个方法，如果支持，返回true，否则返回false
     */
    public boolean isSupportFunction(String name) {
        // Looks for a public method, inherited ones included, on the runtime class of this
        // instance. A version taking a Map is tried first, then one with no arguments.
        try {
            getClass().getMethod(name, Map.class);
            return true;
        } catch (NoSuchMethodException e) {
            try {
                getClass().getMethod(name);
                return true;
            } catch (NoSuchMethodException e2) {
                return false;
            }
        }
    }
}

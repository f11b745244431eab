/*
 * Acts as the static entry point that a host game calls to drive the SDK, mostly forwarding work
 * to WyMiddle, FusionUtil and other helpers. The host must forward its Activity lifecycle events
 * here, and the order matters: onCreate must run before init, and onResume must run before either
 * login overload. init stores the game id and a secret derived from it, then either requests the
 * phone permission or goes straight to channel and SDK initialisation. A permission result
 * arriving through onRequestPermissionsResult resumes that initialisation. Each feature call
 * stores its listener in a public static field, replacing the previous one, before delegating.
 */
package com.lorlenix.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.WyAdsInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackAdsListener;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.api.listener.RegisterAccountListener;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.subscribe.WyMqttService;
import com.lorlenix.sdk.ui.WyActivityManager;
import com.lorlenix.sdk.ui.screentool.ScreenManager;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.AppInfoUtils;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

import java.util.Map;

public class WySDK {
    /**
     * Request code for the SDK's own phone-permission request. requestPermissionsResult reads
     * per-permission grants only when the result carries this code.
     */
    private final static int WY_REQUEST_CODE = 33;//随意自定义
    /**
     * Compared by name against each entry of a permission result to decide whether the phone grant
     * flag should be updated.
     */
    private static String phonePermission = Manifest.permission.READ_PHONE_STATE;
    /**
     * Compared by name against each entry of a permission result to decide whether the write grant
     * flag should be updated.
     */
    private static String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    //回调参数
    public static CallBackListener<WyUserInfo> sCallBackListenerLoginInfo;
    /**
     * Each listener field is overwritten by its matching entry point on every call, so only the
     * most recent listener is held. Being public static, any class can read or replace it.
     */
    public static CallBackListener<String> sCallBackListenerInit;
    public static CallBackListener<String> sCallBackListenerPay;
    public static CallBackListener<String> sCallBackListenerPrivacyPolicy;
    public static CallBackListener<String> sCallBackListenerReFund;
    public static CallBackListener<String> sCallBackListenerLbService;
    public static CallBackListener<String> sCallBackListenerLbVipService;
    public static CallBackListener<String> sCallBackListenerCoinPay;
    public static CallBackListener<String> sCallBackListenerFusionPay;
    public static CallBackListener<WyUserInfo> sCallBackListenerFusionSdkLogin;
    public static CallBackListener<RealNameInfo> sCallBackListenerRealName;
    public static CallBackListener<String> sCallBackListenerRealNameNoUI;//实名注册，无UI界面
    public static CallBackAdsListener<String> sCallBackAdsListener;//广告SDK回调
    public static MiniGameListener mMiniGameListener;//小游戏接口
    /**
     * Set by onCreate, and also by showPrivacyPolicy through onCreate, and never cleared here.
     * init returns early with a toast until it is true.
     */
    private static boolean isOnCreate = false;//是否调用了onCreate方法
    /**
     * Set on the first onResume and never cleared here. Both login overloads refuse to run until
     * it is true.
     */
    private static boolean isOnResume = false;//是否调用了onResume方法
    /**
     * Recorded by init before its parameter check, so it can hold null. requestPermissionsResult
     * uses it to resume initialisation, and wyShowAds uses it as its first fallback activity.
     */
    private static Activity mainActivity;//记录游戏上下文
    /**
     * Counts only login calls that pass all checks and run on the main thread. It is used only in
     * the log line.
     */
    private static int sInvokeLoginTimes;//登录接口调用次数


    //control
    public static boolean isForeground = true;//是否在前台

    /**
     * getWyApi returns this value when it is set, and otherwise falls back to WyMiddle.getWxApi().
     */
    public static IWXAPI iwxapi; //微信


    public static void setIsXxBox(boolean isBox) {
        // Writes straight into the shared ParamsConfig flag, with no check on init state.
        ParamsConfig.isXxBox = isBox;
    }

    /**
     * Android SDK启动入口，用于保存gameid等信息
     *
     * @param gameId
     */
    public static void init(String gameId, @NonNull Activity activity, CallBackListener<String> callBackInitListener) {
        // Forwards with an empty channel and isPermissionShow set to true.
        init(gameId, "", activity, true, callBackInitListener);
    }

    /**
     * Android SDK启动入口，用于保存gameid等信息
     *
     * @param gameId
     * @param channel 渠道号
     */
    private static void init(String gameId, String channel, @NonNull Activity activity, CallBackListener<String> callBackInitListener) {

        // Forwards to the five-argument overload with an empty channel string and isPermissionShow
        // set to true.
        init(gameId, "", activity, true, callBackInitListener);
    }

    /**
     * Android SDK启动入口，用于保存gameid等信息
     *
     * @param gameId
     * @param isPermissionShow 是否展示信息收集弹窗、读取手机权限申请
     * @param callBackInitListener
     */
    public static void init(String gameId, @NonNull Activity activity, boolean isPermissionShow, CallBackListener<String> callBackInitListener) {
        // Forwards with an empty channel and the caller's isPermissionShow value.
        init(gameId, "", activity, isPermissionShow, callBackInitListener);
    }

    /**
     * Android SDK启动入口，用于保存gameid等信息
     *
     * @param gameId
     * @param channel          别名
     * @param isPermissionShow 是否展示信息收集弹窗、读取手机权限申请
     * @param callBackInitListener
     */
    private static void init(String gameId, String channel, @NonNull Activity activity, boolean isPermissionShow, CallBackListener<String> callBackInitListener) {
        // Without a prior onCreate, the call only toasts and logs. No state changes and the init
        // listener is not stored, so no init callback can follow.
        if (!isOnCreate) {
            ToastUtils.showLong("接入错误，WySDK.onCreate()方法未调用");
            L.de("接入错误，WySDK.onCreate()方法未调用");
            return;
        }
        // These two assignments happen before validation, so a call rejected just below still
        // leaves mainActivity set and the init state at 1. That state is what
        // requestPermissionsResult checks before resuming initialisation.
        mainActivity = activity;
        WyMiddle.setInitState(1);
        // A null activity or a null or empty gameId shows a localised message, looked up by
        // resource name, and returns before the id, secret or listener are stored.
        if (activity == null || TextUtils.isEmpty(gameId)) {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_init_parameter_error", "string")));
            L.de(Utils.getString(Utils.getIdentifier("wy_init_parameter_error", "string")));
            return;
        }
        //输出当前activity
        L.de("init: " + activity.toString());
        // The game id is kept both in memory and in shared preferences.
        ParamsConfig.WY_APP_ID = gameId;
        SharedPrefUtils.getInstance().putString("WY_APP_ID", gameId);
        //由appId的MD5生成密钥
        ParamsConfig.WY_APP_SECRET = EncryptUtils.sencryptMD5ToString(gameId);
        SharedPrefUtils.getInstance().putString("WY_APP_SECRET", ParamsConfig.WY_APP_SECRET);
        // Stored only after validation passes.
        sCallBackListenerInit = callBackInitListener;
        //判断是否需要申请权限
        if (FusionUtil.getInstance().isPermissionShow()) {
            // FusionUtil's flag decides whether the permission path runs at all. The
            // isPermissionShow argument only matters inside getPhonePermission.
            getPhonePermission(activity, isPermissionShow);
        } else {
            initAfterGetPermission(activity);
        }
    }

    /**
     * Decides whether to ask for the phone permission or continue initialisation at once. If a
     * request is issued, initialisation resumes later in requestPermissionsResult.
     */
    private static void getPhonePermission(@NonNull final Activity activity, boolean isPermissionShow) {

        //true 表示已拒绝过但未禁止再次提醒
        ParamsConfig.isPhonePermission = activity.shouldShowRequestPermissionRationale(phonePermission);

        // When the rationale is false, the permission has either never been asked for, been denied
        // for good, or already been granted. checkSelfPermission tells the granted case apart.
        if (!ParamsConfig.isPhonePermission) {
            if (activity.checkSelfPermission(phonePermission) == PackageManager.PERMISSION_GRANTED) {
                ParamsConfig.isPhonePermission = true;
            }
            // With isPermissionShow true, the SDK's own explanation dialog appears only when the
            // permission is not yet granted. The system request is issued in every case, so even
            // an already granted permission goes through the result callback before init
            // continues.
            if (isPermissionShow) {//判断是否展示权限弹窗
                if (!ParamsConfig.isPhonePermission) WyMiddle.initPermissionDialog(activity, "1");
                activity.requestPermissions(new String[]{phonePermission}, WY_REQUEST_CODE);//最后权限申请框，一直都会弹出
            } else {
                // With isPermissionShow false, no request is made, and the flag keeps whatever
                // checkSelfPermission found.
                initAfterGetPermission(activity);
            }

        } else {
            // A true rationale means the user denied earlier but may be asked again. The flag
            // stays true from the rationale check and init continues without a new request.
            initAfterGetPermission(activity);
        }

    }

    /**
     * Can run more than once. The channel SDK is initialised only while WyMiddle.isFusionSdkInit
     * is false, but WyMiddle.init is called on every pass. A result holding both the phone and
     * write permissions calls this once for each match.
     */
    private static void initAfterGetPermission(@NonNull Activity activity) {
        if (!WyMiddle.isFusionSdkInit) {
            //渠道SDK初始化
            WyMiddle.fusionInit(activity);
        }
        //SDK初始化
        WyMiddle.init(activity);
    }


    @NonNull
    public static String getWySdkVersion() {
        // Returns the version constant from Utils, with no dependence on init.
        return Utils.WKSDK_VERSION;
    }

    /**
     * 获取campaign id
     *
     * @return
     */
    public static String getWyCampaignId() {
        // Returns whatever ParamsConfig currently holds, which may be unset before initialisation.
        String wyCampaignId = ParamsConfig.WY_CAMPAIGN_ID;
        L.de("getWyCampaignId:" + wyCampaignId);
        return wyCampaignId;
    }

    /**
     * 获取分包id
     *
     * @return
     */
    public static String getWyPackageId() {
        // Returns whatever ParamsConfig currently holds, which may be unset before initialisation.
        String wyPackageId = ParamsConfig.WY_PACKAGE_ID;
        L.de("getWyPackageId:" + wyPackageId);
        return wyPackageId;

    }

    /**
     * A value assigned directly to iwxapi takes priority over the one WyMiddle provides.
     */
    public static IWXAPI getWyApi() {
        if (iwxapi != null) {
            return iwxapi;
        } else {
            return WyMiddle.getWxApi();
        }
    }

    @NonNull
    public static String getSdkEnv() {
        // Reads the server environment name held in ParamsConfig.
        L.de("getSdkEnv:" + ParamsConfig.wyServerRunEnv);
        return ParamsConfig.wyServerRunEnv;
    }

    /**
     * 异步获取OAID
     *
     * @param callBackListener
     */
    public static void getWyOaid(CallBackListener<String> callBackListener) {
        L.de("getWyOaid");
        // The result is delivered asynchronously to the given listener by DeviceUtils.
        DeviceUtils.getOaid(callBackListener);
    }

    /**
     * 同步获取已缓存的Oaid
     *
     * @return
     */
    @NonNull
    public static String getWyOaid() {
        L.de("getWyOaid");
        // Prefers the cached oaid, then oaid2, and returns an empty string when both are empty, so
        // the result is never null.
        String retOaid = "";
        if (!TextUtils.isEmpty(ParamsConfig.oaid)) {
            retOaid = ParamsConfig.oaid;
        } else if (!TextUtils.isEmpty(ParamsConfig.oaid2)) {
            retOaid = ParamsConfig.oaid2;
        }
        return retOaid;
    }

    /**
     * Activity调用sdk入口方法
     *
     * @param activity
     */
    public static void onCreate(@NonNull Activity activity) {
        // Tolerates a null activity despite the annotation. The null is only logged, and the flag
        // and addActivity still run with it.
        if (activity != null) {
            L.de("onCreate: " + activity.toString());
        } else {
            L.de("onCreate: activity is null");
        }
        // Set unconditionally, which is what lets init pass its guard.
        isOnCreate = true;
        //将activity加入管理列表
        WyActivityManager.getInstance().addActivity(activity);

    }

    //onStart
    public static void onStart(@NonNull Activity activity) {
        if (activity != null) {
            L.de("onStart: " + activity.toString());
        } else {
            L.de("onStart: activity is null");
        }
        // Lifecycle event forwarded to the channel layer.
        FusionUtil.getInstance().fusionOnStart(activity);
    }

    //onRestart
    public static void onRestart(@NonNull Activity activity) {
        if (activity != null) {
            L.de("onRestart: " + activity.toString());
        } else {
            L.de("onRestart: activity is null");
        }
        // Lifecycle event forwarded to the channel layer.
        FusionUtil.getInstance().fusionOnRestart(activity);
    }

    //监听游戏是否回到前台
    public static void onResume(@NonNull Activity activity) {
        //输出当前resume的activity
        if (activity != null) {
            L.de("onResume: " + activity.toString());
        } else {
            L.de("onResume: activity is null");
        }
            // Set on every resume, and it never reverts, so one onResume unlocks login for good.
            isOnResume = true;
            FusionUtil.getInstance().fusionOnResume(activity);

            // isForeground is false only if an earlier onStop found the whole app in the
            // background. Trace: onStop with the app hidden sets it false; the next onResume
            // re-subscribes MQTT, records the current milliseconds as a start time with an empty
            // end time, and sets it true, so later resumes skip this block.
            if (!isForeground) {
                //回到前台 买量查询订阅者
                WyMqttService.getInstance().handleAppForeground();
                // 游戏回到前台startTime
                DeviceUtils.openCloseApp(String.valueOf(System.currentTimeMillis()), "");
                isForeground = true;
            }
        // Runs on every resume, after the foreground handling above.
        InitUtil.getsInstance().initOnResume(activity);
        // Hides the mini game whenever the shared flag asks for it.
        if (ParamsConfig.isMiniGameHide) {
            WyMiniGame.getInstance().hideMiniGame();
        }

    }


    //监听游戏是否退到后台
    public static void onStop(@NonNull Activity activity) {
        //输出当前stop的activity
        if (activity != null) {
            L.de("onStop: " + activity.toString());
        } else {
            L.de("onStop: activity is null");
        }
            // Stopping one activity while another of the app is still visible keeps this true and
            // skips the teardown. Only a real move to the background runs the MQTT, marquee,
            // end-time and sidebar steps.
            isForeground = Utils.isAppForeground();
            if (!isForeground) {
                //退出Mqtt
                WyMqttService.getInstance().handleAppBackground();
                WyMiddle.removeMarqee(true);
                // 游戏退到后台endTime
                DeviceUtils.openCloseApp("", String.valueOf(System.currentTimeMillis()));
                CenterMagnetView.removeCenterBallSidebar();
            }
        // These two run on every onStop, whether or not the app left the foreground.
        InitUtil.getsInstance().initOnStop();
        FusionUtil.getInstance().fusionOnStop(activity);
    }

    // 屏幕窗口焦点改变
    public static void onWindowFocusChanged(@NonNull Activity activity, boolean hasFocus) {
        if (activity != null) {
            L.de("onWindowFocusChanged：" + hasFocus + ", " + activity.toString());
        } else {
            L.de("onWindowFocusChanged：" + hasFocus + ", activity is null");
        }
        // The focus flag is passed to the channel layer unchanged.
        FusionUtil.getInstance().fusionOnWindowFocusChanged(activity, hasFocus);
    }

    //onPause
    public static void onPause(@NonNull Activity activity) {
        if (activity != null) {
            L.de("onPause: " + activity.toString());
        } else {
            L.de("onPause: activity is null");
        }
        // Lifecycle event forwarded to the channel layer.
        FusionUtil.getInstance().fusionOnPause(activity);
    }

    //onDestroy
    public static void onDestroy(@NonNull Activity activity) {
        if (activity != null) {
            L.de("onDestroy: " + activity.toString());
        } else {
            L.de("onDestroy: activity is null");
        }
        // The floating centre ball is removed before the channel layer hears of the destroy.
        WyMiddle.removeCenterBall();
        FusionUtil.getInstance().fusionOnDestroy(activity);
    }

    //onNewIntent
    public static void onNewIntent(@NonNull Activity activity, @NonNull Intent intent) {
        if (activity != null) {
            L.de("onNewIntent: " + activity.toString());
        } else {
            L.de("onNewIntent: activity is null");
        }
        // The new intent is handed to the channel layer unchanged.
        FusionUtil.getInstance().fusionOnNewIntent(activity, intent);
    }

    //onActivityResult
    public static void onActivityResult(@NonNull Activity activity, @NonNull int requestCode, @NonNull int resultCode, @NonNull Intent data) {
        if (activity != null) {
            L.de("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode + ", " + activity.toString());
        } else {
            L.de("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode + ", activity is null");
        }
        // Only the channel layer receives activity results; the SDK itself does nothing else with
        // them here.
        FusionUtil.getInstance().fusionOnActivityResult(activity, requestCode, resultCode, data);

    }

    //onRequestPermissionsResult
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        L.de("onRequestPermissionsResult:" + "requestCode:" + requestCode);
        // The SDK's own handling runs first, closing its dialog and possibly resuming init, before
        // the channel layer sees the same result.
        requestPermissionsResult(requestCode, permissions, grantResults);
        FusionUtil.getInstance().fusionOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //处理权限申请结果
    public static void requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //权限返回，移除权限弹窗
        WyMiddle.removePermissionDialog();
        //防止长度过小，弹窗处理
        if (permissions.length > 0) {
            // Only the SDK's own request code gets per-permission handling. Any other code with a
            // non-empty permissions array resumes init directly. An empty array does nothing
            // beyond closing the dialog.
            if (requestCode == WY_REQUEST_CODE) {
                // Each matching permission may resume init on its own, so a result holding both
                // the phone and write permissions resumes it twice.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(phonePermission)) {
                        // The grant for entry i is read at the same index i. An empty grant array,
                        // as when the request is cancelled, counts as denied.
                        ParamsConfig.isPhonePermission = grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        // Init resumes only while the state set by init is 1.
                        if (WyMiddle.getInitState() == 1) {
                            initAfterGetPermission(mainActivity);
                        }
                    }
                    if (permissions[i].equals(writePermission)) {
                        // The grant for entry i is read at the same index i. An empty grant array
                        // counts as denied.
                        ParamsConfig.isWritePermission = grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        if (WyMiddle.getInitState() == 1) {
                            initAfterGetPermission(mainActivity);
                        }
                    }

                }
            } else {
                // A result for another request code also resumes initialisation when the init
                // state is 1.
                if (WyMiddle.getInitState() == 1) {
                    initAfterGetPermission(mainActivity);
                }
            }
        }
    }


    /*
    * Base接口调用
    * */


    public static void setRegisterAccountListener(RegisterAccountListener registerAccountListener) {
        L.de("setRegisterAccountListener");
        // Stores the listener in a public static field; a later call replaces it.
        sRegisterAccountListener = registerAccountListener;
    }

    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        L.de("setSwitchAccountListener");
        // Stores the listener in a public static field; a later call replaces it.
        sSwitchAccountListener = switchAccountListener;
    }

    /**
     * Set by exit. The register and switch listeners are set by their setters above.
     */
    public static OnExitListener sOnExitListener = null;
    public static RegisterAccountListener sRegisterAccountListener = null;
    public static SwitchAccountListener sSwitchAccountListener = null;
    public static int sLoginSuccessTimes = 0;

    /**
     * Checks run in order: onResume must have run, the activity must be non-null, and the caller
     * must be on the main thread. A failure at any step returns without storing the listener.
     */
    public static void login(@NonNull Activity activity, CallBackListener<WyUserInfo> callBackListenerLoginInfo) {

        if (!isOnResume) {
            ToastUtils.showLong("WySDK.onResume()接口未调用");
            L.de("接入错误，WySDK.onResume()接口未调用");
            return;
        }
        if (activity == null) {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_login_parameter_error", "string")));
            return;
        }
        //登录必须为主线程调用
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Incremented only once every check has passed.
            sInvokeLoginTimes++;
            L.de("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString() + ",product_id:" + ParamsConfig.wyProductId);
            sCallBackListenerLoginInfo = callBackListenerLoginInfo;
            // Defaults to trial mode off and login type "0".
            WyMiddle.login(activity, false, "0");
        } else {
            ToastUtils.showShort("未在主线程调用接口");
            L.de("未在主线程调用接口");
        }

    }

    /**
     * Same checks as the simpler overload, with caller-chosen trial mode and login type.
     */
    public static void login(@NonNull Activity activity, boolean isTrialMode, String loginType, CallBackListener<WyUserInfo> callBackListenerLoginInfo) {

        if (!isOnResume) {
            ToastUtils.showLong("WySDK.onResume()接口未调用");
            L.de("接入错误，WySDK.onResume()接口未调用");
            return;
        }
        if (activity == null) {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_login_parameter_error", "string")));
            return;
        }
        //登录必须为主线程调用
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sInvokeLoginTimes++;
            L.de("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString() + ",product_id:" + ParamsConfig.wyProductId);
            sCallBackListenerLoginInfo = callBackListenerLoginInfo;

            // A null or empty loginType falls back to "0". For example, passing "" behaves like
            // login(activity, isTrialMode, "0", listener).
            if (!TextUtils.isEmpty(loginType)) {
                WyMiddle.login(activity, isTrialMode, loginType);
            } else {
                WyMiddle.login(activity, isTrialMode, "0");
            }
        } else {
            ToastUtils.showShort("未在主线程调用接口");
            L.de("未在主线程调用接口");
        }
    }

    public static void logout(Activity activity) {
        // The activity must be non-null, since toString is called on it for logging before
        // delegation.
        L.de("logout:" + activity.toString());
        WyMiddle.onLogout(activity);

    }

    public static void switchAccount() {
        L.de("switchAccount");
        // Off the main thread, the call only toasts and logs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WyMiddle.switchAccount();
        } else {
            ToastUtils.showShort("未在主线程调用接口");
            L.de("未在主线程调用接口");
        }

    }

    /**
     * 实名信息上报
     *
     * @param realNameInfo     姓名
     * @param realNameNoUI id证
     */
    public static void reportRealNameInfo(String realNameInfo, String realNameNoUI, CallBackListener<String> callBackListenerRealNameNoUI) {
        // The listener is stored before the two strings are forwarded, and no validation is done
        // here.
        sCallBackListenerRealNameNoUI = callBackListenerRealNameNoUI;
        WyMiddle.reportRealNameInfo(realNameInfo, realNameNoUI);
    }

    public static void enterGame(@NonNull WyRoleInfo wyRoleInfo) {
        L.de("enterGame");
        // Passes the role info to WyMiddle unchanged.
        WyMiddle.enterGame(wyRoleInfo);

    }

    public static void commitRoleInfo(@NonNull WyRoleInfo wyRoleInfo) {
        L.de("commitRoleInfo");
        // Passes true as the second argument to WyMiddle.commitRoleInfo.
        WyMiddle.commitRoleInfo(wyRoleInfo, true);

    }

    public static void selectServer(String serverId, String serviceName, String serverExtent) {
        L.de("selectServer:" + serverId);
        // The three strings are forwarded unchanged.
        WyMiddle.selectServer(serverId, serviceName, serverExtent);

    }

    public static void createRoleInfo(@NonNull WyRoleInfo wyRoleInfo) {
        L.de("createRoleInfo");
        // Passes the role info to WyMiddle unchanged.
        WyMiddle.createRoleInfo(wyRoleInfo);
    }

    public static void pay(@NonNull Activity activity, @NonNull WyPayInfo wyPayInfo, CallBackListener<String> callBackListenerPay) {
        L.de("pay");
        // Repeated calls within Utils' debounce window under the "pay" key return silently, with
        // no callback and without replacing the stored listener.
        if (Utils.isFastDoubleClick("pay")) return;
        if (activity == null) {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_create_order_parameter_error", "string")));
            return;
        }
        //角色uid判断，判断是否当前角色的支付，当用登录后和本次要支付的uid不一致时，提示
        if (wyPayInfo.getUid() != null && !wyPayInfo.getUid().equals(ParamsConfig.sCurrentUid)) {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_pay_parameter_error", "string")));
            L.de("支付参数uid异常");
            return;
        }
        //支付必须为主线程调用
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sCallBackListenerPay = callBackListenerPay;
            // false marks a normal payment; h5CoinPay passes true.
            WyMiddle.pay(activity, wyPayInfo, false);
        } else {
            ToastUtils.showShort("未在主线程调用接口");
            L.de("未在主线程调用接口");
        }

    }
    /**
     * Same debounce, activity and uid checks as pay but under its own key "h5CoinPay". It has no
     * main-thread check, stores its listener in sCallBackListenerCoinPay, and calls WyMiddle.pay
     * with true.
     */
    public static void h5CoinPay(@NonNull Activity activity, @NonNull WyPayInfo wyPayInfo, CallBackListener<String> callBackListenerCoinPay) {

        if (Utils.isFastDoubleClick("h5CoinPay")) return;
        if (activity == null) {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_create_order_parameter_error", "string")));
            return;
        }
        //角色uid判断，判断是否当前角色的支付，当用登录后和本次要支付的uid不一致时，提示
        if (wyPayInfo.getUid() != null && !wyPayInfo.getUid().equals(ParamsConfig.sCurrentUid)) {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_pay_parameter_error", "string")));
            L.de("支付参数uid异常");
            return;
        }
        WySDK.sCallBackListenerCoinPay = callBackListenerCoinPay;
        WyMiddle.pay(activity, wyPayInfo, true);

    }
    public static void fusionSdkPayInit(String appId, @NonNull WyPayInfo wyPayInfo, ReqCreateOrderExtend reqCreateOrderExtend, CallBackListener<String> callBackListenerPay) {
        // No validation is done; the listener is stored and the order data forwarded as given.
        sCallBackListenerFusionPay = callBackListenerPay;
        WyMiddle.fusionSdkPayInit(appId, wyPayInfo, reqCreateOrderExtend);
    }

    public static void fusionSdkLogin(String appId, String token, String channel, String gameExtras, ReqLoginOauthUserExtend reqLoginOauthUserExtend, CallBackListener<WyUserInfo> callBackListenerLoginInfo) {
        // The listener goes into its own field, separate from the one used by the normal login
        // overloads.
        sCallBackListenerFusionSdkLogin = callBackListenerLoginInfo;
        WyMiddle.fusionSdkLogin(appId, token, channel, gameExtras, reqLoginOauthUserExtend);
    }


    public static void realName(CallBackListener<RealNameInfo> callBackListenerRealName) {
        L.de("realName");
        sCallBackListenerRealName = callBackListenerRealName;
        // Passes false to showRealNameFragment after storing the listener.
        WyMiddle.showRealNameFragment(false);
    }

    public static void showWyMiniGame(Activity activity, String gameId, MiniGameListener miniGameListener) {
        L.de("showWyMiniGame");
        // The listener is stored before the mini game is shown.
        mMiniGameListener = miniGameListener;
        WyMiddle.showWyMiniGame(activity, gameId);
    }

    /**
     * 调式显示隐藏中心球
     *
     * @param title
     * @param text
     */
    public static void centerBallNotification(String title, String text) {
        // Passes the title and text to WyMiddle unchanged.
        WyMiddle.centerBallNotification(title, text);
    }

    /**
     * 调用sdk退出接口
     *
     * @param activity //上下文
     * @param listener //退出接口回调
     */
    public static void exit(@NonNull Activity activity, OnExitListener listener) {
        L.de("exit");
        // The listener is stored in the public field declared above before WyMiddle handles the
        // exit.
        sOnExitListener = listener;
        WyMiddle.exit(activity);
    }

    /**
     * 打开用户中心侧边栏
     *
     * @param isRound
     */
    public static void openUserCenterSidebar(String isRound) {
        // The isRound string is passed to WyMiddle unchanged.
        WyMiddle.openUserCenterSidebar(isRound);
    }

    public static void logEvent(String key, Map<String, Object> value) {
        // key and value must both be non-null, because toString and size are called on them for
        // logging.
        L.de("wy logEvent:" + key.toString() + "," + value.size());
        WyMiddle.logEvent(key, value);
    }

    public static void adView(@NonNull String productId, @NonNull String location, @NonNull String adType, @NonNull String result, @NonNull String status) {
        L.de("adView");
        // All five strings are forwarded unchanged.
        WyMiddle.adView(productId, location, adType, result, status);
    }

    /**
     * 获取H5游戏应用的URL
     *
     * @return
     */
    public static String getH5GameUrl() {
        // Returns the cached URL as stored in ParamsConfig.
        return ParamsConfig.sH5GameUrl;
    }

    public static void showPrivacyPolicy(@NonNull Activity activity, CallBackListener<String> callBackListenerPrivacyPolicy) {
        if (activity != null) {
            L.de("showPrivacyPolicy:" + activity.toString());
        } else {
            L.de("showPrivacyPolicy:activity is null");
        }
        // Calling onCreate here sets isOnCreate and registers the activity, so a later init passes
        // its guard even if the host never called onCreate. Calling both passes the activity to
        // addActivity twice.
        onCreate(activity);
        sCallBackListenerPrivacyPolicy = callBackListenerPrivacyPolicy;
        // The short overload always passes true for isProcessedBySdk.
        WyMiddle.showPrivacyPolicy(activity, true);
    }

    public static void showPrivacyPolicy(@NonNull Activity activity, boolean isProcessedBySdk, CallBackListener<String> callBackListenerPrivacyPolicy) {
        if (activity != null) {
            L.de("showPrivacyPolicy，isProcessedBySdk：" + isProcessedBySdk + "," + activity.toString());
        } else {
            L.de("showPrivacyPolicy，isProcessedBySdk：" + isProcessedBySdk + ", activity is null");
        }
        onCreate(activity);
        sCallBackListenerPrivacyPolicy = callBackListenerPrivacyPolicy;
        // Same as the short overload except that the caller's isProcessedBySdk is passed on.
        WyMiddle.showPrivacyPolicy(activity, isProcessedBySdk);
    }


    public static void channelReview(Activity activity) {
        // Hands the activity to WyMiddle unchanged.
        WyMiddle.channelReview(activity);
    }

    public static void refund(Activity activity, CallBackListener<String> callBackListener) {
        L.de("refund");
        sCallBackListenerReFund = callBackListener;
        // The listener is stored before WyMiddle starts the refund flow.
        WyMiddle.refund(activity);
    }

    public static void showVideo(Activity activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url) && url.startsWith("http")) {
            WyMiddle.showVideo(activity, url);
        } else {
            ToastUtils.showShort("参数异常，请检查！");
        }
    }


    public static void openUrl(String url) {
        // A null URL, or one not starting with "http", is logged and toasted together with the
        // URL.
        if (url != null && url.startsWith("http")) {
            WyMiddle.openUrl(url);
        } else {
            L.de("链接打开失败,参数异常:" + url);
            ToastUtils.showLong("链接打开失败,参数异常:" + url);
        }
    }

    public static String getXmlMeta(String dataName) {
        // Reads a named meta-data value through AppInfoUtils.
        return AppInfoUtils.getInstance().getAppMetaData(dataName);
    }

    /**
     * This method and the next four are thin wrappers over the logger L.
     */
    public static void clearLog() {
        L.clearLog();
    }

    public static void enableFileLog(boolean enableFileLog) {
        L.enableFileLog(enableFileLog);
    }

    public static boolean isFileLogEnabled() {
        return L.isFileLogEnabled();
    }

    public static String getLogFilePath() {
        return L.getLogFilePath();
    }

    public static String getLogContent() {
        return L.getLogContent();
    }

    public static void setScreenFull(Activity activity) {
        // Delegates to ScreenManager's notch display setting for the given activity.
        ScreenManager.getInstance().setDisplayInNotch(activity);
    }

    public static void openLbService(Activity activity, boolean isLbVip, CallBackListener<String> callBackListener) {
        // The flag selects both the listener field that is set and the boolean passed to
        // WyMiddle.openLbService.
        if (isLbVip) {
            L.de("openLbVipService");
            sCallBackListenerLbVipService = callBackListener;
            WyMiddle.openLbService(activity, true);
        } else {
            L.de("openLbService");
            sCallBackListenerLbService = callBackListener;
            WyMiddle.openLbService(activity, false);
        }
    }

    public static boolean isSurportAds() {
        L.de("isSurportAds");
        // Returns false on every call.
        return false;
    }

    public static void wyShowAds(Activity activity, WyAdsInfo wyAdsInfo, CallBackAdsListener<String> callBackAdsListener) {
        // A debounced repeat returns before the listener is stored, so the previous listener stays
        // in place.
        if (Utils.isFastDoubleClick("wyShowAds")) return;
        sCallBackAdsListener = callBackAdsListener;
        // A null info object or a null ads type reports failure through the new listener, with a
        // null type, and returns.
        if (wyAdsInfo == null || wyAdsInfo.getAdsType() == null) {
            if (sCallBackAdsListener != null)
                sCallBackAdsListener.onFail("wyAdsInfo is null!", null);
            return;
        }
        L.de("wyShowAds:" + wyAdsInfo.getAdsId());
        // The activity is chosen in order: the argument, then mainActivity from init, then the top
        // activity known to WyActivityManager.
        if (activity == null && mainActivity != null) {
            activity = mainActivity;
        } else if (activity == null && WyActivityManager.getInstance().getTopActivity() != null) {
            activity = WyActivityManager.getInstance().getTopActivity();
        }

        if (activity != null) {
            WyMiddle.wyShowAds(activity, wyAdsInfo);
        } else {
            // When no activity can be found, failure is reported together with the requested ads
            // type.
            if (sCallBackAdsListener != null)
                sCallBackAdsListener.onFail("activity is null!", wyAdsInfo.getAdsType());
        }
    }

}

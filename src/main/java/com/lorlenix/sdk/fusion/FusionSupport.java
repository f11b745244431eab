/*
 * Declares what a channel subclass must supply: init, login and logout, pay and order steps, role
 * and server reporting, ads, review, refund, exit, and forwarding of Activity lifecycle and
 * permission callbacks. Most members are abstract. A few have empty or false-returning defaults
 * that a subclass overrides only when it needs them. Static volatile fields hold one process-wide
 * back-button state. Setting both sNeedShowBackButton and sBackToUnifiedLoginCallback makes
 * shouldShowUnifiedLoginCloseButton return true, and onSdkLoginClosedReturnToUnified uses up that
 * state, clears it and runs the callback.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyAdsInfo;
import com.lorlenix.sdk.api.info.WyBoxUserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;

import java.util.Map;

public abstract class FusionSupport {

    public boolean isShowBindMobileOrRealName = false;
    /**
     * Package-private settings visible to subclasses in this package. channelNum starts as "0",
     * the other strings start empty, isShowFloat starts true and mainActivity starts null.
     */
    String channelNum = "0";
    String appId = "";
    String appKey = "";
    String src = "";
    String fusionSign = "";
    String serverNotifyUrl = "";
    boolean isShowFloat = true;
    Activity mainActivity = null;

    // 是否显示返回按钮
    public static volatile boolean sNeedShowBackButton = false;
    // 返回按钮回调
    public static volatile Runnable sBackToUnifiedLoginCallback = null;

    /**
     * 清除返回按钮状态
     */
    public static void clearBackState() {
        // 清除本地变量
        sNeedShowBackButton = false;
        // Clearing both fields together makes shouldShowUnifiedLoginCloseButton return false
        // afterwards, whichever one was set.
        sBackToUnifiedLoginCallback = null;
    }

    /**
     * SDK 登录界面关闭时调用此方法
     *
     * @param activity 当前 Activity
     */
    public static void onSdkLoginClosedReturnToUnified(Activity activity) {
        // The callback is copied to a local first because clearBackState nulls the field on the
        // next step. Clearing before running also lets the callback set a fresh back state without
        // it being wiped afterwards.
        Runnable callback = sBackToUnifiedLoginCallback;
        // 清除本地变量
        clearBackState();
        // 通知 middle 移除登录视图
        WyMiddle.removeLoginView(false,null,"");

        // With no callback registered, the login view is still removed and nothing else runs.
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * 判断是否需要显示返回按钮
     */
    public static boolean shouldShowUnifiedLoginCloseButton() {
        // Both must hold: with the flag set but no callback, this returns false and no button is
        // shown.
        return sNeedShowBackButton && sBackToUnifiedLoginCallback != null;
    }

    public abstract String getOtherChannelId(Context context);

    public abstract String getOtherClickId(Context context);

    public abstract boolean isSupportFunction(String fun);

    public abstract boolean isOriginalPackage();

    public abstract String getBoxId();

    /**
     * Empty by default; only subclasses that override it act on the call.
     */
    public void xxLogin(String userId, String userToken) {}

    public abstract void fusionInit(Context context, Activity activity, String appId, String appKey, String channelNum, String ywAppUrl, String src);

    public abstract void fusionLogEvent(String event, Map<String, Object> data);

    public abstract void fusionAssemblyRuleInit(Context context, String appId, String channelNum, String appKey, String src, String ywAppUrl);

    public abstract void fusionAfterInit();

    public abstract void fusionPayAction(String productId, String productName, String price);

    public abstract void fusionMicrogameAppLoginAction(String userId);

    public abstract void fusionRealNameAction(String certInfo);

    public abstract void fusionRegister(String userId, String userToken);

    public abstract void callBackCp(UserInfo userInfo);

    public abstract boolean fusionLogin(Activity activity, Runnable runnable);

    public abstract void fusionLogin();

    /**
     * Returns false by default. The three-argument overload below is abstract, so every subclass
     * must supply that one.
     */
    public boolean fusionPayAction(Activity activity, WyPayInfo wyPayInfo) {
        return false;
    }

    public abstract boolean fusionPayAction(Activity activity, WyPayInfo wyPayInfo, Runnable r);

    public abstract void fusionCreateOrderAction(String fyOrderId, WyPayInfo wyPayInfo);

    public abstract void fusionEnterGame(WyRoleInfo wyRoleInfo);

    public abstract void fusionSelectServer(String severId, String severName, String roleId);

    public abstract void fusionCreateRole(WyRoleInfo wyRoleInfo);

    public abstract void fusionSendRoleInfo(WyRoleInfo wyRoleInfo);

    public abstract void fusionLogout(Activity context);

    /**
     * These three notify hooks do nothing unless a subclass overrides them.
     */
    public void fusionNotifyServer(String channelOrderId) {}

    public void fusionNotifyResultSuccess() {}

    public void fusionNotifyResultFail() {}

    public abstract void fusionOnStart(Activity context);

    public abstract void fusionOnCreate(Activity activity);

    public abstract void fusionOnResume(Activity activity);

    public abstract void fusionOnPause(Activity activity);

    public abstract void fusionOnStop(Activity activity);

    public abstract void fusionOnDestroy(Activity activity);

    public abstract void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void fusionOnRestart(Activity activity);

    public abstract void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void fusionOnNewIntent(Activity activity,Intent intent);

    public abstract void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void fusionOnConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract boolean isChannelPackage();

    public abstract boolean isChannelSdk(String sdk_name);

    public abstract void fusionSdkReportData(Activity activity);

    public abstract boolean exitGame(Activity mainActivity);

    public abstract boolean isPermissionShow();

    public abstract void fusionReview(Activity activity);

    public abstract void fusionRefund(Activity activity);

    public abstract void fusionXboxLogin(Activity activity, CallBackListener<WyBoxUserInfo> callBackListener);

    public abstract void fusionXboxLogout();

    public abstract void fusionExitGame(Activity activity);

    // 设置 oaid
    public abstract void setOaid(String oaid);

    public abstract void fusionShowAds(Activity mainActivity, WyAdsInfo wyAdsInfo);

}

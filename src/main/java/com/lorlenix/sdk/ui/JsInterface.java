/*
 * Exposes native operations to the JavaScript of a WebView page through @JavascriptInterface
 * methods: login, logout, account switching, payments, real-name checks, role submission,
 * downloads, mini-game hooks, ads, screenshots and reads of static values held in ParamsConfig.
 * Calls arrive on the WebView's bridge thread, so most methods that touch views or start SDK flows
 * move to the UI thread with runOnUiThread or WebView.post first. Results go back to the page by
 * loading or evaluating "javascript:" URLs that call page functions by name, so the page must
 * define those functions. Both fields are set only by the constructors; when mWebView is null,
 * each place that writes script to the page checks for it and skips.
 */
package com.lorlenix.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyMiniGame;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.download.DownInit;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.fusion.channel.PubChannelMethod;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.ApkInfoUtils;
import com.lorlenix.sdk.utils.DataSaveSDUtils;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.ImgUtils;
import com.lorlenix.sdk.utils.JsonUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ReflectionUtils;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Js接口
 */
public class JsInterface {

    /**
     * 写权限请求码
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    /**
     * Activity
     */
    private Activity mActivity;
    /**
     * WebView
     */
    private WebView mWebView;

    /**
     * Pairs the bridge with the page it serves; both references are needed for screen capture,
     * refund and every callback into the page's JavaScript.
     */
    public JsInterface(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    /**
     * Leaves mWebView null, so capture returns false, refund does nothing and page callbacks are
     * skipped; methods that need only the Activity, the application Context or static config still
     * work.
     */
    public JsInterface(Activity activity) {
        mActivity = activity;
    }

    /**
     * postResultToJs
     *
     * @param resultCode Code
     */
    private void postResultToJs(int resultCode) {
        // Without a WebView there is no page to notify, so the result code is dropped after the
        // log call.
        if (mWebView == null) {
            L.de("postResultToJs fail: WebView is null");
            return;
        }
        // %d formats the int directly, e.g. resultCode -1000 gives javascript:onAdsResult(-1000),
        // so no quoting or escaping is involved.
        final String jsCode = String.format("javascript:onAdsResult(%d)", resultCode);
        // evaluateJavascript has to run on the WebView's thread; post queues it there, which lets
        // this be called from the bridge thread or from SDK callbacks.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(jsCode, null);
                L.de("postResultToJs:" + jsCode);
            }
        });
    }

    /**
     * 截屏保存到图库
     *
     * @return boolean
     */
    private boolean saveCapture() {
        // Returns false when either reference is missing, and captureScreen hands that straight
        // back to the page.
        if (mActivity == null || mWebView == null) {
            return false;
        }
        // When getBuildSDKVersion29 is false, saving to the gallery needs the write-storage
        // permission, so it is checked before drawing anything; when true, the check is skipped
        // and the newer save path is used below.
        if (!DataSaveSDUtils.getBuildSDKVersion29()) {
            if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // requestPermissions is asynchronous, so after showing the explanation dialog and
                // starting the request this returns false at once instead of waiting for the
                // user's answer; the page has to call captureScreen again once access is granted.
                WyMiddle.initPermissionDialog(mActivity, "2");
                //需要获取SD卡读写权限
                mActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                return false;
            }
        }
        // Enabling the drawing cache lets getDrawingCache return a bitmap of what the WebView
        // currently shows; a Bitmap is made from it, and the cache is switched off again before
        // saving.
        mWebView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mWebView.getDrawingCache());
        mWebView.setDrawingCacheEnabled(false);
        //保存到图库方法
        if (DataSaveSDUtils.getBuildSDKVersion29()) {
            //Android10以上
            return ImgUtils.saveImageToGallery(bitmap);
        } else {
            //Android10以下
            return ImgUtils.saveImageToGalleryLow(bitmap);
        }
    }

    /**
     * 显示信息
     *
     * @param msg msg
     */
    private void showMsg(String msg) {
        // Toast used by the login and pay callbacks to tell the user the outcome before the page
        // is notified.
        ToastUtils.showShort(msg);
    }

    /**
     * 截屏保存到图库
     */
    @JavascriptInterface
    public boolean captureScreen() {
        // The page calls in on the bridge thread; the WebView is drawn on the UI thread, and the
        // page waits for the result.
        if (mActivity == null) {
            // Without an Activity there is no way to reach the UI thread, so the page gets false.
            return false;
        }
        // Wrapping saveCapture in a FutureTask lets it run on the UI thread, where the WebView may
        // be drawn, while this bridge thread waits on get() for the boolean it returns.
        FutureTask<Boolean> capture = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saveCapture();
            }
        });
        // runOnUiThread runs the task immediately when already on the UI thread and queues it
        // otherwise, so get() below is satisfied in both cases.
        mActivity.runOnUiThread(capture);
        try {
            // get() waits with no timeout; an exception thrown inside saveCapture or an interrupt
            // while waiting ends in the catch, and the page receives false.
            return capture.get();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 清除缓存
     */
    @JavascriptInterface
    public void clearCache() {
        // Does nothing without an Activity; with one, the WebView's cache is cleared on the UI
        // thread, and the true argument includes files on disk.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null)
                        mWebView.clearCache(true);
                    L.de("h5 缓存清除成功");
                }
            });
        }
    }

    /**
     * 清除下载文件
     */
    @JavascriptInterface
    public void clearDownloadFile() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Deleting downloaded files is handed to the DownInit singleton, given the
                    // Activity as its Context.
                    DownInit.getInstance().clearDownloadFile(mActivity);
                }
            });
        }
    }

    /**
     * H5金币支付
     */
    @JavascriptInterface
    public void coinPay(String paymentInfoJs) {
        // Runs on the bridge thread, unlike wyPay. The page JSON is parsed into a create-order
        // body and only item, item id, amount and user id are copied into WyPayInfo; a missing
        // order or user object leaves those fields unset instead of failing.
        try {
            WyPayInfo payInfo = new WyPayInfo();
            ReqCreateOrderBody orderBody = JsonUtils.jsonToObject(paymentInfoJs, ReqCreateOrderBody.class);
            if (orderBody != null) {
                if (orderBody.getOrder() != null) {
                    payInfo.setItem(orderBody.getOrder().getItem());
                    payInfo.setItemId(orderBody.getOrder().getItem_id());
                    payInfo.setOrderAmount(orderBody.getOrder().getAmount());
                }
                if (orderBody.getUser() != null) {
                    payInfo.setUid(orderBody.getUser().getId());
                }
            }
            //调用SDK
            if (mActivity != null) {
                // The SDK coin-pay flow starts only when an Activity exists; on success a toast is
                // shown and the user-center ball sidebar is removed through CenterMagnetView, on
                // failure only a toast is shown.
                WySDK.h5CoinPay(mActivity, payInfo, new CallBackListener<String>() {
                    @Override
                    public void onSuccess(String orderId) {
                        ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_pay_success", "string")));
                        String jsStr = String.format("javascript:wyPay_Callback('%s')", orderId);
                        CenterMagnetView.removeCenterBallSidebar();
                    }

                    @Override
                    public void onFail(String orderId) {
                        ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")));
                        String jsStr = String.format("javascript:wyPay_Callback('%s')", orderId);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing the JSON or starting the flow gets the same pay-failure
            // toast as onFail.
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")));
        }
    }

    /**
     * 继续迷你游戏，通知H5更新配置
     */
    @JavascriptInterface
    public void continueMiniGame() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loading a javascript: URL runs the script in the current page, here calling
                    // the page's own updateConfig function.
                    final String jsStr = "javascript:updateConfig()";
                    L.de("jsStr:" + jsStr);
                    if (mWebView != null)
                        mWebView.loadUrl(jsStr);
                }
            });
        }
    }

    /**
     * 下载APK
     */
    @JavascriptInterface
    public void downLoadApk(String url, String packageName) {
        L.de("downLoadApk:packName" + packageName);
        // Nothing happens without an Activity. When the fusion layer reports X5SplUtil as a
        // channel SDK, its startDownload is called through reflection; otherwise the call goes
        // straight to the Activity, and only if it is a SplUtil.
        if (mActivity != null) {
            //渠道融合
            if (FusionUtil.getInstance().isChannelSdk("com.lorlenix.sdk.ui.X5SplUtil")) {
                // The types must match startDownload(String, String) exactly, or the reflective
                // method lookup finds no method.
                Class[] parameterTypes = new Class[]{
                        String.class, String.class
                };
                Object[] parameterValues = new Object[]{
                        url, packageName
                };
                ReflectionUtils.invokeInstanceMethod("com.lorlenix.sdk.ui.X5SplUtil", "startDownload", parameterTypes, parameterValues, null);
            } else {
                if (mActivity instanceof SplUtil) {
                    ((SplUtil) mActivity).startDownload(url, packageName);
                }
            }
        }
    }

    /**
     * Api地址
     */
    @JavascriptInterface
    public String getApiUrl() {
        {
            // TextUtils.isEmpty treats null and "" alike, so the page receives "" rather than null
            // when no center H5 URL has been set.
            if (!TextUtils.isEmpty(ParamsConfig.sCenterH5Url)) {
                return ParamsConfig.sCenterH5Url;
            }
        }
        return "";
    }

    /**
     * Token
     */
    @JavascriptInterface
    public String getToken() {
        {
            // Same empty-string fallback as getApiUrl, so a missing token reaches the page as "".
            if (!TextUtils.isEmpty(ParamsConfig.sCurrentToken)) {
                return ParamsConfig.sCurrentToken;
            }
        }
        return "";
    }

    /**
     * 联系客服
     */
    @JavascriptInterface
    public void getServices() {
        // Does nothing when no customer-service URL is configured; otherwise that URL is opened
        // through Utils.openUrlToWeb.
        if (!TextUtils.isEmpty(ParamsConfig.sCustomerUrlBtn)) {
            Utils.openUrlToWeb(ParamsConfig.sCustomerUrlBtn);
        }
    }

    /**
     * 盒子信息
     */
    @JavascriptInterface
    public String getBoxInfo() {
        // Assembles app, build and device identifiers from static config, the app name and the
        // package name into one flat JSON object the page can parse.
        L.de("getBoxInfo");
        JsonObject item = new JsonObject();
        //appId
        item.addProperty("appId", ParamsConfig.WY_APP_ID);
        //appkey
        item.addProperty("appKey", ParamsConfig.WY_APP_SECRET);
        //productId
        item.addProperty("productId", ParamsConfig.wyProductId);
        //appName
        item.addProperty("appName", DeviceUtils.getAppName());
        //wyVersion
        item.addProperty("wyVersion", ParamsConfig.WY_VERSION_ID);
        //wySdkVersion
        item.addProperty("wySdkVersion", ParamsConfig.WK_GAME_SDK_VERSION_CODE);
        //bundleId
        item.addProperty("bundleId", Utils.getContext().getPackageName());
        //runEnv
        item.addProperty("runEnv", ParamsConfig.wyServerRunEnv);
        //packageId
        item.addProperty("packageId", ParamsConfig.WY_PACKAGE_ID);
        //campaignId
        item.addProperty("campaignId", ParamsConfig.WY_CAMPAIGN_ID);
        //os
        item.addProperty("os", "Android");
        //deviceId
        item.addProperty("deviceId", ParamsConfig.sDeviceId);
        // The JSON is serialised before getTaskData is called, so the returned string does not
        // depend on that call, and its result is not used here.
        String gson = new Gson().toJson(item);
        //获取下载任务
        DownInit.getInstance().getTaskData();
        return gson;
    }

    /**
     * 下载列表
     */
    @JavascriptInterface
    public String getDownloadLists() {
        // Returns DownInit's download-list string unchanged.
        L.de("getDownloadList");
        return DownInit.getInstance().getDownloadLists();
    }

    /**
     * 刘海宽度
     */
    @JavascriptInterface
    public int getNotchWidth() {
        // Read on the bridge thread straight from static fields; no UI-thread hop is needed for
        // plain reads like these.
        return ParamsConfig.notchWidth;
    }

    /**
     * 刘海高度
     */
    @JavascriptInterface
    public int getNotchHeight() {
        return ParamsConfig.notchHeight;
    }

    /**
     * 盒子测试用，获取版本信息
     */
    @JavascriptInterface
    public String getInformation() {
        // Builds display text with <br> separators between label and value pairs; the last entry
        // carries the application's package name taken from the Context, not WY_PACKAGE_ID.
        return "server_version：" + ParamsConfig.wyServerVersion + "<br>" +
                "run_env：" + ParamsConfig.wyServerRunEnv + "<br>" + "product_id：" + ParamsConfig.wyProductId + "<br>" + "versionId：" + ParamsConfig.WY_VERSION_ID + "<br>" +
                "packageId：" + ParamsConfig.WY_PACKAGE_ID + "<br>" +
                "campaignId：" + ParamsConfig.WY_CAMPAIGN_ID + "<br>" + "wySdkVersion：" + ParamsConfig.WK_GAME_SDK_VERSION_CODE + "<br>" +
                "packageId：" + Utils.getContext().getPackageName();
    }

    /**
     * 获取迷你游戏配置
     *
     * @return Json
     */
    @JavascriptInterface
    public String getMiniGameConfig() {
        L.de("Js getMiniGameConfig");
        // Returns the stored config JSON string as is, with no parsing or validation.
        return ParamsConfig.mMiniGameConfigJson;
    }

    /**
     * 游戏当前等级信息
     *
     * @return Json
     */
    @JavascriptInterface
    public String getMiniGameCurrentConfig() {
        L.de("Js getMiniGameCurrentConfig");
        // Packs four mini-game values from ParamsConfig (level, server id, role id, role grade)
        // into one JSON object, serialised with Gson just before it is returned.
        JsonObject item = new JsonObject();
        //等级
        item.addProperty("level", ParamsConfig.mMiniGameCurrentLevel);
        //服务器id
        item.addProperty("serverId", ParamsConfig.mMiniGameServerId);
        //角色id
        item.addProperty("roleId", ParamsConfig.mMiniGameRoleId);
        //角色等级
        item.addProperty("roleGrade", ParamsConfig.mMiniGameCurrentGrade);
        String json = new Gson().toJson(item);
        L.de("json:" + json);
        return json;
    }

    /**
     * 获取当前的UID
     *
     * @return UID
     */
    @JavascriptInterface
    public String getUid() {
        // Unlike getToken, there is no empty-string fallback here; the field is returned as it is.
        return ParamsConfig.sCurrentUid;
    }

    /**
     * 获取角色信息
     *
     * @return Json
     */
    @JavascriptInterface
    public String getRoleInfo() {
        L.de("Js getRoleInfo");
        // Returns the role JSON string held in ParamsConfig without changes.
        return ParamsConfig.wyRoleInfo;
    }

    /**
     * 获取SDK版本信息
     *
     * @return sdkVersion
     */
    @JavascriptInterface
    public String getVersionCode() {
        // Same value as the wySdkVersion property in getBoxInfo.
        return ParamsConfig.WK_GAME_SDK_VERSION_CODE;
    }

    /**
     * 隐藏迷你游戏
     */
    @JavascriptInterface
    public void hideMiniGame() {
        L.de("Js hideMiniGame");
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hiding is done inside a UI-thread runnable, and only when an Activity
                    // exists.
                    WyMiniGame.getInstance().hideMiniGame();
                }
            });
        }
    }

    /**
     * 是否安装
     *
     * @param packageName 包名
     * @return boolean
     */
    @JavascriptInterface
    public boolean isApkInstall(String packageName) {
        // Uses the Context from Utils rather than mActivity, so it works with either constructor.
        return ApkInfoUtils.isApkInstalled(Utils.getContext(), packageName);
    }

    /**
     * 完成
     */
    @JavascriptInterface
    public void miniGameCompletion(String roleLevel) {
        L.de("Js miniGameCompletion");
        if (WyMiniGame.getInstance() != null) {
            WySDK.mMiniGameListener.onFinish(roleLevel, true);
            // The reached level is saved under a key made by concatenating uid, server id and role
            // id, e.g. "u1", "s2" and "r3" give the key "u1s2r3".
            SharedPrefUtils.getInstance().putString(ParamsConfig.sCurrentUid + ParamsConfig.mMiniGameServerId + ParamsConfig.mMiniGameRoleId, roleLevel);
        }
    }

    /**
     * 失败
     */
    @JavascriptInterface
    public void miniGameLose(String level) {
        L.de("Js miniGameLose");
        // Copying the static listener into a local means the same instance is both null-checked
        // and called; a null listener makes this a no-op.
        MiniGameListener listener = WySDK.mMiniGameListener;
        if (listener != null) {
            listener.onFinish(level, false);
        }
    }

    /**
     * Lb服务
     *
     * @param openStatus 是否开启
     */
    @JavascriptInterface
    public void openLbService(boolean openStatus) {
        L.de("openLbService:" + openStatus);
        // Both callbacks are empty, so the page receives no result for this request.
        WySDK.openLbService(mActivity, openStatus, new CallBackListener<String>() {
            @Override
            public void onSuccess(String successMsg) {

            }

            @Override
            public void onFail(String failMsg) {

            }
        });
    }

    /**
     * 打开其他APP
     */
    @JavascriptInterface
    public void openOtherApp(String packageName) {
        L.de("openOtherApp:" + packageName);
        try {
            // The argument is parsed as a URI and opened with ACTION_VIEW, not looked up as a
            // package; FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity Context.
            Utils.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // When no app handles the URI or anything else throws, a long toast asks the user to
            // check that the client is installed.
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
            L.de("openOtherApp fail:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 打开Url
     *
     * @param urlBase64 编码后的Url
     */
    @JavascriptInterface
    public void openUrl(String urlBase64) {
        // The URL arrives encoded and is decoded by Utils.decodeText before being opened.
        Utils.openUrlToWeb(Utils.decodeText(urlBase64));
    }

    /**
     * 用户中心侧边栏
     */
    @JavascriptInterface
    public void openUserCenterSidebar(final String data) {
        // Both branches post to the UI thread: non-empty data opens the user-center sidebar, while
        // null or empty data shows the creation-failure toast.
        if (!TextUtils.isEmpty(data)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WyMiddle.openUserCenterSidebar(data);
                }
            });
        } else {
            //创建失败
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(com.lorlenix.sdk.utils.Utils.getString(com.lorlenix.sdk.utils.Utils.getIdentifier("wy_create_center_fail", "string")));
                }
            });
        }
    }

    /**
     * 暂停MiniGame
     */
    @JavascriptInterface
    public void pauseMiniGame() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 退款
     */
    @JavascriptInterface
    public void refund() {
        L.de("refund");
        // Both the Activity and the WebView must be present, though only the Activity is passed to
        // the SDK; the refund result is only logged, never sent to the page.
        if (mActivity != null && mWebView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //退款
                    WySDK.refund(mActivity, new CallBackListener<String>() {
                        @Override
                        public void onSuccess(String successMsg) {
                            L.de("refund success:" + successMsg);
                        }

                        @Override
                        public void onFail(String failMsg) {
                            L.de("refund fail:" + failMsg);
                        }
                    });
                }
            });
        } else {
            L.de("refund fail: Activity or WebView is null");
        }
    }

    /**
     * 设置进度信息
     *
     * @param length      进度
     * @param packageName 包名
     * @param status      状态
     */
    @JavascriptInterface
    public void setProgressInfo(String length, String packageName, String status) {
        // Builds a one-element JSON array and passes it inside single quotes, e.g. packageName
        // "a.b", length "50", status "1" give
        // javascript:box.setProgressInfo('[{"packageName":"a.b","length":"50","status":"1"}]').
        JsonObject item = new JsonObject();
        item.addProperty("packageName", packageName);
        //进度
        item.addProperty("length", length);
        //状态
        item.addProperty("status", status);

        JsonArray jsonArray = new JsonArray();
        jsonArray.add(item);

        String gson = new Gson().toJson(jsonArray);
        final String jsStr = String.format("javascript:box.setProgressInfo('%s')", gson);
        if (mWebView != null) {
            // post moves loadUrl onto the WebView's thread, since this may be called from the
            // bridge thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(jsStr);
                }
            });
        } else {
            L.de("mWebView is null");
        }
    }

    /**
     * 获取下载任务状态
     */
    @JavascriptInterface
    public String getTaskStatus(String packageName) {
        //获取下载任务
        L.de("getTaskStatus:" + packageName);
        // Returns DownInit's status string for the package unchanged.
        return DownInit.getInstance().getTaskStatus(packageName);
    }

    /**
     * 显示日志
     *
     * @param isShow 显示日志
     */
    @JavascriptInterface
    public String showLog(boolean isShow) {
        // File logging is turned on whatever isShow is; isShow only decides whether the log text
        // goes back to the page, while the full text is written to logcat in both cases.
        WySDK.enableFileLog(true);
        //返回日志
        String tLog = WySDK.getLogContent();
        Log.e("xx-game", "AllLogs:" + tLog);
        return isShow ? tLog : "";
    }

    /**
     * 展示广告
     *
     * @param adId      ADID
     * @param extraInfo 额外信息
     */
    @JavascriptInterface
    public void showAds(String adId, String extraInfo) {
        L.de("js showAds:" + adId);
        //支持广告
        if (FusionUtil.getInstance().isChannelSdk("com.wygamex.xsdk.api.XSDK")) {
            PubChannelMethod.getInstance().fusionShowAds(null, mWebView, "REWARD", adId, extraInfo);
        } else {
            L.de("js showAds fail:no xsdk service!");
            //不支持广告
            postResultToJs(-1000);
        }
    }

    /**
     * 自动切换登录
     *
     * @param mode 自动切换登陆
     */
    @JavascriptInterface
    public void wyAutoSwitchLogin(boolean mode) {
        // Only stores the flag in shared static config; nothing here acts on it.
        ParamsConfig.isAutoSwitchAccount = mode;
    }

    /**
     * 提交角色信息
     *
     * @param data 角色信息Json
     */
    @JavascriptInterface
    public void wyCommitRoleInfo(final String data) {
        // Runs on the bridge thread and parses like coinPay: server, level, name, id and extend
        // come from the role object, uid from the user object. commitRoleInfo is still called when
        // parsing yields null, with an empty WyRoleInfo; exceptions are only printed.
        try {
            WyRoleInfo roleInfo = new WyRoleInfo();
            ReqSendRoleInfoBody sendRoleInfBody = JsonUtils.jsonToObject(data, ReqSendRoleInfoBody.class);
            if (sendRoleInfBody != null) {
                if (sendRoleInfBody.getRole() != null) {
                    roleInfo.setGameServerId(sendRoleInfBody.getRole().getServer());
                    roleInfo.setRoleLev(sendRoleInfBody.getRole().getLevel());
                    roleInfo.setRoleName(sendRoleInfBody.getRole().getName());
                    roleInfo.setRoleId(sendRoleInfBody.getRole().getId());
                    // Extend is copied only when it is non-null, so a null value never overwrites
                    // the field in WyRoleInfo.
                    if (sendRoleInfBody.getRole().getExtend() != null)
                        roleInfo.setExtend(sendRoleInfBody.getRole().getExtend());
                }
                if (sendRoleInfBody.getUser() != null) {
                    roleInfo.setUid(sendRoleInfBody.getUser().getId());
                }
            }
            WySDK.commitRoleInfo(roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void wyLogin() {
        // Login runs on the UI thread; success passes uid and token in single quotes, e.g. uid
        // 1001 and token abc give javascript:wyLogin_Success_Callback('1001','abc'), and failure
        // shows a toast and passes failMsg to the fail callback.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WySDK.login(mActivity, new CallBackListener<WyUserInfo>() {
                        @Override
                        public void onSuccess(WyUserInfo userInfo) {
                            String jsStr = String.format("javascript:wyLogin_Success_Callback('%s','%s')", userInfo.getUid(), userInfo.getToken());
                            if (mWebView != null) {
                                mWebView.loadUrl(jsStr);
                            }
                        }

                        @Override
                        public void onFail(String failMsg) {
                            showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")));
                            String jsStr = String.format("javascript:wyLogin_Fail_Callback('%s')", failMsg);
                            if (mWebView != null) {
                                mWebView.loadUrl(jsStr);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 登出
     */
    @JavascriptInterface
    public void wyLogout() {
        // After logging out, the page is reloaded through refreshWebView only when the Activity is
        // a SplUtil.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WySDK.logout(mActivity);
                    if (mActivity instanceof SplUtil) {
                        ((SplUtil) mActivity).refreshWebView();
                    }
                }
            });
        }
    }

    /**
     * 支付
     */
    @JavascriptInterface
    public void wyPay(final String paymentInfoJs) {
        // Parsing and payment both run on the UI thread. More fields are copied than in coinPay:
        // server, role id, level and name, CP order id and extra info. An exception here is only
        // printed, so the page gets no callback.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WyPayInfo payInfo = new WyPayInfo();
                        ReqCreateOrderBody orderBody = JsonUtils.jsonToObject(paymentInfoJs, ReqCreateOrderBody.class);
                        if (orderBody != null) {
                            if (orderBody.getOrder() != null) {
                                payInfo.setServerId(orderBody.getOrder().getServer());
                                payInfo.setItem(orderBody.getOrder().getItem());
                                payInfo.setItemId(orderBody.getOrder().getItem_id());
                                payInfo.setRoleId(orderBody.getOrder().getRole_id());
                                payInfo.setRoleLevel(orderBody.getOrder().getRole_level());
                                payInfo.setRoleName(orderBody.getOrder().getRole_name());
                                payInfo.setCpBillNo(orderBody.getOrder().getCp_order_id());
                                payInfo.setOrderAmount(orderBody.getOrder().getAmount());
                                payInfo.setExtraInfo(orderBody.getOrder().getCp_extra_info());
                            }
                            if (orderBody.getUser() != null) {
                                payInfo.setUid(orderBody.getUser().getId());
                            }
                        }

                        WySDK.pay(mActivity, payInfo, new CallBackListener<String>() {
                            @Override
                            public void onSuccess(String orderId) {
                                showMsg(Utils.getString(Utils.getIdentifier("wy_pay_success", "string")));
                                // The order id is wrapped in single quotes, e.g. "A1" gives
                                // javascript:wyPay_Success_Callback('A1'); failure uses
                                // wyPay_Fail_Callback in the same way.
                                String jsStr = String.format("javascript:wyPay_Success_Callback('%s')", orderId);
                                if (mWebView != null) {
                                    mWebView.loadUrl(jsStr);
                                }
                            }

                            @Override
                            public void onFail(String orderId) {
                                showMsg(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")));
                                String jsStr = String.format("javascript:wyPay_Fail_Callback('%s')", orderId);
                                if (mWebView != null) {
                                    mWebView.loadUrl(jsStr);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 实名制
     */
    @JavascriptInterface
    public void wyRealName() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success and failure call the same page function with no argument, so the
                    // page learns only that the flow ended; only the toast text differs.
                    WySDK.realName(new CallBackListener<RealNameInfo>() {
                        @Override
                        public void onSuccess(RealNameInfo realNameInfo) {
                            //弹窗提示
                            ToastUtils.showLong("实名成功");
                            //H5进行回调
                            if (mWebView != null) {
                                String jsStr = "javascript:wy_real_name_call()";
                                mWebView.loadUrl(jsStr);
                            }
                        }

                        @Override
                        public void onFail(String state) {
                            //弹窗提示
                            ToastUtils.showLong("实名失败");
                            //H5进行回调
                            if (mWebView != null) {
                                String jsStr = "javascript:wy_real_name_call()";
                                mWebView.loadUrl(jsStr);
                            }

                        }
                    });
                }
            });
        }
    }

    /**
     * 切换登录
     */
    @JavascriptInterface
    public void wySwitchAccount() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Switching runs on the UI thread, and the page receives no callback from
                    // here.
                    WySDK.switchAccount();
                }
            });
        }
    }
}

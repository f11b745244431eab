/*
 * Connects the game's middle-layer SDK to a channel SDK reached through UCGameSdk.defaultSdk(),
 * using one shared instance whose public fields hold channel config and login state.
 * fusionAssemblyRuleInit must run before fusionOnCreate, because fusionOnCreate parses appId and
 * reads fusionOrientation. fusionOnCreate registers eventReceiver and starts channel init. Login
 * has two steps: fusionLogin opens the channel login, or defers it until the init-success handler
 * fires, and the login-success handler then passes the session id to xxLogin, which exchanges it
 * through WySDK.fusionSdkLogin. Payment first creates an order through WySDK.fusionSdkPayInit and
 * then calls the channel pay with signed parameters.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyAdsInfo;
import com.lorlenix.sdk.api.info.WyBoxUserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.req.ReqNotifyServer.ReqNotifyServerBody;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginUserOauthUser;
import com.lorlenix.sdk.net.result.ResultNotifyCheckOrder.ResultNotifyCheckOrderBody;
import com.lorlenix.sdk.subscribe.WyMqttService;
import com.lorlenix.sdk.ui.WyActivityManager;
import com.lorlenix.sdk.utils.JsonUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Other classes read the public fields of the shared instance directly; for example, OtherUtils
 * tests appId.
 */
public class FusionUtil extends com.lorlenix.sdk.fusion.FusionSupport {
    //渠道标识(fusion_C_****)
    public String channelNum = "3";

    public static String orderAmount = "";

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile FusionUtil sInstance;

    /**
     * Filled from metadata by fusionAssemblyRuleInit and parsed with Integer.parseInt in
     * fusionOnCreate, so it must hold a decimal integer by then.
     */
    public String appId = "";
    public String appKey = "";
    /**
     * Only the exact value "portrait" selects portrait in fusionOnCreate. Any other value,
     * including empty, selects landscape.
     */
    public String fusionOrientation = "";
    /**
     * Source tag passed to both WySDK.fusionSdkLogin and WySDK.fusionSdkPayInit.
     */
    public String src = "9game";
    /**
     * Pre-computed signature sent with channel payments. While it is empty, fusionPayAction fails
     * with "sign is null" after the order is already created.
     */
    public String fusionSign = "";
    public boolean isShowFloat = true;
    public boolean isShowBindMobileOrRealName = false;
    public String serverNotifyUrl = "";
    /**
     * Its id is the account id for payment. If it is null or has an empty id, fusionPayAction
     * fails right away.
     */
    public ResultLoginUserOauthUser resultLoginUserOauthUser = null;
    /**
     * Set by fusionLogin. It is reused by the deferred login replay in onInitSucc and by
     * fusionSendRoleInfo, which submits nothing while it is null.
     */
    private Activity mainActivity;

    /**
     * Double-checked locking creates the instance once. Later calls return it without taking the
     * lock.
     */
    public static FusionUtil getInstance() {
        if (sInstance == null) {
            synchronized (FusionUtil.class) {
                if (sInstance == null) {
                    sInstance = new FusionUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fusion渠道rule中各参数配置，初始化
     *
     * @param context
     * @param fusionChannel  fusionChannel
     * @param fusionSrc      fusionSrc
     * @param currentChannel currentChannel
     * @param appId          appId
     * @param appKey         appKey
     */
    @Override
    public void fusionAssemblyRuleInit(Context context, String fusionChannel, String fusionSrc, String currentChannel, String appId, String appKey) {
        // The appId and appKey arguments are not used here. appId and fusionOrientation come from
        // WySDK.getXmlMeta, and appKey keeps its empty initial value.
        this.appId = WySDK.getXmlMeta("xx_fusion_app_id");
        this.fusionOrientation = WySDK.getXmlMeta("xx_fusion_orientation");
    }

    /**
     * @return 是否显示权限提示
     */
    @Override
    public boolean isPermissionShow() {
        // Always false, so this channel never asks for the permission prompt.
        return false;
    }

    /**
     * 自定义渠道回调cp，选区回调则不实现
     *
     * @param userInfo userInfo
     */
    @Override
    public void callBackCp(UserInfo userInfo) {
        // Nothing happens if either the listener or userInfo is null. Only uid and token are
        // forwarded.
        if (WySDK.sCallBackListenerFusionSdkLogin != null && userInfo != null) {
            WyUserInfo wyUserInfo = new WyUserInfo(userInfo.getUid(), userInfo.getToken());
            WySDK.sCallBackListenerFusionSdkLogin.onSuccess(wyUserInfo);
        }
    }

    /**
     * 初始化
     *
     * @param context        context
     * @param activity       activity
     * @param fusionChannel  fusionChannel
     * @param fusionSrc      fusionSrc
     * @param currentChannel currentChannel
     * @param appId          appId
     * @param appKey         appKey
     */
    @Override
    public void fusionInit(Context context, Activity activity, String fusionChannel, String fusionSrc, String currentChannel, String appId, String appKey) {
        //@TODO 视具体情况而定
    }

    /**
     * 初始化之后的渠道处理
     */
    @Override
    public void fusionAfterInit() {
        //@TODO 视具体情况而定
    }


    /**
     * 创建订单结果通知
     *
     * @param cpOrderId   cp生成的订单id
     * @param wyPayInfo 支付信息
     */
    @Override
    public void fusionCreateOrderAction(String cpOrderId, WyPayInfo wyPayInfo) {
        //@TODO 视具体情况而定
    }

    /**
     * 选择服务器
     *
     * @param serverId     服务器id
     * @param serverName   服务器名称
     * @param serverStatus 服务器状态
     */
    @Override
    public void fusionSelectServer(String serverId, String serverName, String serverStatus) {
        //@TODO 视具体情况而定
    }

    /**
     * 创建角色
     *
     * @param wyRoleInfo 角色信息
     */
    @Override
    public void fusionCreateRole(WyRoleInfo wyRoleInfo) {
        //@TODO 视具体情况而定
    }

    /**
     * 进入游戏
     *
     * @param wyRoleInfo 角色信息
     */
    @Override
    public void fusionEnterGame(WyRoleInfo wyRoleInfo) {
        //@TODO 视具体情况而定
    }

    /**
     * 退出游戏
     */
    @Override
    public void fusionExitGame(Activity activity) {
        //@TODO 视具体情况而定
    }

    /**
     * 实名认证
     */
    @Override
    public void fusionRealNameAction(String realName) {
        //@TODO 视具体情况而定
    }

    /**
     * 渠道支付
     *
     * @param orderId   订单id
     * @param productId 商品id
     * @param amount    金额
     */
    @Override
    public void fusionPayAction(String orderId, String productId, String amount) {
        //@TODO 视具体情况而定
    }

    /**
     * 渠道退出游戏
     *
     * @param activity activity
     * @return true 则表示渠道自己实现退出
     */
    @Override
    public boolean exitGame(final Activity activity) {
        // Returns true on every path, so the caller leaves exit to the channel. The real shutdown
        // happens in eventReceiver's onExitSucc when the user confirms.
        try {
            UCGameSdk.defaultSdk().exit(activity, null);
            return true;
        } catch (AliNotInitException e) {
            // Init and missing-activity failures are swallowed, and the caller still gets true.
            return true;
        } catch (AliLackActivityException e) {
            return true;
        }
    }

    /**
     * 发送角色信息
     *
     * @param wyRoleInfo 角色信息
     */
    @Override
    public void fusionSendRoleInfo(WyRoleInfo wyRoleInfo) {
        SharedPrefUtils prefUtils = SharedPrefUtils.getInstance();
        // Role creation time is sent in whole seconds.
        long roleCTime = prefUtils.getLong("create_time");
        // A stored 0 is replaced by the current time. Integer division truncates, so 12,345 ms
        // becomes 12 s.
        if (roleCTime == 0) {
            roleCTime = System.currentTimeMillis() / 1000;
        }
        SDKParams params = new SDKParams();
        params.put("roleId", wyRoleInfo.getRoleId());   //角色ID
        params.put("roleName", wyRoleInfo.getRoleName());   //角色名称
        params.put("roleLevel", wyRoleInfo.getRoleLev()); //角色等级
        params.put("roleCTime", roleCTime);
        //角色所属服务器ID
        params.put("zoneId", wyRoleInfo.getGameServerId());
        params.put("zoneName", wyRoleInfo.getGameServerName()); //服务器名称
        L.de("fusionSendRoleInfo ");
        try {
            // Role data is sent only after fusionLogin has stored an activity. All three channel
            // exceptions below are dropped without any log or callback.
            if (mainActivity != null) {
                UCGameSdk.defaultSdk().submitRoleData(mainActivity, params);   //调用SDK角色数据提交接口
            }
        } catch (IllegalArgumentException e) {
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }
    }


    /**
     * @param type     事件类型
     * @param eventMap 参数
     */
    @Override
    public void fusionLogEvent(String type, Map<String, Object> eventMap) {
        //@TODO 视具体情况而定
    }

    /**
     * @param eventMap 参数
     */
    public void fusionLogEvent(Map<String, Object> eventMap) {
        //@TODO 视具体情况而定
    }

    /**
     * fusion点击登录
     */
    @Override
    public boolean fusionLogin(Activity mainActivity, Runnable runnable) {
        // Stored before the init check, so a deferred login can replay with this activity.
        this.mainActivity = mainActivity;
        // Before init succeeds, the request is only marked pending. onInitSucc clears the mark and
        // calls this method again, and the runnable argument is not used.
        if (!this.isInitSuccess) {
            //SDK初始化中，等初始化成功后再登录
            this.isClickLogin = true;
            return true;
        }
        try {
            // The login outcome arrives asynchronously through eventReceiver's onLoginSucc or
            // onLoginFailed handlers, not through this call.
            UCGameSdk.defaultSdk().login(mainActivity, null);
        } catch (AliNotInitException e) {
            // Synchronous failures are reported to the login listener with the exception text.
            if (WyMiddle.sLoginCallbackListener != null) {
                WyMiddle.sLoginCallbackListener.onFail("9game 登录失败：" + e.toString());
            }
        } catch (AliLackActivityException e) {
            if (WyMiddle.sLoginCallbackListener != null) {
                WyMiddle.sLoginCallbackListener.onFail("9game 登录失败：" + e.toString());
            }
        }
        // Returns true on every path, so the caller never runs its own login.
        return true;
    }

    /**
     * 渠道支付
     *
     * @param activity     activity
     * @param orderInfo    orderInfo
     * @param sdkPayParams sdkPayParams
     * @return true 代表渠道自己实现支付
     */
    @Override
    public boolean fusionPayAction(final Activity activity, final WyPayInfo orderInfo, final Runnable
            sdkPayParams) {
        // 部分渠道有独立的支付接口，需要实现此帮方法。
        if (resultLoginUserOauthUser == null || resultLoginUserOauthUser.getId() == null || TextUtils.isEmpty(resultLoginUserOauthUser.getId())) {
            // Fails before any order is created, and still returns true so the caller does not
            // start its own payment.
            if (WyMiddle.sPayCallbackListener != null) {
                WyMiddle.sPayCallbackListener.onFail("支付失败：id is null");
            }
            return true;
        }
        // The user id travels in the order-creation request. On success, WySDK.fusionSdkPayInit
        // hands back the order id used as cpOrderId below.
        ReqCreateOrderFusionExtend extend = new ReqCreateOrderFusionExtend(resultLoginUserOauthUser.getId());
        WySDK.fusionSdkPayInit(src, orderInfo, extend, new CallBackListener<String>() {
            @Override
            public void onSuccess(String cpOrderId) {
                // The signature is not computed here. An empty fusionSign ends payment with a
                // failure callback even though the order exists.
                if (!TextUtils.isEmpty(fusionSign)) {
                    SDKParams params = new SDKParams();
                    // amount comes from the caller's pay info and accountId repeats the logged-in
                    // user id. signType tells the channel the sign value is MD5.
                    params.put("amount", orderInfo.getOrderAmount());
                    params.put("cpOrderId", cpOrderId);
                    params.put("accountId", resultLoginUserOauthUser.getId());
                    params.put("signType", "MD5");
                    params.put("sign", fusionSign);
                    try {
                        // The channel reports the payment outcome through eventReceiver's order
                        // handlers, not through this call.
                        UCGameSdk.defaultSdk().pay(activity, params);
                    } catch (IllegalArgumentException e) {
                        // Each of the three exception branches reports the same failure to the pay
                        // listener and logs it.
                        if (WyMiddle.sPayCallbackListener != null) {
                            WyMiddle.sPayCallbackListener.onFail("支付失败：" + e.toString());
                        }
                        L.de("uc支付失败:" + e.toString());
                    } catch (AliNotInitException e) {
                        if (WyMiddle.sPayCallbackListener != null) {
                            WyMiddle.sPayCallbackListener.onFail("支付失败：" + e.toString());
                        }
                        L.de("uc支付失败:" + e.toString());
                    } catch (AliLackActivityException e) {
                        if (WyMiddle.sPayCallbackListener != null) {
                            WyMiddle.sPayCallbackListener.onFail("支付失败：" + e.toString());
                        }
                        L.de("uc支付失败:" + e.toString());
                    }

                } else {
                    if (WyMiddle.sPayCallbackListener != null) {
                        WyMiddle.sPayCallbackListener.onFail("支付失败：sign is null");
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // Order-creation failures are forwarded unchanged to the pay listener.
                if (WyMiddle.sPayCallbackListener != null) {
                    WyMiddle.sPayCallbackListener.onFail(message);
                }
            }
        });
        // Returns true at once. Every result is delivered later through
        // WyMiddle.sPayCallbackListener.
        return true;
    }


    /**
     * fusion退出登录
     */
    @Override
    public void fusionLogout(Activity context) {
        try {
            // Exceptions are ignored. Any logout result comes back through eventReceiver's logout
            // handlers.
            UCGameSdk.defaultSdk().logout(context, null);
        } catch (AliNotInitException e) {
            // 忽略
        } catch (AliLackActivityException e) {
            // 忽略
        }
    }

    /**
     * fusion注册
     */
    @Override
    public void fusionRegister(String loginType, String src) {
        //@TODO 视具体情况而定
    }

    /**
     * 渠道自己检查订单是否成功，一般不同关注
     */
    @Override
    public void fusionNotifyServer(final String cpOrderId) {
        // An empty or null order id does nothing, and no success or failure hook runs.
        if (!TextUtils.isEmpty(cpOrderId)) {
            com.lorlenix.sdk.net.req.ReqNotifyServer.ReqNotifyServerBody reqNotifyServerBody = new ReqNotifyServerBody();
            reqNotifyServerBody.setOrderId(cpOrderId);
            // Asks the server to confirm the order. Each outcome ends in exactly one call to
            // fusionNotifyResultSuccess or fusionNotifyResultFail.
            RetrofitUtils.getInstance().fusionNotifyServer(ParamsUtils.getInstance().generateNotifyServerParams(reqNotifyServerBody), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Network or transport errors count as a failed check.
                    super.onError(e);
                    e.printStackTrace();
                    fusionNotifyResultFail();
                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        // The body can only be read once, so it is read into a string before
                        // parsing.
                        String json = responseBody.string();
                        ResultNotifyCheckOrderBody resultNotifyCheckOrderBody = JsonUtils.jsonToObject(json, ResultNotifyCheckOrderBody.class);
                        if (resultNotifyCheckOrderBody != null) {
                            // Only the exact status "ok" succeeds. A null status throws on equals
                            // and ends in the catch below as a failure.
                            if (resultNotifyCheckOrderBody.getStatus().equals("ok")) {
                                fusionNotifyResultSuccess();
                            } else {
                                fusionNotifyResultFail();
                            }
                        } else {
                            fusionNotifyResultFail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Read errors and parse errors also end as a failed check.
                        fusionNotifyResultFail();
                    }
                }
            });
        }
    }

    /**
     * 订单校验失败
     */
    @Override
    public void fusionNotifyResultFail() {
    }

    /**
     * 订单校验成功
     */
    @Override
    public void fusionNotifyResultSuccess() {
    }

    /**
     * @param activity activity
     */
    @Override
    public void fusionReview(final Activity activity) {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity activity
     */
    @Override
    public void fusionRefund(Activity activity) {
        //@TODO 视具体情况而定
    }

    /**
     * 盒子登录
     */
    @Override
    public void fusionXboxLogin(Activity activity, CallBackListener<WyBoxUserInfo> callBackListener) {
        //@TODO 视具体情况而定
    }

    /**
     * 盒子退出登录
     */
    @Override
    public void fusionXboxLogout() {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity activity
     */
    @Override
    public void fusionSdkReportData(final Activity activity) {
        //@TODO 视具体情况而定
    }

    @Override
    public String getBoxId() {
        // No box id for this channel.
        return "";
    }

    @Override
    public void fusionMicrogameAppLoginAction(String status) {
    }

    @Override
    public void fusionLogin() {
    }

    @Override
    public void setOaid(String oaid) {
    }


    @Override
    public void xxLogin(String username, String accessToken) {
        // Called from onLoginSucc with an empty username and the channel session id as
        // accessToken.
        ReqLoginOauthUserExtend extend = new ReqLoginOauthUserExtend();
        // Exchanges the channel session for a game user through WySDK.fusionSdkLogin, then reports
        // the result to the global login listener.
        WySDK.fusionSdkLogin(src, appId, username, accessToken, extend, new CallBackListener<WyUserInfo>() {
            @Override
            public void onSuccess(WyUserInfo wyUserInfo) {
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
                }
                L.e("登录成功");
            }

            @Override
            public void onFail(String message) {
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onFail(message);
                }
                L.e(message);
            }
        });
    }

    /**
     * 是否是渠道包
     *
     * @return true or false
     */
    @Override
    public boolean isChannelPackage() {
        // channelNum starts as "3", so this returns true unless the field is changed.
        return channelNum.equals("3");
    }

    /**
     * 是否是原包
     *
     * @return true or false
     */
    @Override
    public boolean isOriginalPackage() {
        // True only when channelNum is "0"; with the initial "3" it returns false.
        return channelNum.equals("0");
    }


    /**
     * 是否有渠道sdk
     *
     * @param className 渠道sdk
     * @return true or false
     */
    @Override
    public boolean isChannelSdk(String className) {
        // Class.forName loads and initialises the class. Only ClassNotFoundException is turned
        // into false, so initialiser or linkage errors still propagate.
        boolean isExistence;
        try {
            Class.forName(className);
            isExistence = true;
        } catch (ClassNotFoundException e) {
            isExistence = false;
        }
        return isExistence;
    }

    /**
     * 是否包含参数
     *
     * @param methodName 参数名
     * @return true or false
     */
    @Override
    public boolean isSupportFunction(String methodName) {
        // getMethod sees public methods, including inherited ones. A single Map parameter is tried
        // first, then no parameters. For example, "fusionLogEvent" matches the Map overload,
        // "fusionLogin" matches the no-arg form, and "fusionPayAction" matches neither and returns
        // false.
        try {
            Class<?> clazz = this.getClass();
            clazz.getMethod(methodName, Map.class);
            return true;
        } catch (NoSuchMethodException e) {
            try {
                Class<?> clazz = this.getClass();
                clazz.getMethod(methodName);
                return true;
            } catch (NoSuchMethodException ex) {
                return false;
            }
        }
    }

    /**
     * 获取渠道投放号
     */
    @Override
    public String getOtherChannelId(Context context) {
        // 投放id
        String channelId = "";
        // channelId starts empty, so both returns give "".
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        return channelId;
    }

    /**
     * 获取点击ID
     */
    @Override
    public String getOtherClickId(Context context) {
        // No click id for this channel.
        return "";
    }

//////////////////////////////fusion生命周期方法/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @param activity
     */
    @Override
    public void fusionOnCreate(Activity activity) {
        // Registered before initSdk so the init result events are received. fusionOnDestroy
        // unregisters the same receiver.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);

        ParamInfo params = new ParamInfo();
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric appId. The try
        // below covers only initSdk, so that exception is not caught here.
        params.setGameId(Integer.parseInt(appId));  // 游戏ID必填。
        // Only the exact value "portrait" selects portrait. Any other value, for example
        // "Portrait" or an empty value, falls back to landscape.
        if (!TextUtils.isEmpty(fusionOrientation)) {
            if (fusionOrientation.equals("portrait")) {
                params.setOrientation(UCOrientation.PORTRAIT);
            } else {
                params.setOrientation(UCOrientation.LANDSCAPE);
            }
        } else {
            params.setOrientation(UCOrientation.LANDSCAPE);
        }


        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", params);
        sdkParams.put("game_had_request_permission", true);
        // Only AliLackActivityException is caught and logged. isInitSuccess then stays false, so
        // fusionLogin keeps deferring.
        try {
            //初始化
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            L.de("9game 9.8.10.2 初始化失败：" + e);
        }
    }

    /**
     * @param activity
     */
    @Override
    public void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity
     */
    @Override
    public void fusionOnStart(Activity activity) {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity
     */
    @Override
    public void fusionOnStop(Activity activity) {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity
     */
    @Override
    public void fusionOnPause(Activity activity) {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity
     */
    @Override
    public void fusionOnResume(Activity activity) {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity
     */
    @Override
    public void fusionOnDestroy(Activity activity) {

        // Pairs with the registration in fusionOnCreate so the receiver is not kept after destroy.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);

    }

    /**
     * @param activity
     * @param hasFocus
     */
    @Override
    public void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus) {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity
     * @param intent
     */
    @Override
    public void fusionOnNewIntent(Activity activity, Intent intent) {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity
     */
    @Override
    public void fusionOnRestart(Activity activity) {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity
     * @param newConfig
     */
    @Override
    public void fusionOnConfigurationChanged(Activity activity, Configuration newConfig) {
        //@TODO 视具体情况而定
    }

    /**
     * @param activity  activity
     * @param wyAdsInfo 广告信息
     */
    @Override
    public void fusionShowAds(Activity activity, WyAdsInfo wyAdsInfo) {

    }

    /**
     * @param activity         activity
     * @param adPositionName   广告投放位置
     * @param adTypeId         广告ID
     */
    public void fusionShowAds(Activity activity, String adPositionName, String adTypeId) {

    }

    /**
     * 申请权限
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //@TODO 视具体情况而定
    }

    /**
     * Written by the init handlers in eventReceiver and read by fusionLogin to decide whether to
     * defer.
     */
    private boolean isInitSuccess = false;
    /**
     * Marks a login requested before init finished. onInitSucc clears it before replaying, so the
     * replay happens only once.
     */
    private boolean isClickLogin = false;

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        // SDK初始化回调
        @Subscribe(event = 1)
        private void onInitSucc() {
            // 9游戏SDK初始化成功
            isInitSuccess = true;
            L.de("9game 9.8.10.2 初始化成功");
            // Replays a login the user asked for before init completed, using the activity saved
            // by fusionLogin.
            if (isClickLogin) {
                isClickLogin = false;
                fusionLogin(mainActivity, null);
            }
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            // A pending isClickLogin is left set, so a later init success would still replay the
            // login.
            isInitSuccess = false;
            L.de("u9game 9.8.10.2 初始化失败:" + msg);
            // 9游戏SDK初始化失败
        }

        // 登录成功
        @Subscribe(event = 4)
        private void onLoginSucc(final String sid) {
            L.de("9game  登录成功");
            // The channel session id becomes the access token for the server login in xxLogin.
            xxLogin("", sid);
        }

        // 登录失败
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            L.de("9game 登录失败：" + msg);
            // Channel login failures reach the game's login listener with the channel's message.
            if (WyMiddle.sLoginCallbackListener != null) {
                WyMiddle.sLoginCallbackListener.onFail("登录失败：" + msg);
            }
        }

        // 登出成功
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            L.de("退出账号成功");
        }

        // 登出失败
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            L.de("退出账号失败");
        }

        @Subscribe(event = 15)
        private void onExitSucc() {
            // 用户选择退出游戏
            if (WySDK.sOnExitListener != null) {
                // Order matters: the game's exit listener runs first, then the MQTT connection and
                // activities close, and killing the process comes last because nothing after it
                // runs.
                WySDK.sOnExitListener.onExit();
            }
            WyMqttService.getInstance().disconnect();
            WyActivityManager.getInstance().appExit(Utils.getContext());
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            // 用户取消退出游戏操作。
        }

        // 切换账户请求
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String extraJsonString) {
            // extraJsonString is not used. The game only receives onLogout, and only when a
            // switch-account listener is set.
            if (WySDK.sSwitchAccountListener != null) {
                WySDK.sSwitchAccountListener.onLogout();
                L.de("sSwitchAccountListener.onLogout()");
            }
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(final OrderInfo order) {
            // Nothing is reported to the pay listener from this handler; a null order is only
            // logged.
            if (order != null) {
                String orderId = String.format("'orderId':'%s'", order.getOrderId()); // 订单号
                String amount = String.format("'orderAmount':'%s'", order.getOrderAmount()); // 下单金额
                String payWay = String.format("'payWay':'%s'", order.getPayWay()); // 支付方式
                String payWayName = String.format("'payWayName':'%s'", order.getPayWayName());  // 支付方式名称
            } else {
                L.de("订单生成失败");
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(final OrderInfo order) {
            if (order != null) {
                String orderId = String.format("'orderId':'%s'", order.getOrderId()); // 订单号
                String amount = String.format("'orderAmount':'%s'", order.getOrderAmount()); // 下单金额
                String payWay = String.format("'payWay':'%s'", order.getPayWay()); // 支付方式
                String payWayName = String.format("'payWayName':'%s'", order.getPayWayName());  // 支付方式名称
            }

        }

    };
}

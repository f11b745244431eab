/*
 * Routes the game's SDK calls into initialization, login, payment, role reporting, popups and
 * channel (fusion) flows, and keeps the session state those flows share in static fields.
 * initState moves from 0 (not started) to 1 (starting) to 2 (ready). A login() made before state 2
 * sets isClickLogin, and sInitCallbackListener.onSuccess replays it. The three static listeners
 * sit between the internal flows and the game's listeners on WySDK; they update sIsLoginSuccess,
 * uid, token and the floating ball before forwarding each result. Many account calls check
 * sIsLoginSuccess first, and onLogout or switchAccount clear it.
 */
package com.lorlenix.sdk.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyAdsInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackAdsListener;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.fusion.channel.PubChannelMethod;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitActionsPopup;
import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import com.lorlenix.sdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.sdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;
import com.lorlenix.sdk.subscribe.WyMqttService;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.ui.PermissionHintDialog;
import com.lorlenix.sdk.ui.WyActivityManager;
import com.lorlenix.sdk.ui.WyUserAgreementActivity;
import com.lorlenix.sdk.ui.WyVideoActivity;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.ui.usercenter.CenterView;
import com.lorlenix.sdk.ui.usercenter.TestEnv.TestFrameView;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.fast.OneClickUtils;
import com.lorlenix.sdk.user.login.fast.SyOneClickUtils;
import com.lorlenix.sdk.user.order.PayDialogFrame;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.SensorManagerHelper;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.UrlParse;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.WyMiitHelper;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 玩娱 SDK 业务流程转发层
 *
 */
@SuppressWarnings({"AlibabaClassNamingShouldBeCamel", "AlibabaMethodTooLong"})
public final class WyMiddle {

    /**
     * 自动登录状态存储键
     */
    private static final String AUTO_LOGIN = "wy_auto_login";

    /**
     * 是否点击了登录
     */
    private static boolean isClickLogin;
    /**
     * 登录方式 0:默认登录，1:游客登录
     */
    private static String mLoginType = "0";
    /**
     * SDK 初始化状态：0:未初始化; 1:初始化中; 2:初始化成功
     */
    private static int initState = 0;
    /**
     * 登录页回调标识
     */
    public static boolean mIsCallBackImmediately;
    /**
     * 浮球
     */
    @SuppressLint("StaticFieldLeak")
    private static CenterView sCenterBall = null;
    /**
     * 本次会话中是否点击了关闭浮标
     */
    private static boolean sCenterHiddenThisSession = false;
    /**
     * 登录界面
     */
    private static LoginViewDialogFrame sLoginView = null;
    /**
     * 支付界面
     */
    private static PayDialogFrame sPayDialog = null;
    // Current pop-up page. initPopupDialogFrame replaces it with a new instance on every call, and
    // removePopupDialog tears it down and clears it.
    private static PopupDialogFrame sPopupDialog = null;
    /**
     * 应用权限弹窗
     */
    private static PermissionHintDialog permissionHintDialog = null;
    /**
     * 环境标识弹窗
     */
    @SuppressLint("StaticFieldLeak")
    private static TestFrameView testFrameView = null;

    /**
     * 移动-应用启动一键登录是否初始化
     */
    public static boolean isEnableOneClick = false;
    /**
     * 融合SDK是否初始化
     */
    public static boolean isFusionSdkInit = false;
    public static boolean isReturnGame = false;
    // Set true by sLoginCallbackListener.onSuccess, and false by its onFail, by onLogout and by
    // switchAccount. Role reports, pay, ads, ad events, gift pages, the sidebar, mini games and
    // real-name reports all refuse to proceed while it is false.
    public static boolean sIsLoginSuccess = false;
    // Set by onLogout and consumed by switchAccount, which then skips its login check because the
    // account was already cleared.
    public static boolean sIsLogout = false;

    /**
     * 登录页一键登录配置，回调登录页返回
     */
    public static CallBackListener<String> mOneClickLoginCallBackListener = null;

    /**
     * 跑马灯
     */
    @SuppressLint("StaticFieldLeak")
    private static MarqueeFrameView marqueeFrameView = null;

    /**
     * 弹窗
     */
    @SuppressLint("StaticFieldLeak")
    private static PopupFrameView popupFrameView = null;

    /**
     * 是否是金币二次支付
     */
    public static boolean mIsCoinPay = false;

    /**
     * 主Activity
     */
    public static Activity mainActivity = null;

    /**
     * 当前订单号
     */
    public static String wyOrderId = "";

    /**
     * 一键登录初始化重试次数
     */
    private static int connectTimes = 0;

    /**
     * 初始化回调
     */
    public static CallBackListener<String> sInitCallbackListener = new CallBackListener<String>() {
        // Drops initState back to 0, so a later login() restarts initialization through InitUtil
        // instead of waiting on isClickLogin.
        @Override
        public void onFail(String message) {
            setInitState(0);
            ToastUtils.showLong(message);
            L.de(message);

            // The game's listener is read into a local once, so the null check and the call use
            // the same object.
            final CallBackListener<String> sCallBackListenerInit = WySDK.sCallBackListenerInit;
            if (sCallBackListenerInit != null) {
                sCallBackListenerInit.onFail(message);
            }
        }

        @Override
        public void onSuccess(String message) {
            // State becomes 2 before the game's callback runs, so a login() made from inside that
            // callback goes straight into the login flow.
            setInitState(2);
            final CallBackListener<String> sCallBackListenerInit = WySDK.sCallBackListenerInit;
            if (sCallBackListenerInit != null) {
                sCallBackListenerInit.onSuccess(message);
            }

            // The one-click helpers start only when fast login is enabled and their own key is
            // configured. A NoClassDefFoundError, thrown when those helper classes cannot be
            // loaded at runtime, is caught so the rest of init success still runs.
            if(ParamsConfig.isShowFastLogin) {
                try {
                    // 联通-应用已启动
                    if (!TextUtils.isEmpty(ParamsConfig.syOneClickKey)) {
                        SyOneClickUtils.getInstance().init();
                    }

                    // 移动-应用已启动
                    if (!TextUtils.isEmpty(ParamsConfig.aOneClickKey)) {
                        fastLoginInit();
                    }
                }catch (NoClassDefFoundError err) {
                    err.printStackTrace();
                }
            }

            // These steps run after the game has already been told about success: certificate
            // setup, the fusion config request, and the channel init below.
            new WyMiitHelper().initCert(Utils.getContext());

            // 请求融合配置接口
            FusionUtil.getInstance().fusionAfterInit();

            // Picks the first non-empty id in the order dev, user-center, plain. For example, dev
            // empty, user-center "u1" and plain "p1" gives "u1". If all three are empty, csjAppId
            // stays the empty string.
            String csjAppId = "";
            if ((!TextUtils.isEmpty(ParamsConfig.sWyCsjAppId) || !TextUtils.isEmpty(ParamsConfig.sWyCsjUCenterAppId) || !TextUtils.isEmpty(ParamsConfig.sWyCsjDevAppId))) {
                if (!TextUtils.isEmpty(ParamsConfig.sWyCsjDevAppId)) {
                    csjAppId = ParamsConfig.sWyCsjDevAppId;
                } else if (!TextUtils.isEmpty(ParamsConfig.sWyCsjUCenterAppId)) {
                    csjAppId = ParamsConfig.sWyCsjUCenterAppId;
                } else {
                    if (!TextUtils.isEmpty(ParamsConfig.sWyCsjAppId)) {
                        csjAppId = ParamsConfig.sWyCsjAppId;
                    }
                }
            }

            L.de("穿山甲广告 AppId 初始化完成 | 原始值：sWyCsjAppId=" + ParamsConfig.sWyCsjAppId + "，sWyCsjUCenterAppId="
                    + ParamsConfig.sWyCsjUCenterAppId + "，sWyCsjDevAppId=" + ParamsConfig.sWyCsjDevAppId + " | 最终值：csjAppId=" + csjAppId);

            // The map carries the chosen id to the channel's fusionInit under the key sWyCsjAppId,
            // even when that id is empty.
            Map<Object, Object> objectObjectMap = new HashMap<>();
            objectObjectMap.put("sWyCsjAppId", csjAppId);

            // Prefers the activity saved by init(), login() or showPrivacyPolicy. Otherwise it
            // falls back to the top activity tracked by WyActivityManager, and null is passed if
            // neither exists.
            Activity initActivity = mainActivity;
            if (initActivity == null) {
                if (WyActivityManager.getInstance().getTopActivity() != null) {
                    initActivity = WyActivityManager.getInstance().getTopActivity();
                }
            }
            // The channel init receives the activity chosen above together with the id map.
            PubChannelMethod.getInstance().fusionInit(initActivity, objectObjectMap);

            // Replays a login() that arrived while init was pending, using the callback mode and
            // login type saved then. The flag is cleared first, and the replay is skipped when a
            // login is already in progress or no activity is known.
            if (isClickLogin) {
                isClickLogin = false;
                if (!LoginViewDialogFrame.mIsLogging) {
                    if (mainActivity != null) {
                        login(mainActivity, mIsCallBackImmediately, mLoginType);
                    }
                }
            }

            L.de("初始化成功:" + ParamsConfig.wyProductId);
        }
    };

    // Stores the login page's one-click listener in a public static field; each call replaces the
    // previous listener.
    public static void setOneClickLogin(CallBackListener<String> listern) {
        mOneClickLoginCallBackListener = listern;
    }

    /**
     * 登录回调
     */
    public static CallBackListener<WyUserInfo> sLoginCallbackListener = new CallBackListener<WyUserInfo>() {
        @Override
        public void onFail(String message) {
            // Clears the logged-in flag. mIsLogging is released after the game is told, so a new
            // login() is accepted afterwards.
            sIsLoginSuccess = false;
            L.de(message);

            final CallBackListener<WyUserInfo> sCallBackListenerLoginInfo = WySDK.sCallBackListenerLoginInfo;
            if (sCallBackListenerLoginInfo != null) {
                sCallBackListenerLoginInfo.onFail(message);
            }
            LoginViewDialogFrame.mIsLogging = false;
        }

        @Override
        public void onSuccess(WyUserInfo info) {
            // The flag, uid and token are set before anything else, so the calls below and the
            // game's callback all see a logged-in session.
            sIsLoginSuccess = true;
            ParamsConfig.sCurrentUid = info.getUid();
            ParamsConfig.sCurrentToken = info.getToken();
            // 重置中心显示
            sCenterHiddenThisSession = false;
            // Clearing sCenterHiddenThisSession just above means a ball closed during the previous
            // session comes back on every new login.
            initCenterBall();

            // The fusion channel is notified first. The subscription service then restarts with
            // the new uid and token, but only when subscription is enabled in config.
            FusionUtil.getInstance().fusionLogin();

            if (ParamsConfig.sIsSubscribeConnect) {
                WyMqttService.getInstance().retrySubscribe(info.getUid(), info.getToken());
            } else {
                L.de("SubscribeConnect：false");
            }

            final CallBackListener<WyUserInfo> sCallBackListenerLoginInfo = WySDK.sCallBackListenerLoginInfo;
            if (sCallBackListenerLoginInfo != null) {
                sCallBackListenerLoginInfo.onSuccess(info);
            }
            // The counter grows on every success, including repeated logins within one process.
            WySDK.sLoginSuccessTimes++;

            L.de("登录成功次数: " + WySDK.sLoginSuccessTimes + "，id:" + info.getUid());

            // The test-environment frame appears only when an activity is known, the server env is
            // "test" and the test popup is enabled. It is shown with order id "0".
            if (mainActivity != null) {
                if (ParamsConfig.wyServerRunEnv.equals("test")) {
                    if(ParamsConfig.isShowTestPopup) {
                        initTestFrame("0");
                    }
                }
            }
            // 保存自动登录状态
            saveAutoLoginState(false);
            // mIsLogging is released only after the game's callback has run, so a login() made
            // inside that callback gets the retry toast.
            LoginViewDialogFrame.mIsLogging = false;

            // 重置 登录前弹窗模块
            ParamsConfig.IsLoginBeforeDialog = false;
            // Clearing these two fields stops beforeLogin from showing the pre-login popup again
            // until the config sets them again.
            ParamsConfig.LoginBeforeDialogPopup = null;
        }
    };

    // Routes each payment result to either the coin-pay or the normal pay listener on WySDK,
    // chosen by mIsCoinPay, which pay() sets at its start. Because mIsCoinPay is a single static
    // flag, results follow whichever pay() call ran last.
    public static CallBackListener<String> sPayCallbackListener = new CallBackListener<String>() {
        @Override
        public void onFail(String message) {
            if (mIsCoinPay) {
                final CallBackListener<String> sCallBackListenerCoinPay = WySDK.sCallBackListenerCoinPay;
                if (sCallBackListenerCoinPay != null) {
                    sCallBackListenerCoinPay.onFail(message);
                }
            } else {
                final CallBackListener<String> sCallBackListenerPay = WySDK.sCallBackListenerPay;
                if (sCallBackListenerPay != null) {
                    sCallBackListenerPay.onFail(message);
                }
            }
        }

        @Override
        public void onSuccess(String message) {
            if (mIsCoinPay) {
                final CallBackListener<String> sCallBackListenerCoinPay = WySDK.sCallBackListenerCoinPay;
                if (sCallBackListenerCoinPay != null) {
                    sCallBackListenerCoinPay.onSuccess(message);
                }
            } else {
                final CallBackListener<String> sCallBackListenerPay = WySDK.sCallBackListenerPay;
                if (sCallBackListenerPay != null) {
                    sCallBackListenerPay.onSuccess(message);
                }
            }
        }
    };

    /**
     * SDK 初始化
     */
    protected static void init(@NonNull Activity activity) {
        WyMiddle.mainActivity = activity;
        // Only state 1 starts InitUtil here. In states 0 and 2 the call just records the activity;
        // login() is the path that starts init from state 0.
        if (getInitState() == 1) {
            InitUtil.getsInstance().onCreate(activity);
        } else {
            L.de("init loading");
        }
    }

    /**
     * SDK 登录
     */
    protected static void login(@NonNull Activity activity, boolean isCallBackImmediately, String loginType) {
        // The arguments are stored first so the replay in sInitCallbackListener.onSuccess can
        // reuse them when init is not ready yet.
        WyMiddle.mainActivity = activity;
        WyMiddle.mIsCallBackImmediately = isCallBackImmediately;
        WyMiddle.mLoginType = loginType;
        if (getInitState() == 2) {
            // mIsLogging rejects a second login while one is running. It is released by
            // sLoginCallbackListener's onSuccess and onFail.
            if(!LoginViewDialogFrame.mIsLogging) {
                LoginViewDialogFrame.mIsLogging = true;
                // Guest auto-login takes priority over loginType and runs once: isAutoLogin is
                // cleared, so the next login() goes through the switch.
                if(ParamsConfig.isShowGuestLogin && ParamsConfig.isAutoLogin) {
                    ParamsConfig.isAutoLogin = false;
                    Api.getInstance().visitorLogin(activity, false);
                }else{
                    // loginType must not be null, since switching on a null String throws
                    // NullPointerException. Unknown values fail through sLoginCallbackListener.
                    switch (loginType) {
                        // 默认登录
                        case "0":
                            // When fusionLogin returns false, defaultLogin runs right here. When
                            // it returns true, the Runnable handed to fusionLogin is this method's
                            // only route to defaultLogin.
                            if (!FusionUtil.getInstance().fusionLogin(activity, new Runnable() {
                                @Override
                                public void run() {
                                    defaultLogin();
                                }
                            })) {
                                defaultLogin();
                            }
                            break;
                        // 游客登录
                        case "1":
                            Api.getInstance().visitorLogin(activity, true);
                            break;
                        default:
                            final CallBackListener<WyUserInfo> sLoginCallbackListener = WyMiddle.sLoginCallbackListener;
                            if (sLoginCallbackListener != null) {
                                // This failure also clears mIsLogging through the listener's
                                // onFail, so the caller can retry with a valid type.
                                sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + "," + "msg:" + "登录方式类型错误");
                            }
                            break;
                    }
                }
            } else {
                // A login that is already running only produces a toast; the new request is not
                // queued.
                ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_logging_please_retry", "string")));
            }
        } else if (getInitState() == 1) {
            // State 1: the request is remembered and replayed once init succeeds.
            isClickLogin = true;
            L.de("wait for initialization to complete");
        } else if (getInitState() == 0) {
            // State 0: the request is remembered and init is started. Init then replays the
            // request on success, or resets the state to 0 on failure.
            isClickLogin = true;
            InitUtil.getsInstance().onCreate(activity);
        } else {
            // Any initState outside 0..2 only shows the not-initialized toast.
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_un_init", "string")));
        }
    }

    // Shows the default login page. When a key is configured and isEnableOneClick is false, the
    // one-click helper is started first. The page opens from both of that helper's callbacks, so a
    // failed one-click setup still reaches the normal login page.
    private static void defaultLogin()  {
        if (!TextUtils.isEmpty(ParamsConfig.aOneClickKey) && !isEnableOneClick) {
            OneClickUtils.getInstance().init(new CallBackListener<String>() {
                @Override
                public void onFail(String message) {
                    initLoginView("0", true);
                }

                @Override
                public void onSuccess(String message) {
                    initLoginView("0", true);
                }
            });
        }else{
            initLoginView("0", true);
        }
    }

    /**
     * 上报角色信息
     *
     * @param wyRoleInfo 玩娱角色数据封装
     */
    protected static void commitRoleInfo(@NonNull WyRoleInfo wyRoleInfo, final boolean isCallFusionLevUp) {
        // Each isEmpty test comes before the matching equals("0"), so a null field ends the
        // condition before equals could throw. The check has no early return, so flagged data is
        // still reported.
        if (TextUtils.isEmpty(wyRoleInfo.getGameServerId()) || TextUtils.isEmpty(wyRoleInfo.getRoleLev()) || TextUtils.isEmpty(wyRoleInfo.getRoleName()) || TextUtils.isEmpty(wyRoleInfo.getUid()) || TextUtils.isEmpty(wyRoleInfo.getRoleId()) || wyRoleInfo.getGameServerId().equals("0") || wyRoleInfo.getRoleLev().equals("0") || wyRoleInfo.getUid().equals("0") || wyRoleInfo.getRoleId().equals("0")) {
            L.de("commitRoleInfo接口参数异常:" + wyRoleInfo.toString());
        }
        // An empty server name is flagged separately and also does not stop the report.
        if (TextUtils.isEmpty(wyRoleInfo.getGameServerName())) {
            L.de(ParamsConfig.WK_GAME_SDK_VERSION_CODE + ",commitRoleInfo缺少区服名称参数！");
        }

        // Server and role ids are cached before the login check, so they are kept even when the
        // report itself is refused.
        saveMiniGameData(wyRoleInfo.getGameServerId(), wyRoleInfo.getRoleId());
        // 提交角色信息
        if (sIsLoginSuccess) {
            // The report goes to the server first. The fusion layer and the cached
            // ParamsConfig.wyRoleInfo are updated only after the server answers with status "ok".
            RetrofitUtils.getInstance().sendRoleInfo(ParamsUtils.getInstance().generateSendRoleInfoParams(wyRoleInfo), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        // The body is read through getBody after super.onNext has taken the
                        // response. A null status or a parse failure is absorbed by the catch
                        // below and leaves the cached role info unchanged.
                        ResultPublicBody body = getBody(ResultPublicBody.class);
                        if (body != null) {
                            if (body.getStatus().equals("ok")) {
                                // enterGame and createRoleInfo pass false because they already
                                // sent their own fusion event for this role.
                                if (isCallFusionLevUp) {
                                    FusionUtil.getInstance().fusionSendRoleInfo(wyRoleInfo);
                                }
                                ParamsConfig.wyRoleInfo = wyRoleInfo.toString();
                            } else {
                                if (body.getErrmsg() != null) {
                                    L.de("角色信息汇报error:" + body.getErrmsg());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            });
        } else {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
        }
    }

    /**
     * 进入游戏
     *
     * @param wyRoleInfo 玩娱角色数据封装
     */
    protected static void enterGame(@NonNull WyRoleInfo wyRoleInfo) {
        // Flagged parameters still go through. The fusion enter-game event fires even before
        // login, while commitRoleInfo then refuses the server report with a toast if no one is
        // logged in.
        if (TextUtils.isEmpty(wyRoleInfo.getGameServerId()) || TextUtils.isEmpty(wyRoleInfo.getGameServerName()) || TextUtils.isEmpty(wyRoleInfo.getRoleLev()) || TextUtils.isEmpty(wyRoleInfo.getRoleName()) || TextUtils.isEmpty(wyRoleInfo.getUid()) || TextUtils.isEmpty(wyRoleInfo.getRoleId()) || wyRoleInfo.getUid().equals("0")) {
            L.de("enterGame接口参数异常:" + wyRoleInfo.toString());
        }

        FusionUtil.getInstance().fusionEnterGame(wyRoleInfo);
        commitRoleInfo(wyRoleInfo, false);
    }

    /**
     * 创建角色成功信息
     *
     * @param wyRoleInfo 玩娱角色数据封装
     */
    protected static void createRoleInfo(@NonNull WyRoleInfo wyRoleInfo) {
        // Same checks and flow as enterGame, but with the fusion create-role event instead.
        if (TextUtils.isEmpty(wyRoleInfo.getGameServerId()) || TextUtils.isEmpty(wyRoleInfo.getGameServerName()) || TextUtils.isEmpty(wyRoleInfo.getRoleLev()) || TextUtils.isEmpty(wyRoleInfo.getRoleName()) || TextUtils.isEmpty(wyRoleInfo.getUid()) || TextUtils.isEmpty(wyRoleInfo.getRoleId()) || wyRoleInfo.getUid().equals("0")) {
            L.de("createRoleInfo接口参数异常：" + wyRoleInfo.toString());
        }

        FusionUtil.getInstance().fusionCreateRole(wyRoleInfo);
        commitRoleInfo(wyRoleInfo, false);
    }

    /**
     * 提交区服信息
     */
    protected static void selectServer(String gameServerId, String gameServerName, String uid) {
        // Parameters are only checked for emptiness and flagged; the values go to the fusion layer
        // unchanged.
        if (TextUtils.isEmpty(gameServerId) || TextUtils.isEmpty(gameServerName) || TextUtils.isEmpty(uid)) {
            L.de("selectServer接口参数异常," + "gameServerId:" + gameServerId
                    + ",gameServerName:" + gameServerName + ",uid:" + uid);
        }

        FusionUtil.getInstance().fusionSelectServer(gameServerId, gameServerName, uid);
    }

    /**
     * 广告展示上报（仅登录后）
     */
    protected static void adView(@NonNull String adType, @NonNull String adSource, @NonNull String adId,
            @NonNull String adAction, @NonNull String adExtra) {
        // Ad events sent before login are dropped without any callback.
        if (sIsLoginSuccess) {
            DeviceUtils.adView(adType, adSource, adId, adAction, adExtra);
        }
    }

    /**
     * 退出游戏
     *
     * @param activity 游戏当前 Activity 上下文
     */
    protected static void exit(@NonNull final Activity activity) {
        // When exitGame returns true, the channel has taken over exit. The SDK's own confirm
        // dialog shows only when it returns false.
        boolean isExit = FusionUtil.getInstance().exitGame(activity);
        if (!isExit) {
            // 退出游戏弹窗
            new CommonDialog(activity, true, Utils.getIdentifier("wy_my_dialog", "style"), Utils.getString(Utils.getIdentifier("wy_sure_quit_game", "string")), new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // On confirm, the close event is recorded with the current time in
                    // milliseconds. The teardown after it runs only when the game registered
                    // WySDK.sOnExitListener. Cancel just closes the dialog.
                    if (confirm) {
                        DeviceUtils.openCloseApp("", String.valueOf(System.currentTimeMillis()));
                        // ① 优先通知游戏方
                        OnExitListener onExitListener = WySDK.sOnExitListener;
                        if (onExitListener != null) {
                            // The game hears about exit first. Then the ball, the fusion channel,
                            // the subscription connection and the activities are shut down, and
                            // killProcess ends the process, so dialog.dismiss() below is not
                            // reached on that path.
                            onExitListener.onExit();
                            // ② 通知完成后，再执行退出流程
                            removeCenterBall();
                            FusionUtil.getInstance().fusionExitGame(activity);
                            WyMqttService.getInstance().disconnect();
                            WyActivityManager.getInstance().appExit(Utils.getContext());
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                    dialog.dismiss();
                }
            }).setPositiveButton(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setNegativeButton(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string"))).setTitle(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))).show();
        }
    }

    /**
     * 提交支付信息
     *
     * @param activity 游戏当前 Activity 上下文
     * @param isCoinPay 是否金币二次支付
     */
    protected static void pay(@NonNull Activity activity, @NonNull WyPayInfo wyPayInfo, boolean isCoinPay) {
        // 渠道支付也按此选择下单地址和回调
        mIsCoinPay = isCoinPay;
        // mIsCoinPay is already set, so this early failure reaches the listener that matches the
        // call. No order is created and nothing is shown.
        if (!Utils.isNumeric(wyPayInfo.getOrderAmount())) {
            final CallBackListener<String> sPayCallbackListener = WyMiddle.sPayCallbackListener;
            if (sPayCallbackListener != null) {
                sPayCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_input_completely", "string")) + "msg:This order amount parameter is abnormal:" + wyPayInfo.getOrderAmount());
                L.de("pay fail:This order amount parameter is abnormal:" + wyPayInfo.getOrderAmount());
            }
            return;
        }

        // A pay call made before login only gets a toast; neither pay listener is called.
        if (sIsLoginSuccess) {

            // An empty server name is flagged but does not block payment.
            if (TextUtils.isEmpty(wyPayInfo.getServerName())) {
                L.de(ParamsConfig.WK_GAME_SDK_VERSION_CODE + ",支付缺少区服名称参数！");
            }

            // As with login, fusionPayAction returning false opens the SDK pay dialog here. When
            // it returns true, the Runnable is the only way the dialog can open from this call.
            if (!FusionUtil.getInstance().fusionPayAction(activity, wyPayInfo, new Runnable() {
                @Override
                public void run() {
                    initPayDialogFrame(activity, wyPayInfo, isCoinPay);
                }
            })) {
                initPayDialogFrame(activity, wyPayInfo, isCoinPay);
            }
        } else {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
        }
    }

    /**
     * 获取 initState。
     *
     * @return 返回 initState 的值
     */
    public static int getInitState() {
        return initState;
    }

    /**
     * 设置 initState
     *
     * @param state initState 的目标值
     */
    public static void setInitState(int state) {
        // Any value can be written here. login() treats values other than 0, 1 and 2 as not
        // initialized.
        WyMiddle.initState = state;
    }

    /**
     * 获取微信 API 实例，未配置 wxAppId 时返回 null
     */
    public static IWXAPI getWxApi() {
        // Builds a new IWXAPI and registers the app on every call; the instance is not cached. The
        // id comes from ParamsConfig.wxAppId, or else from the stored "wxAppId" preference. That
        // preference is copied into ParamsConfig so later calls take the first branch. With
        // neither id set, null is returned.
        IWXAPI wxApi = null;
        if (!TextUtils.isEmpty(ParamsConfig.wxAppId)) {
            // The false argument turns off createWXAPI's signature check.
            wxApi = WXAPIFactory.createWXAPI(Utils.getContext(), ParamsConfig.wxAppId, false);
            wxApi.registerApp(ParamsConfig.wxAppId);
        } else {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("wxAppId"))) {
                ParamsConfig.wxAppId = SharedPrefUtils.getInstance().getString("wxAppId");
                wxApi = WXAPIFactory.createWXAPI(Utils.getContext(), ParamsConfig.wxAppId, false);
                wxApi.registerApp(ParamsConfig.wxAppId);
            }
        }
        return wxApi;
    }

    /**
     * 跑马灯
     */
    public static void initMarqee(final Context context, final String appId, final String downloadUrl, final String imgUrl, final String message, final String title, final String ICON, final String googleSubscribeUrl, final String agreement, final boolean robot, final String robotIconUrl, final String robotsLogoUrl, final String robotName, final String orderOrderId) {
        // The first call creates the marquee and keeps the instance returned by add. Later calls
        // add to that same instance.
        if (marqueeFrameView == null) {
            marqueeFrameView = MarqueeFrameView.get().add(context, appId, downloadUrl, imgUrl, message, title, ICON, googleSubscribeUrl, agreement, robot, robotIconUrl, robotsLogoUrl, robotName, orderOrderId);
        } else {
            marqueeFrameView.add(context, appId, downloadUrl, imgUrl, message, title, ICON, googleSubscribeUrl, agreement, robot, robotIconUrl, robotsLogoUrl, robotName, orderOrderId);
        }
    }

    /**
     * 移除跑马灯
     */
    public static void removeMarqee(boolean isDestroy) {
        if (marqueeFrameView != null) {
            // remove() always runs. The reference is dropped only when isDestroy is true;
            // otherwise the next initMarqee reuses the instance.
            marqueeFrameView.remove();
            if (isDestroy) {
                marqueeFrameView = null;
            }
        }
    }

    // Popups with an empty url are ignored. Otherwise a single PopupFrameView is created once and
    // reused. analysisUrl and beforeLogin pass a null activity here.
    public static void initPopup(Activity activity, final int width, final int height, final String url, final boolean isShadeClose, final boolean isAlpha, final boolean isCloseButton, final String landscape, final boolean closeDocker, boolean isCanBack) {
        if (!TextUtils.isEmpty(url)) {
            if (popupFrameView == null) {
                popupFrameView = PopupFrameView.get().add(activity, width, height, url, isShadeClose, isAlpha, isCloseButton, landscape, closeDocker, isCanBack);
            } else {
                popupFrameView.add(activity, width, height, url, isShadeClose, isAlpha, isCloseButton, landscape, closeDocker, isCanBack);
            }
        }
    }

    /**
     * 移除弹窗
     */
    public static void removePopup(boolean isDestroy) {
        if (popupFrameView != null) {
            // isDestroy is passed down and also decides whether the instance is dropped, so
            // removePopup(false) lets the next initPopup reuse it.
            popupFrameView.remove(isDestroy);
            if (isDestroy) {
                popupFrameView = null;
            }
        }
    }

    /**
     * 显示登录界面
     *
     * @param loginType                登录类型
     * @param isNeedCallbackCPLoginInfo 是否需要回调 CP 登录信息
     */
    private static void initLoginView(String loginType, boolean isNeedCallbackCPLoginInfo) {
        // A new LoginViewDialogFrame is fetched on every call and shown on mainActivity rather
        // than on a passed activity. Callers use type 0 for default login, 1 switch account, 2
        // change password, 3 bind mobile, 4 real name, and 5 ask to bind a phone.
        if (sLoginView != null) {
            sLoginView = null;
        }
        sLoginView = LoginViewDialogFrame.get();
        sLoginView.showLoginDialog(mainActivity, loginType, isNeedCallbackCPLoginInfo);

        // Only the default and switch-account pages hide the floating ball; the other pages leave
        // its visibility as it is.
        if (loginType.equals("0") || loginType.equals("1")) {
            InitUtil.isShowCenterBall = false;
            hideCenterBall();
        }

        // The pre-login popup is tried after every login-view type, not just type 0. It stays off
        // once a login success clears its config.
        beforeLogin();
    }

    /**
     * 显示隐私协议页面
     *
     * @param isProcessedBySdk true：由SDK读取已同意状态，已同意则不再展示并直接回调成功；false：每次都展示。
     */
    public static void showPrivacyPolicy(@NonNull Activity activity, boolean isProcessedBySdk) {
        WyMiddle.mainActivity = activity;
        ParamsConfig.isProcessedBySdk = isProcessedBySdk;
        if (isProcessedBySdk) {
            // The "showPrivacyPolicy" preference reads false when unset, so on a fresh install the
            // agreement page opens. Once the preference is true, the game's privacy listener gets
            // success without the page being shown.
            if (!SharedPrefUtils.getInstance().getBoolean("showPrivacyPolicy", false)) {
                try {
                    Intent intent = new Intent(activity, WyUserAgreementActivity.class);
                    // Launch errors are caught here, and the caller gets no privacy callback in
                    // that case.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    L.de("隐私协议弹窗加载失败：" + ex);
                }
            } else {
                L.de("用户已同意过隐私协议，不再展示");
                final CallBackListener<String> sCallBackListenerPrivacyPolicy = WySDK.sCallBackListenerPrivacyPolicy;
                if (sCallBackListenerPrivacyPolicy != null) {
                    sCallBackListenerPrivacyPolicy.onSuccess("用户同意隐私协议");
                }
            }
        } else {
            // With isProcessedBySdk false, the stored choice is ignored and the page opens on
            // every call.
            try {
                Intent intent = new Intent(activity, WyUserAgreementActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception ex) {
                L.de("隐私协议弹窗加载失败：" + ex);
            }
        }
    }

    /**
     * 显示绑定手机界面
     */
    public static void showBindMobileFragment(boolean needCallbackCPLoginInfo) {
        initLoginView("3", needCallbackCPLoginInfo);
    }

    /**
     * 显示修改密码界面
     */
    public static void showChangePwdFragment(boolean needCallbackCPLoginInfo) {
        initLoginView("2", needCallbackCPLoginInfo);
    }

    /**
     * 显示切换账号界面
     */
    private static void showSwitchLoginAccountFragment(boolean needCallbackCPLoginInfo) {
        // Private; within this class it is reached only from switchAccount.
        initLoginView("1", needCallbackCPLoginInfo);
    }

    /**
     * 显示实名认证界面
     */
    public static void showRealNameFragment(boolean needCallbackCPLoginInfo) {
        initLoginView("4", needCallbackCPLoginInfo);
    }

    /**
     * 显示询问用户是否绑定手机界面
     */
    public static void showAskBindPhoneFragment(boolean needCallbackCPLoginInfo) {
        initLoginView("5", needCallbackCPLoginInfo);
    }

    /**
     * 回调CP登录信息
     */
    private static void callBackCp(UserInfo loginInfo) {
        // Builds the user from loginInfo. When loginInfo is null, it uses the uid and token saved
        // at the last login success instead. If neither is available, the failure branch runs.
        WyUserInfo userInfo = null;
        if (loginInfo != null) {
            userInfo = new WyUserInfo(loginInfo.getUid(), loginInfo.getToken());
        } else if (!TextUtils.isEmpty(ParamsConfig.sCurrentUid) && !TextUtils.isEmpty(ParamsConfig.sCurrentToken)) {
            // 返回没有账号和token的情况下，手动返回保存值
            userInfo = new WyUserInfo(ParamsConfig.sCurrentUid, ParamsConfig.sCurrentToken);
        }

        if (userInfo != null) {
            // When the fusion flow asked for bind-mobile or real-name, the result goes to WySDK's
            // fusion login listener and the method returns. That path skips
            // sLoginCallbackListener, so the ball, the subscription and the success counter are
            // not touched. Without a fusion listener, it falls back to sLoginCallbackListener.
            if (FusionUtil.getInstance().isShowBindMobileOrRealName) {
                final CallBackListener<WyUserInfo> sCallBackListenerFusionSdkLogin = WySDK.sCallBackListenerFusionSdkLogin;
                if (sCallBackListenerFusionSdkLogin != null) {
                    sCallBackListenerFusionSdkLogin.onSuccess(userInfo);
                    return;
                }
            }
            final CallBackListener<WyUserInfo> sLoginCallbackListener = WyMiddle.sLoginCallbackListener;
            if (sLoginCallbackListener != null) {
                sLoginCallbackListener.onSuccess(userInfo);
            }
        } else {
            // Failure uses the same routing as success.
            if (FusionUtil.getInstance().isShowBindMobileOrRealName) {
                final CallBackListener<WyUserInfo> sCallBackListenerFusionSdkLogin = WySDK.sCallBackListenerFusionSdkLogin;
                if (sCallBackListenerFusionSdkLogin != null) {
                    sCallBackListenerFusionSdkLogin.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:loginInfo is null");
                    return;
                }
            }
            final CallBackListener<WyUserInfo> sLoginCallbackListener = WyMiddle.sLoginCallbackListener;
            if (sLoginCallbackListener != null) {
                sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:loginInfo is null");
            }
        }
    }

    /**
     * 移除登录界面
     */
    public static void removeLoginView(boolean isSuccess, UserInfo loginInfo, String message) {

        // The login view is removed before any callback, so the game's code never runs with the
        // login page still on screen.
        if (sLoginView != null) {
            sLoginView.onRemove();
            sLoginView = null;
        }

        // A callback goes out only when the login view asked for one and the game did not choose
        // immediate callback. Otherwise mIsNeedCallback is set back to true, so a skipped callback
        // affects just this one removal.
        if (LoginViewDialogFrame.mIsNeedCallback && !mIsCallBackImmediately) {
            if (isSuccess) {
                // 登录成功显示浮标
                InitUtil.isShowCenterBall = true;
                // On success, the ball is shown again before the game is called back through
                // callBackCp.
                showCenterBall();

                // 回调CP登录信息
                callBackCp(loginInfo);
            } else {
                // A failure with an empty message is swallowed, and the game gets no callback.
                if (!TextUtils.isEmpty(message)) {
                    final CallBackListener<WyUserInfo> sLoginCallbackListener = WyMiddle.sLoginCallbackListener;
                    if (sLoginCallbackListener != null) {
                        sLoginCallbackListener.onFail(message);
                    }
                }
            }
        } else {
            LoginViewDialogFrame.mIsNeedCallback = true;
        }

        // The privacy-selection flag is reset on every removal, whatever the outcome.
        ParamsConfig.isSelectUserPrivacy = false;
    }

    /**
     * 移除支付界面
     */
    public static void removePayActivity() {
        // showCenterBall runs even when no dialog was open; it still honours sIsCenterDisable.
        if (sPayDialog != null) {
            sPayDialog.onRemove();
            sPayDialog = null;
        }
        // 注销和支付成功或者支付失败显示浮标
        InitUtil.isShowCenterBall = true;
        showCenterBall();
    }

    /**
     * 保存自动登录状态
     */
    public static void saveAutoLoginState(boolean isSave) {
        // Written false on each login success, and true by cleanAccountInfo, which runs on logout
        // and on account switch.
        SharedPrefUtils.getInstance().putBoolean(AUTO_LOGIN, isSave);
    }

    /**
     * 获取自动登录状态状态
     */
    public static boolean getAutoLoginState() {
        // Reads false when the key was never written.
        return SharedPrefUtils.getInstance().getBoolean(AUTO_LOGIN, false);
    }

    // Logout only clears the local session: flags, account fields, the subscription, the ball and
    // the test frame. It then tells the fusion channel and opens no login page. sIsLogout lets the
    // next switchAccount skip its login check.
    protected static void onLogout(Activity activity) {
        if (sIsLoginSuccess) {
            sIsLoginSuccess = false;
            sIsLogout = true;
            cleanAccountInfo();
            WyMqttService.getInstance().disconnect();
            removeCenterBall();
            removeTestFrame();

            FusionUtil.getInstance().fusionLogout(activity);

            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_logged_out", "string")));
        } else {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
        }
    }

    /**
     * 切换账号
     */
    protected static void switchAccount() {
        // 改变状态为非自动登录
        ParamsConfig.isAutoLogin = false;

        // isAutoLogin was cleared above so a later login() does not take the guest auto-login
        // branch. A prior onLogout lets the switch proceed even though sIsLoginSuccess is already
        // false, and sIsLogout is consumed so this applies only once.
        if (sIsLogout) {
            sIsLogout = false;

            cleanAccountInfo();
            removeCenterBall();
            removeTestFrame();
            WyMqttService.getInstance().disconnect();
            // The fusion channel may take over the switch. When fusionLogin returns false, the
            // switch-account page opens here.
            if (!FusionUtil.getInstance().fusionLogin(mainActivity, new Runnable() {
                @Override
                public void run() {
                    showSwitchLoginAccountFragment(true);
                }
            })) {
                // 显示切换账号界面
                showSwitchLoginAccountFragment(true);
            }

            //小模块——移动一键登录重新检测当前环境
            if (!TextUtils.isEmpty(ParamsConfig.aOneClickKey)) {
                OneClickUtils.getInstance().checkAuthEnvEnable();
            }
        } else {
            // Without a prior logout, the current session is torn down the same way, as long as
            // someone is logged in; otherwise only a toast appears.
            if (sIsLoginSuccess) {
                sIsLoginSuccess = false;
                cleanAccountInfo();
                removeCenterBall();
                removeTestFrame();
                WyMqttService.getInstance().disconnect();

                if (!FusionUtil.getInstance().fusionLogin(mainActivity, new Runnable() {
                    @Override
                    public void run() {
                        showSwitchLoginAccountFragment(true);
                    }
                })) {
                    // 显示切换账号界面
                    showSwitchLoginAccountFragment(true);
                }

                //小模块——移动一键登录重新检测当前环境
                if (!TextUtils.isEmpty(ParamsConfig.aOneClickKey)) {
                    OneClickUtils.getInstance().checkAuthEnvEnable();
                }
            } else {
                ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
            }
        }
    }

    /**
     * 清除账号信息
     */
    private static void cleanAccountInfo() {
        // Also resets sCenterHiddenThisSession, so a ball closed during this session returns after
        // the next login.
        ParamsConfig.sCurrentToken = "";
        ParamsConfig.sCurrentAccount = "";
        ParamsConfig.sCurrentUid = "";
        clearMiniGameData();
        sCenterHiddenThisSession = false;
        saveAutoLoginState(true);
    }

    /**
     * 显示支付界面
     */
    private static void initPayDialogFrame(Activity activity, WyPayInfo payInfo, boolean isCoinPay) {
        // removePayActivity drops the old dialog but also shows the ball; hideCenterBall at the
        // end hides it again for the new dialog.
        if (sPayDialog != null) {
            removePayActivity();
            sPayDialog = null;
        }
        sPayDialog = PayDialogFrame.get();
        // wyOrderId is passed with whatever value it holds when the dialog opens; within this
        // class it only has its initial empty value.
        sPayDialog.showPayDialog(activity, payInfo, wyOrderId, isCoinPay);
        InitUtil.isShowCenterBall = false;
        hideCenterBall();
    }

    // The test frame is created once and reused. removeTestFrame always drops the instance, unlike
    // removeMarqee.
    public static void initTestFrame(String orderId) {
        if (testFrameView == null) {
            testFrameView = TestFrameView.get().add(orderId);
        } else {
            testFrameView.add(orderId);
        }
    }

    public static void removeTestFrame() {
        if (testFrameView != null) {
            testFrameView.remove();
            testFrameView = null;
        }
    }

    // Hiding only changes visibility. The view stays attached and showCenterBall can show it
    // again.
    public static void hideCenterBall() {
        if (sCenterBall != null) {
            sCenterBall.setVisibility(false);
        }
    }

    /**
     * 浮标中心，显示浮标
     */
    public static void showCenterBall() {
        // sIsCenterDisable overrides every show request, and nothing happens before initCenterBall
        // has created the ball.
        if (!ParamsConfig.sIsCenterDisable) {
            if (sCenterBall != null) {
                sCenterBall.setVisibility(true);
            }
        }
    }

    /**
     * 初始化浮球
     */
    private static void initCenterBall() {
        // The ball is not created when it is disabled in config or when the player closed it this
        // session. The first call creates it; later calls add the existing instance again.
        if (ParamsConfig.sIsCenterDisable) {
            return;
        }
        if (sCenterHiddenThisSession) {
            return;
        }
        if (sCenterBall == null) {
            sCenterBall = CenterView.get().add();
        } else {
            sCenterBall.add();
        }
    }

    // Dropping the reference makes the next initCenterBall build a new CenterView.
    public static void removeCenterBall() {
        if (sCenterBall != null) {
            sCenterBall.remove();
            sCenterBall = null;
        }
    }

    /**
     * 清空小游戏的区服和角色数据
     */
    private static void clearMiniGameData() {
        ParamsConfig.mMiniGameServerId = "";
        ParamsConfig.mMiniGameRoleId = "";
    }

    /**
     * 存储小游戏的服务器和角色id数据
     */
    private static void saveMiniGameData(String serverId, String roleId) {
        // Empty ids never overwrite saved ones. For example, saveMiniGameData("", "r1") keeps the
        // old server id and sets the role id to "r1".
        if (!TextUtils.isEmpty(serverId)) {
            ParamsConfig.mMiniGameServerId = serverId;
        }

        if (!TextUtils.isEmpty(roleId)) {
            ParamsConfig.mMiniGameRoleId = roleId;
        }
    }

    /**
     * 跳转网页链接
     */
    public static void openUrl(String url) {
        Utils.openUrlToWeb(url);
    }

    // Events go straight to the fusion layer, with no login check.
    protected static void logEvent(String eventName, Map<String, Object> eventValues) {
        FusionUtil.getInstance().fusionLogEvent(eventName, eventValues);
    }

    /**
     * 浮球消息提示
     */
    public static void centerBallNotification(String txt, String url) {
        // Notifications are dropped when no ball exists.
        if (sCenterBall != null) {
            sCenterBall.centerBallNotification(txt, url);
        }
    }

    // Turns a link's query parameters into a popup. Action "close" hides the current popup but
    // keeps it for reuse; any other action shows the decoded url with sizes and flags taken from
    // the link.
    public static void analysisUrl(String qrCodeExtra) {
        Uri data = Uri.parse(qrCodeExtra);

        // 获取链接参数
        String salmon_params_url = UrlParse.getUriParam(data, "url");
        String salmon_params_action = UrlParse.getUriParam(data, "action");
        String salmon_params_landscape = UrlParse.getUriParam(data, "landscape");
        String salmon_params_isAlpha = UrlParse.getUriParam(data, "is_alpha");
        String salmon_params_isCloseButton = UrlParse.getUriParam(data, "close_button");
        // is_alpha and close_button count as true only when they are exactly "1".
        boolean isAlpha = salmon_params_isAlpha.equals("1");
        boolean isCloseButton = salmon_params_isCloseButton.equals("1");

        if (salmon_params_action.equals("close")) {
            removePopup(false);
        } else {
            // width and height arrive in dp and are converted with dip2px, or set to 0 when
            // absent; e.g. width "300" becomes dip2px(300). If width fails to parse, both stay 0.
            // If only height fails, the parsed width is kept and height becomes 0.
            int width = 0;
            int height = 0;
            try {
                if (TextUtils.isEmpty(UrlParse.getUriParam(data, "width"))) {
                    width = 0;
                } else {
                    width = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(data, "width")));
                }

                if (TextUtils.isEmpty(UrlParse.getUriParam(data, "height"))) {
                    height = 0;
                } else {
                    height = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(data, "height")));

                }

            } catch (Exception e) {
                L.e("popup宽度异常，重置为0");
                height = 0;
            }

            // shade_close and close_docker default to false when absent. is_can_back defaults to
            // true and is false only for a non-empty value other than "1".
            boolean isShadeClose = !TextUtils.isEmpty(UrlParse.getUriParam(data, "shade_close")) && UrlParse.getUriParam(data, "shade_close").equals("1");
            boolean isCloseDocker = !TextUtils.isEmpty(UrlParse.getUriParam(data, "close_docker")) && UrlParse.getUriParam(data, "close_docker").equals("1");
            boolean isCanBack = TextUtils.isEmpty(UrlParse.getUriParam(data, "is_can_back")) || UrlParse.getUriParam(data, "is_can_back").equals("1");
            // An empty url ends the call with nothing shown, even though the sizes were already
            // parsed.
            if (!TextUtils.isEmpty(salmon_params_url)) {
                salmon_params_url = Utils.decodeText(salmon_params_url);

                WyMiddle.initPopup(null, width, height, salmon_params_url, isShadeClose, isAlpha, isCloseButton, salmon_params_landscape, isCloseDocker, isCanBack);
            }
        }
    }

    // Works as a toggle: when a dialog is already showing, this call dismisses it and returns
    // without showing the new content. The next call then shows it.
    public static void initPermissionDialog(Activity activity, String content) {
        if (permissionHintDialog != null) {
            permissionHintDialog.dismiss();
            permissionHintDialog = null;
            return;
        }
        permissionHintDialog = new PermissionHintDialog(activity, false, Utils.getIdentifier("wy_my_dialog", "style"), content);
        permissionHintDialog.show();
    }

    public static void removePermissionDialog() {
        if (permissionHintDialog != null) {
            permissionHintDialog.dismiss();
            permissionHintDialog = null;
        }
    }

    // Runs at application level. The OAID library is set up first, then channelNum picks which
    // ParamsConfig values fill the five slots passed to the fusion layer, with empty strings for
    // unused slots. Channel "0" and unknown numbers skip that step, but fusionAppInit always runs.
    public static void fusionAssemblyRuleInit(Context application) {
        WyMiitHelper.initOaidLib();

        switch (FusionUtil.getInstance().channelNum) {
            case "6": // 快手
                FusionUtil.getInstance().fusionAssemblyRuleInit(application, ParamsConfig.sKsAppId, ParamsConfig.sKsAppName, ParamsConfig.sKsChannelId, ParamsConfig.sOtherAdParameterFour, ParamsConfig.sOtherAdParameterFive);
                break;
            case "4": //百度
                FusionUtil.getInstance().fusionAssemblyRuleInit(application, ParamsConfig.sBdAppId, ParamsConfig.sBdAppKey, "", "", "");
                break;
            case "2": //头条
                FusionUtil.getInstance().fusionAssemblyRuleInit(application, ParamsConfig.sTtAppId, ParamsConfig.sTtChannelId, "", "", "");
                break;
            case "1": //优量汇
                FusionUtil.getInstance().fusionAssemblyRuleInit(application, ParamsConfig.sGdtUid, ParamsConfig.sGdtAppKey, ParamsConfig.WY_PACKAGE_ID, "", "");
                break;
            case "3": //OPPO
                FusionUtil.getInstance().fusionAssemblyRuleInit(application, "", "", "", "", "");
                break;
            case "5": //UC
                FusionUtil.getInstance().fusionAssemblyRuleInit(application, ParamsConfig.sUcAppId, ParamsConfig.sUcAppName, ParamsConfig.sUcChannelId, "", "");
                break;
            case "9": //其它渠道
                FusionUtil.getInstance().fusionAssemblyRuleInit(application, ParamsConfig.sOtherAdParameterOne, ParamsConfig.sOtherAdParameterTwo, ParamsConfig.sOtherAdParameterThree, ParamsConfig.sOtherAdParameterFour, ParamsConfig.sOtherAdParameterFive);
                break;
            default:
                break;
        }
        PubChannelMethod.getInstance().fusionAppInit(application);
    }

    /**
     * 融合 SDK 初始化
     */
    public static void fusionInit(Activity activity) {
        // The synchronous channel init runs before fusionOnCreate, and isFusionSdkInit becomes
        // true only after both calls return.
        fusionSynchronizationInit(activity);

        FusionUtil.getInstance().fusionOnCreate(activity);
        isFusionSdkInit = true;
    }

    /**
     * 融合 SDK 登录
     */
    protected static void fusionSdkLogin(String platform, String openId, String accessToken, String extraData, ReqLoginOauthUserExtend extend) {
        Api.getInstance().fusionLogin(platform, openId, accessToken, extraData, extend);
    }

    /**
     * 融合 SDK 支付
     */
    protected static void fusionSdkPayInit(String payChannel, WyPayInfo payInfo, ReqCreateOrderExtend extend) {
        Api.getInstance().fusionPay(payChannel, payInfo, extend);
    }

    // Maps channelNum to the same argument slots as fusionAssemblyRuleInit, adding the application
    // context and the activity. Unlike that method, channel "0" is handled here with all slots
    // empty, and unknown numbers do nothing.
    private static void fusionSynchronizationInit(Activity activity) {
        switch (FusionUtil.getInstance().channelNum) {
            case "0":
                FusionUtil.getInstance().fusionInit(Utils.getContext(), activity, "", "", "", "", "");
                break;
            case "1":// 优量汇
                FusionUtil.getInstance().fusionInit(Utils.getContext(), activity, ParamsConfig.sGdtUid, ParamsConfig.sGdtAppKey, ParamsConfig.WY_PACKAGE_ID, "", "");
                break;
            case "2":// 今日头条
                FusionUtil.getInstance().fusionInit(Utils.getContext(), activity, ParamsConfig.sTtAppId, ParamsConfig.sTtChannelId, "", "", "");
                break;
            case "3":// OPPO
                FusionUtil.getInstance().fusionInit(Utils.getContext(), activity, "", "", "", "", "");
                break;
            case "4":// 百度
                FusionUtil.getInstance().fusionInit(Utils.getContext(), activity, ParamsConfig.sBdAppId, ParamsConfig.sBdAppKey, "", "", "");
                break;
            case "5":// UC
                FusionUtil.getInstance().fusionInit(Utils.getContext(), activity, ParamsConfig.sUcAppId, ParamsConfig.sUcAppName, ParamsConfig.sUcChannelId, "", "");
                break;
            case "6": // KS
                FusionUtil.getInstance().fusionInit(Utils.getContext(), activity, ParamsConfig.sKsAppId, ParamsConfig.sKsAppName, ParamsConfig.sKsChannelId, ParamsConfig.sOtherAdParameterFour, ParamsConfig.sOtherAdParameterFive);
                break;
            case "9": // 其它渠道
                FusionUtil.getInstance().fusionInit(Utils.getContext(), activity, ParamsConfig.sOtherAdParameterOne, ParamsConfig.sOtherAdParameterTwo, ParamsConfig.sOtherAdParameterThree, ParamsConfig.sOtherAdParameterFour, ParamsConfig.sOtherAdParameterFive);
                break;
            default:
                break;
        }
    }

    // Passes the OAID straight to the fusion layer.
    public static void setFusionOaid(String oaid) {
        FusionUtil.getInstance().setOaid(oaid);
    }

    /**
     * 登陆前弹窗
     */
    protected static void beforeLogin() {
        // 后台配置了登录前弹窗
        if (ParamsConfig.IsLoginBeforeDialog) {
            // Assumes LoginBeforeDialogPopup is non-null whenever IsLoginBeforeDialog is true; the
            // login success handler clears both together.
            int width = 0;
            int height = 0;
            ResultInitActionsPopup loginBeforeDialogPopup = ParamsConfig.LoginBeforeDialogPopup;
            boolean isAlpha = "1".equals(loginBeforeDialogPopup.getIs_alpha());
            boolean isCloseButton = "1".equals(loginBeforeDialogPopup.getClose_button());
            if (loginBeforeDialogPopup.getStyle() != null) {
                // Width and height are dp strings turned into pixels. A non-numeric value throws
                // NumberFormatException, since nothing in this method catches it.
                if (!TextUtils.isEmpty(loginBeforeDialogPopup.getStyle().getWidth())) {
                    width = DeviceUtils.dip2px(Integer.parseInt(loginBeforeDialogPopup.getStyle().getWidth()));
                }
                if (!TextUtils.isEmpty(loginBeforeDialogPopup.getStyle().getHeight())) {
                    height = DeviceUtils.dip2px(Integer.parseInt(loginBeforeDialogPopup.getStyle().getHeight()));
                }
            }

            String url = Utils.decodeText(loginBeforeDialogPopup.getUrl());

            // Unlike analysisUrl, shade close defaults to true when the field is null; back
            // navigation also defaults to true.
            boolean isShadeClose = true;
            if (loginBeforeDialogPopup.getShade_close() != null) {
                isShadeClose = loginBeforeDialogPopup.getShade_close().equals("1");
            }

            boolean isCanBack = true;
            if (loginBeforeDialogPopup.getIs_can_back() != null) {
                isCanBack = loginBeforeDialogPopup.getIs_can_back().equals("1");
            }

            // The popup always gets landscape value "0" with close-docker off, and an empty
            // decoded url shows nothing.
            if (!TextUtils.isEmpty(url)) {
                WyMiddle.initPopup(null, width, height, url, isShadeClose, isAlpha, isCloseButton, "0", false, isCanBack);
            }
        } else {
            L.de("登录前弹窗未开启");
        }
    }

    // The url goes to WyVideoActivity as the "video_url" extra. A failed launch is caught and the
    // caller gets no result.
    public static void showVideo(Activity activity, String url) {
        try {
            Intent intent = new Intent(activity, WyVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("video_url", url);
            activity.startActivity(intent);
        } catch (Exception ex) {
            L.de("视频播放失败，无法跳转视频页！");
        }
    }

    // When logged in, REWARD and FullScreenVideoAd requests have their ad id replaced by the
    // configured dev id, if one is set, and the fusion layer then shows the ad. When not logged
    // in, the ads listener fails with the ad type so the game knows which request failed.
    public static void wyShowAds(Activity activity, WyAdsInfo adsInfo) {
        if (sIsLoginSuccess) {
            // Types are compared by enum constant name, so only these exact names trigger an id
            // override.
            if (adsInfo.getAdsType().name().equals("REWARD")) {
                if (!TextUtils.isEmpty(ParamsConfig.sWyCsjDevRewardId)) {
                    adsInfo.setAdsId(ParamsConfig.sWyCsjDevRewardId);
                    L.de("REWARD广告位Id替换为：" + ParamsConfig.sWyCsjDevRewardId);
                }
            } else if (adsInfo.getAdsType().name().equals("FullScreenVideoAd")) {
                if (!TextUtils.isEmpty(ParamsConfig.sWyCsjDevFullScreenId)) {
                    adsInfo.setAdsId(ParamsConfig.sWyCsjDevFullScreenId);
                    L.de("FullScreenVideoAd广告位Id替换为：" + ParamsConfig.sWyCsjDevFullScreenId);
                }
            }

            FusionUtil.getInstance().fusionShowAds(activity, adsInfo);
        } else {
            final CallBackAdsListener<String> sCallBackAdsListener = WySDK.sCallBackAdsListener;
            if (sCallBackAdsListener != null) {
                sCallBackAdsListener.onFail(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")), adsInfo.getAdsType());
            }
        }
    }

    /**
     * 打开礼包页面
     */
    public static void openLbService(Activity activity, boolean isVip) {
        // Before login, both gift listeners (normal and VIP) receive the failure, whichever one
        // was requested.
        if (sIsLoginSuccess) {
            if (isVip) {
                // 请求福利接口
                Api.getInstance().getLbVipServerUrl(activity);
            } else {
                // 请求福利接口
                Api.getInstance().getLbServerUrl(activity);
            }
        } else {
            final CallBackListener<String> sCallBackListenerLbService = WySDK.sCallBackListenerLbService;
            if (sCallBackListenerLbService != null) {
                sCallBackListenerLbService.onFail(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
            }
            final CallBackListener<String> sCallBackListenerLbVipService = WySDK.sCallBackListenerLbVipService;
            if (sCallBackListenerLbVipService != null) {
                sCallBackListenerLbVipService.onFail(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
            }
        }
    }

    /**
     * 打开用户中心侧边栏
     */
    public static void openUserCenterSidebar(String page) {
        // The sidebar opens with an empty first argument and the requested page.
        if (sIsLoginSuccess) {
            CenterMagnetView.initCenterBallSidebar("", page);
        } else {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
        }
    }


    // Before login, the mini-game listener gets onFinish with "0" and false after the toast.
    public static void showWyMiniGame(Activity activity, String code) {
        if (sIsLoginSuccess) {
            WyMiniGame.getInstance().showMiniGame(activity, code);
        } else {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
            if (WySDK.mMiniGameListener != null) {
                WySDK.mMiniGameListener.onFinish("0", false);
            }
        }
    }

    // A true value blocks initCenterBall until the next login success or cleanAccountInfo sets it
    // back to false.
    public static void setCenterHiddenThisSession(boolean isHidden) {
        sCenterHiddenThisSession = isHidden;
    }

    /**
     * 显示弹窗页
     */
    public static void initPopupDialogFrame(Activity activity, int width, int height, String url, boolean shadeClose, boolean isAlpha, boolean closeButton, String landscape, boolean isCanBack, String payMod, final CallBackListener<String> mListener) {
        // A new frame replaces sPopupDialog on every call, and the ball is hidden while the frame
        // is open. closeDocker is always false for this page.
        sPopupDialog = new PopupDialogFrame();
        sPopupDialog.showPopupDialog(activity, width, height, url, shadeClose, isAlpha, closeButton, landscape, false, isCanBack, payMod, mListener);

        InitUtil.isShowCenterBall = false;
        hideCenterBall();
    }

    /**
     * 移除弹窗页
     */
    public static void removePopupDialog() {
        // The ball comes back whether or not a dialog existed.
        if (sPopupDialog != null) {
            sPopupDialog.onRemove();
            sPopupDialog = null;
        }
        // 显示浮标
        InitUtil.isShowCenterBall = true;
        showCenterBall();
    }

    /**
     * 摇一摇显示浮标
     */
    private static void sharkPhone() {
        // A shake shows the ball only while InitUtil.isShowCenterBall is false, and sets that flag
        // first. showCenterBall still honours sIsCenterDisable.
        SensorManagerHelper sensorHelper = new SensorManagerHelper(Utils.getContext());
        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                if (!InitUtil.isShowCenterBall) {
                    InitUtil.isShowCenterBall = true;
                    showCenterBall();
                }
            }
        });
    }

    /**
     * 上报实名信息
     *
     * @param realName 真实姓名
     * @param idCard   证件号
     */
    public static void reportRealNameInfo(String realName, String idCard) {
        // Before login, the no-UI real-name listener fails and nothing is sent.
        if (sIsLoginSuccess) {
            Api.getInstance().reportRealNameInfo(realName, idCard);
        } else {
            final CallBackListener<String> sCallBackListenerRealNameNoUI = WySDK.sCallBackListenerRealNameNoUI;
            if (sCallBackListenerRealNameNoUI != null) {
                sCallBackListenerRealNameNoUI.onFail(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
            }
            L.de(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
        }
    }

    // Retries a failed one-click setup every 1000 ms. Failures 1 to 3 schedule a retry; the fourth
    // pushes connectTimes to 4, which resets it to 0 and stops, giving one attempt plus three
    // retries. new Handler() binds to the calling thread's Looper.
    private static void fastLoginInit() {
        OneClickUtils.getInstance().init(new CallBackListener<String>() {
            @Override
            public void onFail(String message) {
                connectTimes++;
                if (connectTimes > 3) {
                    connectTimes = 0;
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            L.e("fast login init:重试"+connectTimes+"次");
                            fastLoginInit();
                        }
                    },1000);
                }
            }

            @Override
            public void onSuccess(String message) {
            }
        });
    }


    /**
     * 渠道评论
     */
    public static void channelReview(Activity activity) {
        FusionUtil.getInstance().fusionReview(activity);
    }

    // Forwards to the fusion channel's refund flow with the given activity.
    public static void refund(Activity activity) {
        FusionUtil.getInstance().fusionRefund(activity);
    }
}

/*
 * Init response model: only status, errmsg, config and wyRedirectUrl have getters, and the many
 * private fields below are never read in this class but are reached by name from outside it.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * 初始化接口返回。status 为 "ok" 时成功，否则 errmsg 为错误信息。
 * 除 status、errmsg、config 外，字段名与 ParamsConfig 同名字段一致，InitUtil 按名称写入 ParamsConfig
 * 及同名 SharedPreferences（字符串值），为空（null）的字段保持原值。
 */
public class ResultInitBody {

    private String status;
    private String errmsg;
    /**
     * Nested config section, left null if the response omits it.
     */
    private ResultInitConfig config;

    // 重定向初始化地址，不为空时再请求一次 redirectInit
    private String wyRedirectUrl;
    /**
     * Server environment, version, timestamp, product and device id strings, copied only when
     * present.
     */
    private String wyServerRunEnv, wyServerVersion, wyServerTimestamp, wyProductId, sDeviceId;
    private String wxAppId, oaidCertSecret, aOneClickKey, tOneClickKey, syOneClickKey, sWyOneClickAgreement, sOneClickErrorMsg;
    /**
     * Boxed Booleans so that a missing key stays null and leaves the stored value as it was, which
     * a primitive false could not express.
     */
    private Boolean isShowFastLogin, isShowGuestLogin, wyRegisterOnlyLogin, isAutoSwitchAccount;
    private String sWyUserPrivacyUrl, sWyUserAgreementUrl;

    // 接口地址
    private String BaseUrlRegister, BaseUrlLogin, BaseUrlGuestLogin, BaseUrlTokenLogin, BaseUrlMobileLogin,
            BaseUrlOneClickLogin, BaseUrlWxLogin, BaseUrlBoxLogin, BaseUrlSmscode, BaseUrlBindPhone,
            BaseUrlCreateOrder, BaseUrlOrderExtra, BaseUrlCheckOrder, BaseUrlSendRoleInfo, BaseUrlRealName,
            BaseUrlResetPassword, BaseUrlChangePassword, BaseUrlWxBind, BaseUrlOpenCloseApp, BaseUrlBoost,
            BaseUrlTestReport, BaseUrlAccountRemove, BaseUrlVivoReport, BaseUrlHwReport, BaseUrlSubscribe,
            BaseUrlAdView, BaseUrlCoinOrder, BaseUrlCoinOrderCheck, BaseUrlCoinOrderExtra,
            BaseUrlIdReport, BaseUrlGetLbServiceUrl, BaseUrlGetLbVipServiceUrl;

    // H5 游戏、启动图
    private Boolean isH5Game;
    private String JumpLink, SplashLink, Bangs, Orientation;

    // 登录前弹窗
    private Boolean IsLoginBeforeDialog;
    /**
     * Reuses the popup structure, so its page size comes in the nested Style.
     */
    private ResultInitActionsPopup LoginBeforeDialogPopup;

    // 迷你游戏、穿山甲广告参数
    private String mMiniGameBaseUrl, mMiniGameConfigJson;
    /**
     * Ad-related app and slot ids, kept as strings.
     */
    private String sWyCsjAppId, sWyCsjUCenterAppId, sWyCsjDevAppId, sWyCsjDevRewardId, sWyCsjDevFullScreenId;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultInitConfig getConfig() {
        return config;
    }

    public String getWyRedirectUrl() {
        return wyRedirectUrl;
    }
}

package com.lorlenix.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.req.ReqAccountRemove.ReqAccountRemoveBody;
import com.lorlenix.sdk.net.req.ReqAdView.ReqAdView;
import com.lorlenix.sdk.net.req.ReqAdView.ReqAdViewBody;
import com.lorlenix.sdk.net.req.ReqBindPhone.ReqBindPhoneBody;
import com.lorlenix.sdk.net.req.ReqBoostSend.ReqBoostSendBody;
import com.lorlenix.sdk.net.req.ReqChangePwd.ReqChangePwdBody;
import com.lorlenix.sdk.net.req.ReqCheckOrder.ReqCheckOrder;
import com.lorlenix.sdk.net.req.ReqCheckOrder.ReqCheckOrderBody;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrder;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqFusionIdReport.ReqFusionIdReportBody;
import com.lorlenix.sdk.net.req.ReqGetLbServerUrl.ReqGetLbServerUrlBody;
import com.lorlenix.sdk.net.req.ReqHwReport.ReqHwReportBody;
import com.lorlenix.sdk.net.req.ReqInit.ReqInitBody;
import com.lorlenix.sdk.net.req.ReqInit.ReqInitDevice;
import com.lorlenix.sdk.net.req.ReqInit.ReqInitExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.sdk.net.req.ReqLogin.ReqLoginBody;
import com.lorlenix.sdk.net.req.ReqLogin.ReqLoginWx;
import com.lorlenix.sdk.net.req.ReqNotifyServer.ReqNotifyServerBody;
import com.lorlenix.sdk.net.req.ReqOpenCloseApp.ReqOpenCloseAppBody;
import com.lorlenix.sdk.net.req.ReqOrderExtra.ReqOrderExtraBody;
import com.lorlenix.sdk.net.req.ReqOrderExtra.ReqOrderExtraOrder;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;
import com.lorlenix.sdk.net.req.ReqRealName.ReqRealNameBody;
import com.lorlenix.sdk.net.req.ReqRegister.ReqRegisterBody;
import com.lorlenix.sdk.net.req.ReqResetPwd.ReqResetPwdBody;
import com.lorlenix.sdk.net.req.ReqSendApl.ReqSendAplBody;
import com.lorlenix.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfo;
import com.lorlenix.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.sdk.net.req.ReqSmsCodeBody.ReqSmsCodeBody;
import com.lorlenix.sdk.net.req.ReqSubscribe.ReqSubscribeBody;
import com.lorlenix.sdk.net.req.ReqTestReport.ReqTestReportBody;
import com.lorlenix.sdk.net.req.ReqTestReport.ReqTestReportData;
import com.lorlenix.sdk.net.req.ReqVivoReport.ReqVivoReportBody;
import com.lorlenix.sdk.net.req.ReqWxBind.ReqWxBindBody;
import com.lorlenix.sdk.net.req.ReqWxBind.ReqWxBindWeixin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Builds the JSON request bodies for the SDK's server calls. Every builder stamps a timestamp in
 * whole seconds (currentTimeMillis / 1000, so 1234567890123 ms becomes "1234567890") and
 * serializes through gson2JsonReqContent.
 */
public class ParamsUtils {

    //volatile 修饰的变量能让多核读到数据最新
    private static volatile ParamsUtils mInstance;


    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ParamsUtils() {
    }
    /**
     * The arguments go into differently named fields: value goes to count, pid to time and pname
     * to remark.
     */
    private ReqAdView generateReqAdView(String type, String value, String pid, String pname) {
        ReqAdView adViewBody = new ReqAdView();
        adViewBody.setType(type);
        adViewBody.setCount(value);
        adViewBody.setTime(pid);
        adViewBody.setRemark(pname);
        return adViewBody;
    }

    private ReqBodyApp generateReqBodyApp() {
        ReqBodyApp app = new ReqBodyApp();
        // An empty configured app id falls back to the value stored under the "WY_APP_ID"
        // preference key.
        app.setId(TextUtils.isEmpty(ParamsConfig.WY_APP_ID) ? SharedPrefUtils.getInstance().getString("WY_APP_ID") : ParamsConfig.WY_APP_ID);
        app.setName(DeviceUtils.getAppName());
        app.setBundle_id(Utils.getContext().getPackageName());
        app.setVersion(ParamsConfig.WY_VERSION_ID);
        app.setPackage_id(ParamsConfig.WY_PACKAGE_ID);
        app.setGameVersionCode(ParamsConfig.GAME_VERSION_CODE);
        app.setGameVersionName(ParamsConfig.GAME_VERSION_NAME);
        return app;
    }

    private ReqBodyDevice generateReqBodyDevice() {
        ReqBodyDevice device = new ReqBodyDevice();
        // The configured device id wins when Utils.checkStringValidity accepts it; otherwise
        // DeviceUtils.getWyDeviceId() is used.
        device.setId(!Utils.checkStringValidity(ParamsConfig.sDeviceId) ? DeviceUtils.getWyDeviceId() : ParamsConfig.sDeviceId);
        return device;
    }

    private ReqBodySdk generateReqBodySdk() {
        ReqBodySdk sdk = new ReqBodySdk();
        sdk.setPlatform(Utils.getString(Utils.getIdentifier("wy_sdk_id", "string")));
        sdk.setType(Utils.getString(Utils.getIdentifier("wy_sdk_type", "string")));
        sdk.setVersion(ParamsConfig.WK_GAME_SDK_VERSION_CODE);
        // The same clickId feeds two fields, campaign and otherCampaign, with different rules.
        String clickId = FusionUtil.getInstance().getOtherChannelId(Utils.getContext());
        // Campaign takes clickId only when it is numeric; anything else, including empty, falls
        // back to the configured campaign id.
        sdk.setCampaign(Utils.isNumber(clickId) ? clickId : ParamsConfig.WY_CAMPAIGN_ID);
        sdk.setPkg_extend(ParamsConfig.WY_PACKAGE_EXTEND);
        // OtherCampaign carries clickId whether or not it is numeric, with null or empty turned
        // into "".
        sdk.setOtherCampaign(TextUtils.isEmpty(clickId) ? "" : clickId);
        sdk.setBox(TextUtils.isEmpty(FusionUtil.getInstance().getBoxId()) ? "" : FusionUtil.getInstance().getBoxId());
        return sdk;
    }

    /**
     * 生成用户数据
     *
     * @param uid   用户id
     * @param token 用户token
     */
    private ReqBodyUser generateReqBodyUser(String uid, String token) {
        // The stored current uid and token take precedence over the arguments, so callers passing
        // "" still get the logged-in user. A blank argument or the literal string "null" counts as
        // absent. With neither source available, the field is left unset.
        ReqBodyUser user = new ReqBodyUser();
        if (!TextUtils.isEmpty(ParamsConfig.sCurrentUid)) {
            user.setId(ParamsConfig.sCurrentUid);
        } else if (!TextUtils.isEmpty(uid) && !uid.equals("null")) {
            user.setId(uid);
        }
        if (!TextUtils.isEmpty(ParamsConfig.sCurrentToken)) {
            user.setToken(ParamsConfig.sCurrentToken);
        } else if (!TextUtils.isEmpty(token) && !token.equals("null")) {
            user.setToken(token);
        }
        return user;
    }
    private ReqCheckOrder generateReqCheckOrder(String orderId) {
        ReqCheckOrder order = new ReqCheckOrder();
        order.setId(orderId);
        return order;
    }
    /**
     * gamePayId goes into src, not into the order id. The game's own order number comes from
     * payInfo.getCpBillNo(). payInfo must be non-null.
     */
    private ReqCreateOrder generateReqCreateOrderInfo(String gamePayId, WyPayInfo payInfo) {
        ReqCreateOrder createOrder = new ReqCreateOrder();
        createOrder.setServer(payInfo.getServerId());
        createOrder.setItem(payInfo.getItem());
        createOrder.setItem_id(payInfo.getItemId());
        createOrder.setRole_id(payInfo.getRoleId());
        createOrder.setRole_level(payInfo.getRoleLevel());
        createOrder.setRole_name(payInfo.getRoleName());

        createOrder.setCp_order_id(payInfo.getCpBillNo());
        createOrder.setCp_extra_info(payInfo.getExtraInfo());
        createOrder.setAmount(payInfo.getOrderAmount());
        createOrder.setSrc(gamePayId);
        return createOrder;
    }
    /**
     * Unlike generateReqBodyDevice, the id here ignores the configured device id. The full
     * hardware extend is attached.
     */
    private ReqInitDevice generateReqInitDevice() {
        ReqInitDevice device = new ReqInitDevice();
        device.setId(DeviceUtils.getWyDeviceId());
        device.setExtend(getInitDeviceExtend());
        return device;
    }
    /**
     * 微信登录参数
     */
    private ReqLoginWx generateReqLoginWx(String wxCode) {
        // The app id comes from the configured value first, then from the "wxAppId" preference. If
        // both are empty it stays unset, and only code is sent.
        ReqLoginWx wx = new ReqLoginWx();
        if (!TextUtils.isEmpty(ParamsConfig.wxAppId)) {
            wx.setAppid(ParamsConfig.wxAppId);
        } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("wxAppId"))) {
            wx.setAppid(SharedPrefUtils.getInstance().getString("wxAppId"));
        }
        wx.setCode(wxCode);
        return wx;
    }
    private ReqOrderExtraOrder generateReqOrderExtraOrder(String orderId, String payWay) {
        ReqOrderExtraOrder order = new ReqOrderExtraOrder();
        order.setId(orderId);
        order.setPay_method(payWay);
        return order;
    }
    /**
     * 发送角色信息请求体
     */
    private ReqSendRoleInfo generateReqSendRoleInfo(WyRoleInfo roleInfo) {
        ReqSendRoleInfo roleInfoBody = new ReqSendRoleInfo();
        roleInfoBody.setId(roleInfo.getRoleId());
        roleInfoBody.setServer(roleInfo.getGameServerId());
        roleInfoBody.setLevel(roleInfo.getRoleLev());
        roleInfoBody.setName(roleInfo.getRoleName());
        roleInfoBody.setExtend(roleInfo.getExtend());
        return roleInfoBody;
    }
    /**
     * 生成微信绑定请求体
     *
     * @param weixinCode 微信登录获取的code
     * @return ReqWxBindWeixin
     */
    private ReqWxBindWeixin generateReqWxBindWeixin(String weixinCode) {
        // Only the configured wxAppId is used here. There is no preference fallback as in
        // generateReqLoginWx.
        ReqWxBindWeixin weixin = new ReqWxBindWeixin();
        weixin.setCode(weixinCode);
        if (!TextUtils.isEmpty(ParamsConfig.wxAppId)) {
            weixin.setAppid(ParamsConfig.wxAppId);
        }
        return weixin;
    }


    public static ParamsUtils getInstance() {
        // Double-checked locking. The field is volatile so that a second thread cannot see a
        // partly constructed instance between the two checks.
        if (mInstance == null) {
            synchronized (ParamsUtils.class) {
                if (mInstance == null) {
                    mInstance = new ParamsUtils();
                }
            }
        }
        return mInstance;
    }

    private <T> String gson2JsonReqContent(T bodyClass) {

        //bodyClass就为对应的需要转变为json字符串的实体类，这里通过bodyClass获取对应的简单类名
        if (Utils.isPrintLog()) {
            String array = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<T>()).disableHtmlEscaping().create().toJson(bodyClass);
            L.de(bodyClass.getClass().getSimpleName() + " 请求原数据:" + JsonUtils.format(array));
            return array;
        } else {
            return new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<T>()).disableHtmlEscaping().create().toJson(bodyClass);
        }
    }

    /**
     * 生成注销账号的请求参数
     */
    public String generateAccountRemoveParams() {
        // Carries only user and timestamp. The user comes entirely from the stored current uid and
        // token.
        ReqAccountRemoveBody body = new ReqAccountRemoveBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyUser user = generateReqBodyUser("", "");
        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    /**
     * uId is used only when no current uid is stored.
     */
    public String generateAdViewParams(String uId, String type, String value, String pid, String pname) {
        ReqAdViewBody adViewBody = new ReqAdViewBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqAdView adView = generateReqAdView(type, value, pid, pname);
        ReqBodyUser user = generateReqBodyUser(uId, "");
        adViewBody.setAdview(adView);
        adViewBody.setUser(user);
        adViewBody.setTimestamp(timestamp);

        return gson2JsonReqContent(adViewBody);
    }

    /**
     * 生成绑定手机的请求参数
     */
    public String generateBindPhoneParams(String uId, String mobile, String smsCode) {
        ReqBindPhoneBody body = new ReqBindPhoneBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyUser user = generateReqBodyUser(uId, "");
        body.setMobile(mobile);
        body.setSms_code(smsCode);
        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    /**
     * nodes_str is passed through unchanged as the boost field.
     */
    public String generateBoostSendParams(String nodes_str) {
        ReqBoostSendBody body = new ReqBoostSendBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        body.setBoost(nodes_str);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }
    public String generateChangePwdParams(String oldPwd, String newPwd) {
        ReqChangePwdBody body = new ReqChangePwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyUser user = generateReqBodyUser("", "");
        body.setOld_password(oldPwd);
        body.setNew_password(newPwd);
        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }


    public String generateCheckOrderStateParams(String id) {
        ReqCheckOrderBody body = new ReqCheckOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        ReqBodyUser user = generateReqBodyUser("", "");
        ReqCheckOrder order = generateReqCheckOrder(id);
        body.setOrder(order);
        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    /**
     * Same as generateCreateOrderParams, plus the extend object. orderId ends up in the order's
     * src field.
     */
    public String generateCreateFusionOrderParams(String orderId, WyPayInfo payInfo, ReqCreateOrderExtend reqCreateOrderExtend) {
        ReqCreateOrderBody body = new ReqCreateOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqCreateOrder createOrder = generateReqCreateOrderInfo(orderId, payInfo);
        // payInfo.getUid() is only a fallback to the stored current uid.
        ReqBodyUser user = generateReqBodyUser(payInfo.getUid(), "");
        body.setOrder(createOrder);
        body.setUser(user);
        body.setExtend(reqCreateOrderExtend);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    /**
     * 生成普通订单的请求参数
     */
    public String generateCreateOrderParams(String orderId, WyPayInfo payInfo) {
        ReqCreateOrderBody body = new ReqCreateOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqCreateOrder createOrder = generateReqCreateOrderInfo(orderId, payInfo);
        ReqBodyUser user = generateReqBodyUser(payInfo.getUid(), "");
        body.setOrder(createOrder);
        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }


    public String generateFusionGetLbServerUrlParams() {
        ReqGetLbServerUrlBody body = new ReqGetLbServerUrlBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        ReqBodyUser user = generateReqBodyUser("", "");

        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    /**
     * Produces exactly the same body as generateFusionGetLbServerUrlParams.
     */
    public String generateFusionGetLbVipServerUrlParams() {
        ReqGetLbServerUrlBody body = new ReqGetLbServerUrlBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        ReqBodyUser user = generateReqBodyUser("", "");

        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }


    public String generateFusionIdReportParams(String type, String value) {
        ReqFusionIdReportBody body = new ReqFusionIdReportBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();

        body.setId_type(type);
        body.setId_value(value);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }


    public String generateHwReportParams(String channel_info) {
        ReqHwReportBody body = new ReqHwReportBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();

        body.setChannel_info(channel_info);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    /**
     * The init body uses ReqInitDevice, which has the full hardware extend, instead of the plain
     * device id used by other requests.
     */
    public String generateInitParams() {
        ReqInitBody body = new ReqInitBody();

        ReqBodyApp app = generateReqBodyApp();
        ReqInitDevice device = generateReqInitDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    /**
     * 生成登录请求体
     */
    public String generateLoginParams(String uid, String token, String username, String password, String type, String wxCode, String mobile, String smsCode, String vali_token, String vali_token_type, ReqLoginOauth oauth) {
        // type must be a decimal integer string, or Integer.parseInt throws NumberFormatException.
        // The wx object is always built but is attached only for type 5.
        ReqLoginBody body = new ReqLoginBody();

        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        ReqBodyUser user = generateReqBodyUser(uid, token);
        ReqLoginWx wx = generateReqLoginWx(wxCode);

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        //根据登录类型来选择相应的请求体
        switch (Integer.parseInt(type)) {
            // Types not listed here (for example 2) fall through and send only app, device, sdk
            // and timestamp. Types 0 and 7 send oauth only when it is non-null.
            case 0:
            case 7:
                if (oauth != null) {
                    body.setOauth(oauth);
                }
                break;
            case 1:
                body.setUsername(username);
                body.setPassword(password);
                break;
            case 3:
                body.setMobile(mobile);
                body.setSms_code(smsCode);
                break;
            // Type 4 is the only branch that also attaches the user, so the username/password pair
            // goes out together with the current uid and token.
            case 4:
                body.setUsername(username);
                body.setPassword(password);
                body.setUser(user);
                break;
            case 5:
                //微信登录
                body.setWeixin(wx);
                break;
            case 6:
                body.setToken(vali_token);
                body.setType(vali_token_type);
                break;
        }
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return gson2JsonReqContent(body);
    }

    /**
     * Sets the timestamp on the caller's own body object, so that object is modified.
     */
    public String generateNotifyServerParams(ReqNotifyServerBody body) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }
    public String generateOpenCloseAppParams(String open, String close) {
        ReqOpenCloseAppBody body = new ReqOpenCloseAppBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();

        // Each argument becomes a one-element list. A null argument gives a list containing null,
        // not an empty list.
        body.setOpen(Arrays.asList(open));
        body.setClose(Arrays.asList(close));
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    public String generateOrderExtraParams(String orderId, String payWay) {
        ReqOrderExtraBody body = new ReqOrderExtraBody();

        ReqOrderExtraOrder order = generateReqOrderExtraOrder(orderId, payWay);
        ReqBodyUser user = generateReqBodyUser("", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        body.setOrder(order);
        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);

    }

    /**
     * 生成实名制的请求体
     *
     * @param certNo        身份证号
     * @param certName      真实姓名
     * @param loginUserInfo 原始用户信息
     * @return 返回json格式的请求体
     */
    public String generateRealNameParams(String certNo, String certName, UserInfo loginUserInfo) {
        // loginUserInfo must be non-null; its uid and token are used only when no current ones are
        // stored.
        ReqRealNameBody body = new ReqRealNameBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyUser user = generateReqBodyUser(loginUserInfo.getUid(), loginUserInfo.getToken());

        body.setReal_id(certNo);
        body.setReal_name(certName);
        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    public String generateRecoverPwdParams(String phone, String smsCode, String pwd) {
        ReqResetPwdBody body = new ReqResetPwdBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        body.setMobile(phone);
        body.setSms_code(smsCode);
        body.setNew_password(pwd);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    /**
     * 生成普通注册方式的请求体
     */
    public String generateRegisterParams(String username, String password) {
        // Registration sends device and sdk data but no user block.
        ReqRegisterBody body = new ReqRegisterBody();

        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        body.setUsername(username);
        body.setPassword(password);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    public ReqTestReportData generateReqTestReportData(String key, String str) {
        ReqTestReportData data_body = new ReqTestReportData();
        data_body.setType(key);
        data_body.setContent(str);
        return data_body;
    }

    public String generateSendAplistParams(boolean include_user) {
        ReqSendAplBody body = new ReqSendAplBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();

        body.setApp_list(DeviceUtils.getAllAppList());

        // The system app list is added only when include_user is true. The full app list is always
        // sent.
        if (include_user) {
            body.setSys_list(DeviceUtils.getSysAppList());
        }

        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    /**
     * 生成角色信息请求参数
     */
    public String generateSendRoleInfoParams(WyRoleInfo roleInfo) {
        // roleInfo must be non-null. Its uid is only a fallback to the stored current uid.
        ReqSendRoleInfoBody body = new ReqSendRoleInfoBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        ReqSendRoleInfo roleInfoBody = generateReqSendRoleInfo(roleInfo);
        ReqBodyUser user = generateReqBodyUser(roleInfo.getUid(), "");

        body.setRole(roleInfoBody);
        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    public String generateSubscribeParams(String uid, String token) {
        ReqSubscribeBody body = new ReqSubscribeBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyUser user = generateReqBodyUser(uid, token);

        body.setUser(user);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

    public String generateTestReportParams(String key, String str) {
        ReqTestReportBody body = new ReqTestReportBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();

        body.setData(generateReqTestReportData(key, str));
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }
    /**
     * Sends no captcha fields, because null captcha values are skipped.
     */
    public String generateVerificationCodeParams(String phone, String type) {
        return generateVerificationCodeParams(phone, type, null, null);
    }


    public String generateVivoReportParams(String channal_info, String reg_id) {
        ReqVivoReportBody body = new ReqVivoReportBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();

        body.setChannel_info(channal_info);
        body.setReg_id(reg_id);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }


    public String generateWxBindParams(String weixinCode) {
        ReqWxBindBody body = new ReqWxBindBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyUser user = generateReqBodyUser("", "");
        ReqWxBindWeixin weixin = generateReqWxBindWeixin(weixinCode);
        body.setUser(user);
        body.setWeixin(weixin);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }



    /**
     * 生成设备init生成的extend
     */
    public ReqInitExtend getInitDeviceExtend() {
        // Exceptions inside the try only cut short the identifier collection. Screen, hardware and
        // network fields after the catch are always filled. The chosen IMEIs are also written to
        // ParamsConfig.imei and imei2 as a side effect.
        ReqInitExtend extend = new ReqInitExtend();
        extend.setName(DeviceUtils.getPhoneName());
        try {
            extend.setAdid(DeviceUtils.getAdid());
            // Below API 26 every identifier source is merged into one list and classified by
            // length afterwards.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // A null map makes the following get throw. The catch below turns that into "no
                // MEID/IMEI" instead of a failed request.
                Map map = DeviceUtils.getImeiAndMeid();
                String meid = "";
                String imei1 = "";
                String imei2 = "";
                if (map.get("meid") != null) {
                    meid = map.get("meid").toString();
                }
                if (map.get("imei1") != null) {
                    imei1 = map.get("imei1").toString();
                }
                if (map.get("imei2") != null) {
                    imei2 = map.get("imei2").toString();
                }

                String meid1 = DeviceUtils.getMEIDForSlotId(0);
                String imei4 = DeviceUtils.getImeiForSlotId(0);
                String imei5 = DeviceUtils.getImeiForSlotId(1);
                String imei3 = DeviceUtils.getIMEI();
                String imei6 = DeviceUtils.getImeiForDeviceId(0);
                String imei7 = DeviceUtils.getImeiForDeviceId(1);
                String resultMeid = "";
                ArrayList<String> arr = new ArrayList<String>();
                ArrayList<String> imeis = new ArrayList<String>();
                if (!TextUtils.isEmpty(meid)) {
                    arr.add(meid);
                }


                if (!TextUtils.isEmpty(imei1)) {
                    arr.add(imei1);
                }

                if (!TextUtils.isEmpty(imei2)) {
                    arr.add(imei2);
                }
                if (!TextUtils.isEmpty(meid1)) {
                    arr.add(meid1);
                }
                if (!TextUtils.isEmpty(imei4)) {
                    arr.add(imei4);
                }
                if (!TextUtils.isEmpty(imei5)) {
                    arr.add(imei5);
                }
                if (!TextUtils.isEmpty(imei3)) {
                    arr.add(imei3);
                }
                if (!TextUtils.isEmpty(imei6)) {
                    arr.add(imei6);
                }
                if (!TextUtils.isEmpty(imei7)) {
                    arr.add(imei7);
                }

                // A 14-character value counts as a MEID and a 15-character value counts as an
                // IMEI. Only the first 14-character value in source order becomes the MEID; other
                // lengths are dropped.
                for (int i = 0; i < arr.size(); i++) {
                    if (arr.get(i).length() == 14 && TextUtils.isEmpty(resultMeid)) {
                        resultMeid = arr.get(i);
                        extend.setMeid(resultMeid);
                    }
                    if (arr.get(i).length() == 15) {
                        imeis.add(arr.get(i));
                    }
                }
                //去重
                ArrayList<String> newImeis = new ArrayList<String>(new LinkedHashSet<String>(imeis));
                // The LinkedHashSet removes duplicates, and sorting then makes imei the
                // lexicographically smallest value. For example, sources giving B, A, B yield [A,
                // B], so imei = A and imei2 = B, whatever the slot order.
                Collections.sort(newImeis);
                String imeiOne = "";
                String imeiTwo = "";
                // imeiTwo is the first value distinct from imeiOne. With only one distinct IMEI,
                // imei2 stays unset.
                for (int i = 0; i < newImeis.size(); i++) {
                    if (newImeis.get(i).length() == 15) {
                        if (TextUtils.isEmpty(imeiOne)) {
                            imeiOne = newImeis.get(i);
                        } else {
                            if (!newImeis.get(i).equals(imeiOne)) {
                                if (TextUtils.isEmpty(imeiTwo)) {
                                    imeiTwo = newImeis.get(i);
                                }
                            }
                        }
                    }
                }

                // The static ParamsConfig values are only overwritten when a valid IMEI was found,
                // so an earlier value survives a failed read.
                if (Utils.checkStringValidity(imeiOne)) {
                    extend.setImei(imeiOne);
                    ParamsConfig.imei = imeiOne;
                }
                if (Utils.checkStringValidity(imeiTwo)) {
                    extend.setImei2(imeiTwo);
                    ParamsConfig.imei2 = imeiTwo;
                }


            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //获取meid
                String meid = DeviceUtils.getMEID();
                // From API 26 the MEID is read directly, with slot 0 as fallback. Only a
                // 14-character value is accepted.
                if (!TextUtils.isEmpty(meid) && meid.length() == 14) {
                    extend.setMeid(meid);
                } else {
                    String meid1 = DeviceUtils.getMEIDForSlotId(0);

                    if (!TextUtils.isEmpty(meid1) && meid1.length() == 14) {
                        extend.setMeid(meid1);
                    }
                }
                //获取imei
                String imei1 = DeviceUtils.getIMEI();
                // On this path only 15-character values are collected, so the length check in the
                // loop below always passes.
                String imei2 = DeviceUtils.getIMEI2();
                String imei5 = DeviceUtils.getImeiForSlotId(0);
                String imei6 = DeviceUtils.getImeiForSlotId(1);
                ArrayList<String> arr = new ArrayList<String>();
                if (!TextUtils.isEmpty(imei1) && imei1.length() == 15) {
                    arr.add(imei1);
                }
                if (!TextUtils.isEmpty(imei2) && imei2.length() == 15) {
                    arr.add(imei2);
                }
                if (!TextUtils.isEmpty(imei5) && imei5.length() == 15) {
                    arr.add(imei5);
                }
                if (!TextUtils.isEmpty(imei6) && imei6.length() == 15) {
                    arr.add(imei6);
                }
                //去重
                ArrayList<String> newImeis = new ArrayList<String>(new LinkedHashSet<String>(arr));
                // Same ordering rule as the pre-26 branch: after dedupe and sort, imei is the
                // smallest value and imei2 the next one.
                Collections.sort(newImeis);

                String imeiOne = "";
                String imeiTwo = "";
                for (int i = 0; i < newImeis.size(); i++) {
                    if (newImeis.get(i).length() == 15) {
                        if (TextUtils.isEmpty(imeiOne)) {
                            imeiOne = newImeis.get(i);
                        } else {
                            if (!newImeis.get(i).equals(imeiOne)) {
                                if (TextUtils.isEmpty(imeiTwo)) {
                                    imeiTwo = newImeis.get(i);
                                }
                            }
                        }
                    }
                }

                if (Utils.checkStringValidity(imeiOne)) {
                    extend.setImei(imeiOne);
                    ParamsConfig.imei = imeiOne;
                }

                if (Utils.checkStringValidity(imeiTwo)) {
                    extend.setImei2(imeiTwo);
                    ParamsConfig.imei2 = imeiTwo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These three identifiers are always sent as empty strings.
        extend.setOaid("");
        extend.setUdid("");
        extend.setVaid("");
        // The larger dimension is always written first, e.g. 1080 wide by 2400 high gives
        // "2400x1080". Landscape is "1" only when width exceeds height; a square screen counts as
        // "2".
        if (DeviceUtils.getScreenWidthRealByPoint() > DeviceUtils.getScreenHeightRealByPoint()) {
            extend.setScreen(DeviceUtils.getScreenWidthRealByPoint() + "x" + DeviceUtils.getScreenHeightRealByPoint());
            extend.setLandscape("1");
        } else {
            extend.setScreen(DeviceUtils.getScreenHeightRealByPoint() + "x" + DeviceUtils.getScreenWidthRealByPoint());
            extend.setLandscape("2");
        }
        extend.setScale(String.valueOf(DeviceUtils.getScale()));
        extend.setVendor(DeviceUtils.getDeviceManufacturer());
        extend.setBrand(DeviceUtils.getDeviceBrand());
        extend.setProduct(DeviceUtils.getDeviceProduct());
        extend.setModel(DeviceUtils.getModel());
        extend.setLang(DeviceUtils.getDeviceDefaultLanguage());
        extend.setVersion(DeviceUtils.getDeviceId());
        extend.setHardware(DeviceUtils.getDeviceHardware());
        extend.setCpu_core(String.valueOf(DeviceUtils.getNumCores()));
        extend.setCpu_arch(DeviceUtils.getDeviceCPU());
        extend.setMac(AppInfoUtils.getInstance().tryGetWifiMac());
        extend.setOs("Android");
        extend.setOsv(DeviceUtils.getAndroidVersion());
        extend.setWifi(DeviceUtils.getPhoneWifiName());
        extend.setPhone(DeviceUtils.getPhoneNum());
        extend.setDpi_x(DeviceUtils.getXdpi());
        extend.setDpi_y(DeviceUtils.getYdpi());
        // Any state other than Wi-Fi, including no connection, is reported as "cellular".
        extend.setNetwork(NetworkUtils.isWifi() ? "wifi" : "cellular");
        extend.setSimulator(DeviceUtils.isEmuDevice(Utils.getContext()) ? "1" : "0");
        //添加click_id
        extend.setClick_id(FusionUtil.getInstance().getOtherClickId(Utils.getContext()));
        extend.setSim_card(DeviceUtils.hasReadySimCard() ? "1" : "0");
        return extend;
    }
    /**
     * 发送验证码请求体
     *
     * @param mobile  手机号
     * @param purpose 验证码用途
     */
    public String generateVerificationCodeParams(String mobile, String purpose, String captchaCode, String captcha_id) {
        // Captcha and captcha_id are set only when non-empty, so null or "" leaves them out of the
        // body.
        ReqSmsCodeBody body = new ReqSmsCodeBody();

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();

        body.setMobile(mobile);
        body.setPurpose(purpose);
        if (!TextUtils.isEmpty(captchaCode)) {
            body.setCaptcha(captchaCode);
        }
        if (!TextUtils.isEmpty(captcha_id)) {
            body.setCaptcha_id(captcha_id);
        }
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);

        return gson2JsonReqContent(body);
    }

}

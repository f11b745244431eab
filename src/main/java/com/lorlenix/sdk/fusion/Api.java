/*
 * Runs the SDK's server calls for visitor and external-account login, account removal, real-name
 * submission, channel and id reports, support-page links and order creation, all through one
 * lazily created singleton. Each call builds parameters with ParamsUtils, sends them with
 * RetrofitUtils, and handles the reply in an anonymous WyObserver whose onNext parses the body
 * with getBody and hands the outcome to a static listener on WyMiddle or WySDK, which is
 * null-checked first. Login replies pass through Utils.setGlobalConfig, the local account table in
 * UserDbUtils and parseLoginActions. The parsed action string and subscribe flag are written into
 * ParamsConfig's shared static fields and decide whether a bind-phone screen, a real-name screen
 * or a plain success follows. Several calls first check login state or a configured URL in
 * ParamsConfig and either report a failure or send nothing.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.data.UserCursorWrapper;
import com.lorlenix.sdk.data.UserDbUtils;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.result.ResultAccountRemove.ResultAccountRemoveBody;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultGetLbServerUrl.ResultGetLbServerUrlBody;
import com.lorlenix.sdk.net.result.ResultLogin.ResulLoginActions;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import com.lorlenix.sdk.net.result.ResultRealName.ResultRealNameBody;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own besides the singleton, so all state it reads or changes lives in
 * ParamsConfig, FusionUtil, the account database and the static listeners.
 */
public class Api {
    /**
     * Volatile so a thread that sees a non-null value also sees the fully constructed instance;
     * the double-checked locking in getInstance relies on this.
     */
    private static volatile Api sInstance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static Api getInstance() {
        if (sInstance == null) {
            synchronized (Api.class) {
                if (sInstance == null) {
                    sInstance = new Api();
                }
            }
        }
        return sInstance;
    }

    /**
     * Picks between registering a new visitor and re-signing in a stored visitor. With an empty
     * account table it registers at once with type "0"; otherwise it uses the stored visitor
     * account, if there is one, with the check-token login type.
     */
    public void visitorLogin(final Activity context, final boolean isApiLogin) {
        // isFirstLogin only counts rows, so this shortcut avoids building the full account list
        // when the table is empty.
        if (this.isFirstLogin()) {
            this.visitorLoginApi(context, isApiLogin, null, "0");
            return;
        }
        UserInfo userInfo = null;
        // The loop has no break, so when several stored rows carry the visitor login type the last
        // one in query order is the one used.
        List<UserInfo> userInfoList = this.getLoginAccountList();
        if (userInfoList != null && userInfoList.size() > 0) {
            for (UserInfo info : userInfoList) {
                if (info.getLoginType().equals(Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")))) {
                    userInfo = info;
                }
            }
        }

        // A visitor row found above is re-signed in with its stored uid, token, account and
        // password; if no row matched, the call falls back to the same registration path as a
        // first login.
        if (userInfo != null && userInfo.getLoginType().equals(Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")))) {
            this.visitorLoginApi(context, isApiLogin, userInfo, Utils.getString(Utils.getIdentifier("wy_login_type_check_token", "string")));
        } else {
            this.visitorLoginApi(context, isApiLogin, null, "0");
        }
    }

    /**
     * Sends one login request and turns the reply into success, a relogin attempt or a failure on
     * WyMiddle.sLoginCallbackListener. A null userInfo means a fresh registration: every
     * credential stays an empty string and a successful reply goes to registerSuccess instead of
     * loginSuccess.
     */
    private void visitorLoginApi(final Activity context, final boolean isApiLogin, final UserInfo userInfo, String loginType) {
        String visitorId = "";
        String accessToken = "";
        String account = "";
        String pwd = "";

        if (userInfo != null) {
            visitorId = userInfo.getUid();
            accessToken = userInfo.getToken();
            account = userInfo.getAccount();
            pwd = userInfo.getPwd();

            // The stored account is handed to the global config before the request parameters are
            // generated below, so that step runs with this account already in place.
            Utils.setGlobalConfig(null, userInfo);
        }

        // The five trailing empty strings and the null OAuth object leave those parts of the login
        // parameters unset; loginType is passed both inside the parameters and to the login call
        // itself.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(visitorId, accessToken, account, pwd, loginType, "", "", "", "", "", null), loginType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            // Transport failures are reported with the network-error resource text followed by the
            // exception's toString, for example "<text>,msg:java.net.SocketTimeoutException".
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                e.printStackTrace();
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // super.onNext runs first, and getBody, a WyObserver method, then supplies the
                // parsed reply object of the requested class.
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);

                    if (resultLoginBody != null) {
                        // A reply whose status is null throws here; the catch at the end reports
                        // it as a login failure with the exception text.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // For a returning account the new id and token overwrite the
                                // in-memory UserInfo; the database row is updated separately in
                                // loginSuccess from the reply itself.
                                if (userInfo != null) {
                                    userInfo.setUid(resultLoginBody.getUser().getId());
                                    userInfo.setToken(resultLoginBody.getUser().getToken());

                                    loginSuccess(context, resultLoginBody, isApiLogin, "", "");
                                } else {
                                    // The literal "visitor" is the type passed on to
                                    // FusionUtil.fusionRegister; the stored row's type comes from
                                    // the resource string inside registerSuccess.
                                    registerSuccess(context, resultLoginBody, "visitor", isApiLogin, "", "", "");
                                }
                            } else {
                                if (WyMiddle.sLoginCallbackListener != null) {
                                    WyMiddle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else if (resultLoginBody.getStatus().equals("relogin")) {
                            String loginTypeWkAccount = Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string"));
                            if (userInfo != null) {
                                reLogin(context, userInfo, loginTypeWkAccount);
                            } else {
                                if (WyMiddle.sLoginCallbackListener != null) {
                                    WyMiddle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:accountInfo is null");
                                }
                                L.e(resultLoginBody.getErrmsg());
                            }
                        } else {
                            if (WyMiddle.sLoginCallbackListener != null) {
                                WyMiddle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                            }
                            L.e(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WyMiddle.sLoginCallbackListener != null) {
                            WyMiddle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WyMiddle.sLoginCallbackListener != null) {
                        WyMiddle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }
        });
    }

    /**
     * Repeats the login with the stored account's uid, token, account and password under a
     * different login type. Any status other than "ok", including another "relogin", is reported
     * as a failure, so this path never loops.
     */
    private void reLogin(final Activity context, final UserInfo userInfo, String loginType) {
        String visitorId = userInfo.getUid();
        String accessToken = userInfo.getToken();
        String account = userInfo.getAccount();
        String pwd = userInfo.getPwd();

        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(visitorId, accessToken, account, pwd, loginType, "", "", "", "", "", null), loginType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                e.printStackTrace();
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);

                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                userInfo.setUid(resultLoginBody.getUser().getId());
                                userInfo.setToken(resultLoginBody.getUser().getToken());
                                // The phone is cleared on the in-memory account only; no database
                                // call in this method writes it.
                                userInfo.setPhone("");

                                // isApiLogin is fixed to false here, so a relogin can lead to the
                                // bind-phone or real-name screens even when the first attempt was
                                // an API login.
                                loginSuccess(context, resultLoginBody, false, "", "");
                            } else {
                                if (WyMiddle.sLoginCallbackListener != null) {
                                    WyMiddle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            if (WyMiddle.sLoginCallbackListener != null) {
                                WyMiddle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                            }
                            L.e(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WyMiddle.sLoginCallbackListener != null) {
                            WyMiddle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WyMiddle.sLoginCallbackListener != null) {
                        WyMiddle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }
        });
    }

    /**
     * Precondition: resultLoginBody.getUser() is non-null, as checked by both callers in this
     * file. Saves the reply to the global config, refreshes the stored token for that uid, then
     * lets resultCpLogin decide what the caller sees.
     */
    public void loginSuccess(final Activity context, ResultLoginBody resultLoginBody, boolean isApiLogin, String currentLoginType, String currentMobile) {
        Utils.setGlobalConfig(resultLoginBody, null);

        UserDbUtils.updateAccountToken(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());

        resultCpLogin(context, resultLoginBody, isApiLogin, currentLoginType, currentMobile);
    }

    /**
     * 注册成功
     */
    private void registerSuccess(final Activity context, ResultLoginBody resultLoginBody, String loginType, boolean isApiLogin, String currentLoginType, String currentMobile, String qqLoginAccount) {
        // Registration is reported to FusionUtil only when the server marks the user as both newly
        // created ("1") and reportable ("1"); either field null or anything else skips the report.
        if (resultLoginBody.getUser() != null) {
            if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                    FusionUtil.getInstance().fusionRegister(loginType, resultLoginBody.getUser().getId());
                }
            }
        }

        Utils.setGlobalConfig(resultLoginBody, null);

        String loginTypeVisitor = Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string"));

        // The password from the reply is turned into an MD5 string before being stored, and the
        // row is always saved with the visitor login type, whatever loginType was passed in.
        UserDbUtils.insertOrUpdateAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), EncryptUtils.sencryptMD5ToString(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), loginTypeVisitor, qqLoginAccount);

        resultCpLogin(context, resultLoginBody, isApiLogin, currentLoginType, currentMobile);
    }

    /**
     * Stores the parsed action string and subscribe flag in ParamsConfig, then either reports
     * success or opens a follow-up screen. API logins always get onSuccess at once; otherwise the
     * "mobile" check comes first, so "mobile_must&real_name" opens the bind-phone screen, and the
     * real-name screen only opens when no mobile action is present.
     */
    private void resultCpLogin(final Activity context, ResultLoginBody resultLoginBody, boolean isApiLogin, String currentLoginType, String currentMobile) {
        LoginActionResult loginActionResult = parseLoginActions(resultLoginBody.getActions());
        String actionType = loginActionResult.actionType;
        ParamsConfig.sLoginResultActionType = actionType;
        ParamsConfig.sIsSubscribeConnect = loginActionResult.isSubscribeConnect;

        if (resultLoginBody.getUser() != null) {
            WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken(), actionType);
            if (isApiLogin) {
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
                }
            } else {
                if (!TextUtils.isEmpty(actionType)) {
                    if (actionType.contains("mobile")) {
                        WyMiddle.showAskBindPhoneFragment(true);
                    } else if (actionType.contains("real_name")) {
                        WyMiddle.showRealNameFragment(true);
                    } else {
                        if (WyMiddle.sLoginCallbackListener != null) {
                            WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
                        }
                    }
                } else {
                    if (WyMiddle.sLoginCallbackListener != null) {
                        WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
                    }
                }
            }
        } else {
            // Reached when the reply carries no user; the failure text has no extra message
            // appended.
            if (WyMiddle.sLoginCallbackListener != null) {
                WyMiddle.sLoginCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")));
            }
        }
    }

    /**
     * 解析登录返回的action集合
     */
    public static LoginActionResult parseLoginActions(List<ResulLoginActions> loginActions) {
        LoginActionResult loginActionResult = new Api.LoginActionResult();
        // A null or empty list returns the defaults: empty action string, empty mobile and
        // real-name values and no subscribe prompt.
        if (loginActions != null && !loginActions.isEmpty()) {
            for (ResulLoginActions action : loginActions) {
                // Null entries are skipped, and the constant-first equals calls below keep a null
                // type or force value from throwing.
                if (action == null) {
                    continue;
                }

                String actionType = action.getType();
                String actionForce = action.getForce();

                if ("subscribe".equals(actionType)) {
                    loginActionResult.isSubscribeConnect = true;
                }

                // A later mobile entry overwrites an earlier one, so [mobile force "1", mobile
                // force "0"] ends as "mobile", not "mobile_must".
                if ("mobile".equals(actionType)) {
                    loginActionResult.mobileType = "mobile";
                    if ("1".equals(actionForce)) {
                        loginActionResult.mobileType = "mobile_must";
                    }
                }

                if ("real_name".equals(actionType)) {
                    loginActionResult.realName = "real_name";
                    if ("1".equals(actionForce)) {
                        loginActionResult.realName = "real_name_must";
                    }
                }
            }

            // The combined string puts the mobile value first and joins with "&": mobile forced
            // plus real_name not forced gives "mobile_must&real_name", real_name forced alone
            // gives "real_name_must", and only subscribe entries give "".
            StringBuilder sb = new StringBuilder();

            if (!TextUtils.isEmpty(loginActionResult.mobileType)) {
                sb.append(loginActionResult.mobileType);
            }

            if (!TextUtils.isEmpty(loginActionResult.realName)) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(loginActionResult.realName);
            }

            loginActionResult.actionType = sb.toString();
        }

        return loginActionResult;
    }

    /**
     * 获取登录账号列表
     */
    public List<UserInfo> getLoginAccountList() {
        // Never returns null; an empty table yields an empty list.
        List<UserInfo> loginAccountList = new ArrayList<>();

        // UserCursorWrapper turns each row of the query into a UserInfo through getAccountInfo,
        // and rows are added in the order the query returns them.
        UserCursorWrapper cursor = new UserCursorWrapper(UserDbUtils.queryAllAccountDesc());
        try {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UserInfo user = cursor.getAccountInfo();
                loginAccountList.add(user);
                cursor.moveToNext();
            }
        } finally {
            // The finally block closes the cursor even when converting a row throws.
            cursor.close();
        }

        return loginAccountList;
    }

    /**
     * 是否第一次登陆
     */
    private boolean isFirstLogin() {
        Cursor cursor = UserDbUtils.queryAllAccountDesc();
        // Only the row count is needed; the cursor is closed right after, and zero rows means
        // first login.
        int size = cursor.getCount();
        cursor.close();

        return size <= 0;
    }

    /**
     * Sends a removal request only when a removal URL is set in ParamsConfig or saved in shared
     * preferences under "BaseUrlAccountRemove"; with neither, the call does nothing and reports
     * nothing. Transport errors are only passed to the superclass, and parse errors are only
     * printed.
     */
    public void accountRemove(final Activity context) {
        if (!TextUtils.isEmpty(ParamsConfig.BaseUrlAccountRemove) || !TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("BaseUrlAccountRemove"))) {
            RetrofitUtils.getInstance().accountRemove(ParamsUtils.getInstance().generateAccountRemoveParams(), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultAccountRemoveBody resultAccountRemoveBody = getBody(ResultAccountRemoveBody.class);

                        if (resultAccountRemoveBody != null) {
                            if (resultAccountRemoveBody.getStatus().equals("ok")) {
                                ToastUtils.showLong("账号注销成功！");
                                // Success steps run in this order: hide the floating ball, delete
                                // the local row, log out, tell the switch-account listener, and
                                // then, if ParamsConfig.isAutoSwitchAccount is set, open account
                                // switching.
                                CenterMagnetView.removeCenterBallSidebar(); // 移除悬浮球

                                // The local row is deleted by the uid the server returns; an empty
                                // uid leaves the stored account in place.
                                if (!TextUtils.isEmpty(resultAccountRemoveBody.getUid())) {
                                    deleteAccount(resultAccountRemoveBody.getUid());
                                }

                                WySDK.logout(context); // 退出登录

                                if (WySDK.sSwitchAccountListener != null) {
                                    // 退出登录回调
                                    WySDK.sSwitchAccountListener.onLogout();
                                }

                                /*
                                 * 注销成功是否自动切换到登录界面
                                 * true自动切换到登录界面
                                 * false不自动切换到登录界面
                                 */
                                if (ParamsConfig.isAutoSwitchAccount) {
                                    WySDK.switchAccount();
                                }
                            } else {
                                ToastUtils.showLong("账号注销失败" + "," + "msg:" + resultAccountRemoveBody.getErrmsg());
                            }
                        } else {
                            // A reply that cannot be parsed into a body shows the network-error
                            // resource text as a toast.
                            ToastUtils.showLong(com.lorlenix.sdk.utils.Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void deleteAccount(String uid) {
        // The uid is bound to the "?" placeholder instead of being joined into the where clause,
        // so any uid value is matched literally.
        UserDbUtils.deleteAccount("uid = ?", new String[]{uid});
    }

    /**
     * Submits a name and id card number for the signed-in user and reports the result on
     * WySDK.sCallBackListenerRealNameNoUI. It requires both ParamsConfig.sCurrentUid and
     * sCurrentAccount to be non-empty; otherwise it fails at once with the please-login-first
     * text.
     */
    public void reportRealNameInfo(String name, String idCard) {
        if (!TextUtils.isEmpty(ParamsConfig.sCurrentUid) && !TextUtils.isEmpty(ParamsConfig.sCurrentAccount)) {
            // A temporary UserInfo carrying only the uid and account, with the other text fields
            // empty and 0L for the last argument, is what generateRealNameParams receives.
            UserInfo accountInfo = new UserInfo(ParamsConfig.sCurrentUid, "", "", ParamsConfig.sCurrentAccount, "", "", 0L);
            RetrofitUtils.getInstance().realName(ParamsUtils.getInstance().generateRealNameParams(idCard, name, accountInfo), new WyObserver<ResponseBody>("") {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    if (WySDK.sCallBackListenerRealNameNoUI != null) {
                        WySDK.sCallBackListenerRealNameNoUI.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                    }
                    L.de(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultRealNameBody resultRealNameBody = getBody(ResultRealNameBody.class);

                        if (resultRealNameBody != null) {
                            if (resultRealNameBody.getStatus().equals("ok")) {
                                if (WySDK.sCallBackListenerRealNameNoUI != null) {
                                    // Success hands the listener the literal "ok" and not any
                                    // field from the reply.
                                    WySDK.sCallBackListenerRealNameNoUI.onSuccess("ok");
                                }
                            } else {
                                if (WySDK.sCallBackListenerRealNameNoUI != null) {
                                    WySDK.sCallBackListenerRealNameNoUI.onFail(resultRealNameBody.getErrmsg());
                                }
                                L.de(resultRealNameBody.getErrmsg());
                            }
                        } else {
                            if (WySDK.sCallBackListenerRealNameNoUI != null) {
                                WySDK.sCallBackListenerRealNameNoUI.onFail(Utils.getString(Utils.getIdentifier("wy_real_name_fail", "string")) + ",msg:resultRealNameBody is null");
                            }
                            L.de(Utils.getString(Utils.getIdentifier("wy_real_name_fail", "string")));
                        }
                    } catch (Exception e) {
                        if (WySDK.sCallBackListenerRealNameNoUI != null) {
                            WySDK.sCallBackListenerRealNameNoUI.onFail(Utils.getString(Utils.getIdentifier("wy_real_name_fail", "string")) + ",msg:" + e);
                        }
                        L.de(Utils.getString(Utils.getIdentifier("wy_real_name_fail", "string")) + ",msg:" + e);
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (WySDK.sCallBackListenerRealNameNoUI != null) {
                WySDK.sCallBackListenerRealNameNoUI.onFail(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")));
            }
            L.de(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")) + ",msg:uid or token is null");
        }
    }

    public void testReport(String status, String reason) {
        // Gated like accountRemove, on ParamsConfig.BaseUrlTestReport or the saved
        // "BaseUrlTestReport" preference. The reply is never passed to a caller: only a missing
        // body is logged, and other outcomes are dropped.
        if (!TextUtils.isEmpty(ParamsConfig.BaseUrlTestReport) || !TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("BaseUrlTestReport"))) {
            RetrofitUtils.getInstance().testReport(ParamsUtils.getInstance().generateTestReportParams(status, reason), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);

                        if (resultPublicBody != null) {
                            if (resultPublicBody.getStatus().equals("ok")) {

                            }
                        } else {
                            L.de(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Delegates unchanged, so it sends nothing when no test-report URL is configured.
     */
    public void testReportApi(String status, String reason) {
        testReport(status, reason);
    }

    /**
     * Requires a current uid and token in ParamsConfig. A successful reply opens the returned URL
     * through Utils.openUrlToWeb and does not call sCallBackListenerLbService, which only ever
     * receives failures.
     */
    public void getLbServerUrl(final Activity context) {
        if (!TextUtils.isEmpty(ParamsConfig.sCurrentUid) && !TextUtils.isEmpty(ParamsConfig.sCurrentToken)) {
            RetrofitUtils.getInstance().fusionGetLbServerUrl(ParamsUtils.getInstance().generateFusionGetLbServerUrlParams(), new WyObserver<ResponseBody>("") {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    if (WySDK.sCallBackListenerLbService != null) {
                        WySDK.sCallBackListenerLbService.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                    }
                    L.de(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultGetLbServerUrlBody resultGetLbServerUrlBody = getBody(ResultGetLbServerUrlBody.class);
                        if (resultGetLbServerUrlBody != null) {
                            if (resultGetLbServerUrlBody.getStatus().equals("ok")) {
                                String lbUrl = resultGetLbServerUrlBody.getUrl();
                                Utils.openUrlToWeb(lbUrl);
                            } else {
                                if (WySDK.sCallBackListenerLbService != null) {
                                    WySDK.sCallBackListenerLbService.onFail("乐变获取客服跳转地址接口异常:" + resultGetLbServerUrlBody.getErrmsg());
                                }
                                L.de(resultGetLbServerUrlBody.getErrmsg());
                            }
                        } else {
                            if (WySDK.sCallBackListenerLbService != null) {
                                WySDK.sCallBackListenerLbService.onFail("乐变获取客服跳转地址接口异常:resultGetLbServerUrlBody is null");
                            }
                            L.de("乐变获取客服跳转地址接口异常:resultGetLbServerUrlBody is null");
                        }
                    } catch (Exception e) {
                        if (WySDK.sCallBackListenerLbService != null) {
                            WySDK.sCallBackListenerLbService.onFail("乐变获取客服跳转地址接口异常:" + e);
                        }
                        L.de("乐变获取客服跳转地址接口异常:" + e);
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (WySDK.sCallBackListenerLbService != null) {
                WySDK.sCallBackListenerLbService.onFail(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")) + ",msg:uid or token is null");
            }
            L.de(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")) + ",msg:uid or token is null");
        }
    }

    /**
     * Same flow as getLbServerUrl but with the VIP endpoint and parameters, and failures go to
     * WySDK.sCallBackListenerLbVipService.
     */
    public void getLbVipServerUrl(Activity context) {
        if (!TextUtils.isEmpty(ParamsConfig.sCurrentUid) && !TextUtils.isEmpty(ParamsConfig.sCurrentToken)) {
            RetrofitUtils.getInstance().fusionGetLbVipServerUrl(ParamsUtils.getInstance().generateFusionGetLbVipServerUrlParams(), new WyObserver<ResponseBody>("") {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    if (WySDK.sCallBackListenerLbVipService != null) {
                        WySDK.sCallBackListenerLbVipService.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                    }
                    L.de(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultGetLbServerUrlBody resultGetLbServerUrlBody = getBody(ResultGetLbServerUrlBody.class);
                        if (resultGetLbServerUrlBody != null) {
                            if (resultGetLbServerUrlBody.getStatus().equals("ok")) {
                                String lbUrl = resultGetLbServerUrlBody.getUrl();

                                Utils.openUrlToWeb(lbUrl);
                            } else {
                                if (WySDK.sCallBackListenerLbVipService != null) {
                                    WySDK.sCallBackListenerLbVipService.onFail("乐变获取VIP客服跳转地址接口异常:" + resultGetLbServerUrlBody.getErrmsg());
                                }
                                L.de(resultGetLbServerUrlBody.getErrmsg());
                            }
                        } else {
                            if (WySDK.sCallBackListenerLbVipService != null) {
                                WySDK.sCallBackListenerLbVipService.onFail("乐变获取VIP客服跳转地址接口异常:resultGetLbServerUrlBody is null");
                            }
                            L.de("乐变获取VIP客服跳转地址接口异常:resultGetLbServerUrlBody is null");
                        }
                    } catch (Exception e) {
                        if (WySDK.sCallBackListenerLbVipService != null) {
                            WySDK.sCallBackListenerLbVipService.onFail("乐变获取VIP客服跳转地址接口异常:" + e);
                        }
                        L.de("乐变获取VIP客服跳转地址接口异常:" + e);
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (WySDK.sCallBackListenerLbVipService != null) {
                WySDK.sCallBackListenerLbVipService.onFail(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")) + ",msg:uid or token is null");
            }
            L.de(Utils.getString(Utils.getIdentifier("wy_please_login_first", "string")) + ",msg:uid or token is null");
        }
    }

    /**
     * Sends nothing for a null or empty argument. The reply only produces debug logs: the status
     * every time, and the error message when the status is not "ok" and a message is present.
     */
    public void hwReport(String ad) {
        if (!TextUtils.isEmpty(ad)) {
            RetrofitUtils.getInstance().hwReport(ParamsUtils.getInstance().generateHwReportParams(ad), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);

                        if (resultPublicBody != null) {
                            L.de("华为上报渠道来源：" + resultPublicBody.getStatus());
                            if (resultPublicBody.getStatus().equals("ok")) {

                            } else {
                                if (resultPublicBody.getErrmsg() != null) {
                                    L.de("华为上报渠道来源error:" + resultPublicBody.getErrmsg());
                                }
                            }
                        } else {
                            L.de(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The request goes out when at least one of the two arguments is non-empty, so one of them may
     * be empty in the parameters; the reply is only logged, as in hwReport.
     */
    public void vivoReport(String s, String adname) {
        if (!TextUtils.isEmpty(s) || !TextUtils.isEmpty(adname)) {
            RetrofitUtils.getInstance().vivoReport(ParamsUtils.getInstance().generateVivoReportParams(s, adname), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);

                        if (resultPublicBody != null) {
                            L.de("vivo上报渠道来源：" + resultPublicBody.getStatus());
                            if (resultPublicBody.getStatus().equals("ok")) {

                            } else {
                                if (resultPublicBody.getErrmsg() != null) {
                                    L.de("vivo上报渠道来源error:" + resultPublicBody.getErrmsg());
                                }
                            }
                        } else {
                            L.de(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Signs in with an external account: the app id, the external user id, token and extra data,
     * and the source tag are nested into a ReqLoginOauth that replaces the usual credentials,
     * which stay empty with type "0". Results go to WySDK.sCallBackListenerFusionSdkLogin, not to
     * WyMiddle's login listener.
     */
    public void fusionLogin(String src, String id, String userId, String token, ReqLoginOauthUserExtend userExtend) {
        ReqLoginOauthApp reqLoginOauthApp = new ReqLoginOauthApp(id);

        ReqLoginOauthUser reqLoginOauthUser = new ReqLoginOauthUser(userId, token, userExtend);

        ReqLoginOauth reqLoginOauth = new ReqLoginOauth(reqLoginOauthApp, reqLoginOauthUser, src);

        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams("", "", "", "", "0", "", "", "", "", "", reqLoginOauth), "0", new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                e.printStackTrace();
                if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                    WySDK.sCallBackListenerFusionSdkLogin.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // The two-argument WyUserInfo carries no action type, unlike the
                                // one built in resultCpLogin.
                                WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());

                                Utils.setGlobalConfig(resultLoginBody, null);

                                String loginTypeVisitor = Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string"));

                                // As in registerSuccess, the account is stored with an MD5 of the
                                // returned password under the visitor login type, with an empty
                                // string as the last field.
                                UserDbUtils.insertOrUpdateAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), EncryptUtils.sencryptMD5ToString(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), loginTypeVisitor, "");

                                // The OAuth user from the reply is kept on FusionUtil only when
                                // present; otherwise any value left there from earlier stays.
                                if (resultLoginBody.getUser().getOauth() != null && resultLoginBody.getUser().getOauth().getUser() != null) {
                                    FusionUtil.getInstance().resultLoginUserOauthUser = resultLoginBody.getUser().getOauth().getUser();
                                }

                                // For a newly created user, the registration report to FusionUtil
                                // needs the report flag as well, but the register listener is
                                // called whenever created is "1"; src is passed as the
                                // registration type.
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                    if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                        FusionUtil.getInstance().fusionRegister(src, resultLoginBody.getUser().getId());
                                    }

                                    if (WySDK.sRegisterAccountListener != null) {
                                        WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                    }
                                }

                                // The microgame action is triggered only for the exact value "1"
                                // and is started before the success or follow-up screen is
                                // decided.
                                if (resultLoginBody.getUser().getMicrogame_app_login() != null && resultLoginBody.getUser().getMicrogame_app_login().equals("1")) {
                                    FusionUtil.getInstance().fusionMicrogameAppLoginAction("");
                                }
                                resultFusionLogin(resultLoginBody);
                            } else {
                                if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                                    WySDK.sCallBackListenerFusionSdkLogin.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                                WySDK.sCallBackListenerFusionSdkLogin.onFail(resultLoginBody.getErrmsg());
                            }
                            L.e(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                            WySDK.sCallBackListenerFusionSdkLogin.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                        WySDK.sCallBackListenerFusionSdkLogin.onFail(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }
        });
    }

    /**
     * Precondition: resultLoginBody.getUser() is non-null, as checked by fusionLogin. Saves the
     * actions to ParamsConfig like resultCpLogin. When FusionUtil.isShowBindMobileOrRealName is
     * false, success is reported at once; when true, a pending mobile or real-name action opens
     * its screen and no success callback is made here.
     */
    private void resultFusionLogin(ResultLoginBody resultLoginBody) {
        LoginActionResult loginActionResult = parseLoginActions(resultLoginBody.getActions());
        String actionType = loginActionResult.actionType;
        ParamsConfig.sLoginResultActionType = actionType;
        ParamsConfig.sIsSubscribeConnect = loginActionResult.isSubscribeConnect;

        WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());

        if (FusionUtil.getInstance().isShowBindMobileOrRealName) {
            if (!TextUtils.isEmpty(actionType)) {
                if (actionType.contains("mobile")) {
                    WyMiddle.showAskBindPhoneFragment(true);
                } else if (actionType.contains("real_name")) {
                    WyMiddle.showRealNameFragment(true);
                } else {
                    if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                        WySDK.sCallBackListenerFusionSdkLogin.onSuccess(wyUserInfo);
                    }
                }
            } else {
                if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                    WySDK.sCallBackListenerFusionSdkLogin.onSuccess(wyUserInfo);
                }
            }
        } else {
            if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                WySDK.sCallBackListenerFusionSdkLogin.onSuccess(wyUserInfo);
            }
        }
    }

    /**
     * Sent without any login or URL check; the reply only produces debug logs and never reaches a
     * caller.
     */
    public void fusionIdReport(String idValue, String idType) {
        RetrofitUtils.getInstance().fusionIdReport(ParamsUtils.getInstance().generateFusionIdReportParams(idValue, idType), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);

                    if (resultPublicBody != null) {
                        L.de("id report接口：" + resultPublicBody.getStatus());
                        if (resultPublicBody.getStatus().equals("ok")) {
                        } else {
                            if (resultPublicBody.getErrmsg() != null) {
                                L.de("id report接口error:" + resultPublicBody.getErrmsg());
                            }
                        }
                    } else {
                        L.de(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates an order through the same createOrder call used elsewhere, with parameters from
     * generateCreateFusionOrderParams, and reports on WySDK.sCallBackListenerFusionPay. Success
     * hands the listener the server's order id.
     */
    public void fusionPay(String cpOrderId, WyPayInfo wyPayInfo, ReqCreateOrderExtend extend) {
        RetrofitUtils.getInstance().createOrder(ParamsUtils.getInstance().generateCreateFusionOrderParams(cpOrderId, wyPayInfo, extend), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (WySDK.sCallBackListenerFusionPay != null) {
                    WySDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);

                    if (resultCreateOrderBody != null) {
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            if (resultCreateOrderBody.getOrder() != null) {
                                // The returned sign is saved on FusionUtil before the success
                                // callback, so code run from onSuccess can read it; a null sign
                                // leaves the previous value in place.
                                if (resultCreateOrderBody.getOrder().getSign() != null) {
                                    FusionUtil.getInstance().fusionSign = resultCreateOrderBody.getOrder().getSign();
                                }

                                // An "ok" reply with an order but a null order id makes neither
                                // onSuccess nor onFail fire.
                                if (resultCreateOrderBody.getOrder().getId() != null) {
                                    if (WySDK.sCallBackListenerFusionPay != null) {
                                        WySDK.sCallBackListenerFusionPay.onSuccess(resultCreateOrderBody.getOrder().getId());
                                    }
                                }
                            } else {
                                if (WySDK.sCallBackListenerFusionPay != null) {
                                    WySDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:resultCreateOrderBody.getOrder() is null");
                                }
                            }
                        } else {
                            L.e(resultCreateOrderBody.getErrmsg());
                            if (WySDK.sCallBackListenerFusionPay != null) {
                                WySDK.sCallBackListenerFusionPay.onFail(resultCreateOrderBody.getErrmsg());
                            }
                        }
                    } else {
                        if (WySDK.sCallBackListenerFusionPay != null) {
                            WySDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:resultCreateOrderBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WySDK.sCallBackListenerFusionPay != null) {
                        WySDK.sCallBackListenerFusionPay.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string")) + ",msg:" + e);
                    }
                }
            }
        });
    }

    /**
     * Applies a login reply for a caller that supplies its own screens: it saves the reply to the
     * global config and the parsed actions to ParamsConfig, then calls exactly one method of
     * listenerAction, which must be non-null. If WyMiddle.mIsCallBackImmediately is set and
     * accountInfo is non-null, onSuccess on the login listener fires first, before any follow-up
     * screen. For example, "real_name_must" alone leads to showRealName(accountInfo,
     * "real_name_must").
     */
    public void handleLoginAction(UserInfo accountInfo, ResultLoginBody resultLoginBody, LoginActionCallBack listenerAction) {
        Utils.setGlobalConfig(resultLoginBody, null);

        LoginActionResult loginActionResult = parseLoginActions(resultLoginBody.getActions());
        String actionType = loginActionResult.actionType;
        ParamsConfig.sLoginResultActionType = actionType;
        ParamsConfig.sIsSubscribeConnect = loginActionResult.isSubscribeConnect;

        if (WyMiddle.mIsCallBackImmediately) {
            if (WyMiddle.sLoginCallbackListener != null) {
                if (accountInfo != null) {
                    WyUserInfo wyUserInfo = new WyUserInfo(accountInfo.getUid(), accountInfo.getToken());
                    WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
                }
            }
        }

        if (!TextUtils.isEmpty(actionType)) {
            // The mobile check wins over real-name, so a combined string such as
            // "mobile&real_name_must" goes to showAskBindAccount with the whole string passed on.
            if (actionType.contains("mobile")) {
                listenerAction.showAskBindAccount(accountInfo, actionType);
            } else if (actionType.contains("real_name")) {
                listenerAction.showRealName(accountInfo, actionType);
            } else {
                listenerAction.finishLogin();
            }
        } else {
            listenerAction.finishLogin();
        }
    }

    /**
     * Receives the follow-up step chosen by handleLoginAction; the two screen methods get the full
     * action string so the implementer can tell the "_must" forms from the plain ones.
     */
    public interface LoginActionCallBack {
        void showAskBindAccount(UserInfo accountInfo, String actionType);

        void showRealName(UserInfo accountInfo, String actionType);

        void finishLogin();
    }

    /**
     * Plain holder filled by parseLoginActions; a new instance has every string empty and the
     * subscribe flag false, and that is what a null or empty action list returns.
     */
    public static class LoginActionResult {
        /**
         * 需要执行的action
         * 由mobile/mobile_must与real_name/real_name_must组合而成，
         * 多个时使用&连接，如："mobile&real_name"
         */
        public String actionType = "";

        // 判断是否需要提示订阅关注
        public boolean isSubscribeConnect = false;

        // 'mobile'  提示绑定手机 'mobile_must' 强制绑定手机
        public String mobileType = "";

        // 'real_name'  提示实名认证 'real_name_must' 强制实名认证
        public String realName = "";
    }
}

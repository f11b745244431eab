/*
 * Runs the visitor, box and wx logins and the re-login of a stored account. Each public login
 * method asks the model to send a request and handles the reply in an anonymous WyObserver that
 * reads it as ResultLoginBody. Status "ok" with a user moves forward; a null body or user, another
 * status, a thrown exception or a network error shows a message and usually sends the view back to
 * the first login screen. When the reply marks the user as newly created, the registration is
 * reported to FusionUtil and to WySDK's register listener before the account is saved. Box and wx
 * logins save the account and then go through loginSuccess, visitor registration saves it and
 * hands the view a capture step, and re-login stores only the fresh token before loginSuccess.
 */
package com.lorlenix.sdk.user.login.visitor;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

public class VisitorRegisterPresenter implements VisitorRegister.Presenter {
    /**
     * Both fields are set once in the constructor and used by every callback below, and neither is
     * checked for null.
     */
    private VisitorRegister.Model mModel;
    private VisitorRegister.View mView;

    public VisitorRegisterPresenter(VisitorRegister.View view, VisitorRegister.Model model) {
        mView = view;
        mModel = model;
        // Registers this presenter with the view during construction, so the view holds it before
        // any login method is called.
        mView.setPresenter(this);
    }

    /**
     * Empty; nothing has to be prepared before the login methods run.
     */
    @Override
    public void start() {
    }

    /**
     * xbox登录
     *
     * @param key
     * @param sign
     */
    @Override
    public void boxLogin(String key, String sign) {
        mModel.boxLogin(key, sign, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A network failure shows the network-error text with the exception appended, logs
                // the same text and returns to the first login screen.
                super.onError(e);
                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_net_work_error",
                        "string")) + ",msg:" + e);
                L.e(Utils.getString(Utils.getIdentifier(
                        "wy_net_work_error", "string")) + ",msg:" + e);
                mView.backToFirstLogin();
            }

            // Left empty and without a super call, so the Disposable is not kept and the request
            // cannot be cancelled from this presenter.
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // The base class receives the response before getBody is called below.
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // A null status throws here, and the catch below turns that into the
                        // login-fail message like any other exception.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                String created = resultLoginBody.getUser().getCreated();
                                String userId = resultLoginBody.getUser().getId();
                                // A created value of "1" marks a newly made account. For example,
                                // created "1" with report "0" notifies the register listener but
                                // sends no fusionRegister, while a null or "0" created skips both.
                                if (created != null && created.equals("1")) {
                                    String report = resultLoginBody.getUser().getReport();
                                    if (report != null && report.equals("1")) {
                                        // Passes the "box" tag with the userId; the wx and visitor
                                        // paths pass their own tags.
                                        FusionUtil.getInstance().fusionRegister("box", userId);
                                    }
                                    // The static listener is optional, and when it is unset the
                                    // registration is simply not announced.
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                    }
                                }
                                // The UserInfo carries the visitor type string, while
                                // otherLoginSuccess stores the box type in the database row. The
                                // timestamp is the current time in milliseconds.
                                UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")), "", System.currentTimeMillis());
                                otherLoginSuccess(userInfo, resultLoginBody, Utils.getString(Utils.getIdentifier("wy_login_type_box", "string")));
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                        ",msg:resultLoginBody.getUser() is null");
                                L.e(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                        ",msg:resultLoginBody.getUser() is null");
                                mView.backToFirstLogin();
                            }
                        } else {
                            // Only the box path calls fusionXboxLogout on a non-ok status, and it
                            // does so before showing the server's errmsg.
                            FusionUtil.getInstance().fusionXboxLogout();
                            mView.showMsg(resultLoginBody.getErrmsg());
                            L.e(resultLoginBody.getErrmsg());
                            mView.backToFirstLogin();
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                ",msg:resultLoginBody is null");
                        L.e(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                ",msg:resultLoginBody is null");
                        mView.backToFirstLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail",
                            "string")) + ",msg:" + e);
                    L.e(Utils.getString(Utils.getIdentifier(
                            "wy_login_fail", "string")) + ",msg:" + e);
                    mView.backToFirstLogin();
                }
            }
        });
    }

    /**
     * 微信登录
     *
     * @param code
     */
    @Override
    public void wxLogin(String code) {
        // Handled the same way as boxLogin, except the fusion tag is "weixin", the saved type is
        // the wx one, and a non-ok status does no fusion logout.
        mModel.wxLogin(code, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_net_work_error",
                        "string")) + ",msg:" + e);
                L.e(Utils.getString(Utils.getIdentifier(
                        "wy_net_work_error", "string")) + ",msg:" + e);
                mView.backToFirstLogin();
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                String created = resultLoginBody.getUser().getCreated();
                                String userId = resultLoginBody.getUser().getId();
                                if (created != null && created.equals("1")) {
                                    String report = resultLoginBody.getUser().getReport();
                                    if (report != null && report.equals("1")) {
                                        FusionUtil.getInstance().fusionRegister("weixin", userId);
                                    }
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                    }
                                }
                                UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")), "", System.currentTimeMillis());
                                // The account is saved with the wx type, while the UserInfo still
                                // carries the visitor type string.
                                otherLoginSuccess(userInfo, resultLoginBody, Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")));
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                        ",msg:resultLoginBody.getUser() is null");
                                L.e(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                        ",msg:resultLoginBody.getUser() is null");
                                mView.backToFirstLogin();
                            }
                        } else {
                            mView.showMsg(resultLoginBody.getErrmsg());
                            L.e(resultLoginBody.getErrmsg());
                            mView.backToFirstLogin();
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                ",msg:resultLoginBody is null");
                        L.e(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                ",msg:resultLoginBody is null");
                        mView.backToFirstLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail",
                            "string")) + ",msg:" + e);
                    L.e(Utils.getString(Utils.getIdentifier(
                            "wy_login_fail", "string")) + ",msg:" + e);
                    mView.backToFirstLogin();
                }
            }
        });
    }

    /**
     * 游客自动注册账号并登入
     */
    @Override
    public void login() {
        // Differs from the two paths above in three ways. Here onError shows no message, and the
        // null-user, null-body and exception cases show a message without logging it. Success goes
        // to registerSuccess instead of otherLoginSuccess.
        mModel.login(new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                mView.backToFirstLogin();
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                String created = resultLoginBody.getUser().getCreated();
                                String userId = resultLoginBody.getUser().getId();
                                if (created != null && created.equals("1")) {
                                    String report = resultLoginBody.getUser().getReport();
                                    if (report != null && report.equals("1")) {
                                        FusionUtil.getInstance().fusionRegister("visitor", userId);
                                    }
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                    }
                                }
                                UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")), "", System.currentTimeMillis());
                                // registerSuccess does not call loginSuccess. Instead it shows the
                                // new account and password and hands them to the view.
                                registerSuccess(userInfo, resultLoginBody);
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                        ",msg:resultLoginBody.getUser() is null");
                                mView.backToFirstLogin();
                            }
                        } else {
                            // A non-ok status shows the server's errmsg exactly as it was sent.
                            mView.showMsg(resultLoginBody.getErrmsg());
                            L.e(resultLoginBody.getErrmsg());
                            mView.backToFirstLogin();
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                ",msg:resultLoginBody is null");
                        mView.backToFirstLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail",
                            "string")) + ",msg:" + e);
                    mView.backToFirstLogin();
                }
            }
        });
    }

    /**
     * 重新登录并校验令牌
     */
    @Override
    public void loginAgain(UserInfo userInfo) {
        // Sends the stored uid, account and pwd from the given UserInfo. That same object is
        // changed in place and passed on when the reply is ok.
        mModel.loginAgain(userInfo.getUid(), userInfo.getAccount(), userInfo.getPwd(), new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Unlike the other paths, a network error here shows the login-fail text rather
                // than the network-error text.
                super.onError(e);
                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail",
                        "string")) + ",msg:" + e);
                L.e(Utils.getString(Utils.getIdentifier(
                        "wy_login_fail", "string")) + ",msg:" + e);
                mView.backToFirstLogin();
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // The server's id and token replace the old ones and the phone is
                                // cleared, so the caller's UserInfo object now holds the fresh
                                // session.
                                userInfo.setUid(resultLoginBody.getUser().getId());
                                userInfo.setToken(resultLoginBody.getUser().getToken());
                                userInfo.setPhone("");
                                visitorLoginAgainSuccess(userInfo, resultLoginBody);
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                        ",msg:resultLoginBody.getUser() is null");
                                L.e(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                        ",msg:resultLoginBody.getUser() is null");
                                mView.backToFirstLogin();
                            }
                        } else if (resultLoginBody.getStatus().equals("relogin")) {
                            mView.showMsg(resultLoginBody.getErrmsg());
                            L.e(resultLoginBody.getErrmsg());
                            mView.showSwitchLoginAccountFragment(userInfo);
                        } else {
                            mView.showMsg(resultLoginBody.getErrmsg());
                            L.e(resultLoginBody.getErrmsg());
                            mView.backToFirstLogin();
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                ",msg:resultLoginBody is null");
                        L.e(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) +
                                ",msg:resultLoginBody is null");
                        mView.backToFirstLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail",
                            "string")) + ",msg:" + e);
                    L.e(Utils.getString(Utils.getIdentifier(
                            "wy_login_fail", "string")) + ",msg:" + e);
                    mView.backToFirstLogin();
                }
            }
        });
    }

    /**
     * 处理登入结果
     */
    @Override
    public void loginSuccess(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        // The callback maps each outcome of Api.handleLoginAction onto a view step: finishing the
        // activity, showing the bind-phone screen or showing the real-name screen. The msg
        // arguments are not forwarded to the view.
        Api.LoginActionCallBack loginActionCallBack = new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                mView.finishActivity(true, userInfo,"");
            }

            @Override
            public void showAskBindAccount(UserInfo userInfo, String msg) {
                mView.showAskBindPhoneFragment(userInfo);
            }

            @Override
            public void showRealName(UserInfo userInfo, String msg) {
                mView.showRealNameFragment(userInfo);
            }
        };
        // Which callback method runs, if any, is decided inside Api.
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, loginActionCallBack);
    }

    /**
     * 游客账号再次登录成功
     * 更新数据库中的令牌
     */
    private void visitorLoginAgainSuccess(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        // Uses the id and token from the reply, which at this point equal the values just copied
        // into userInfo. The database and the object passed to loginSuccess therefore agree.
        mModel.insertAccoutTokenToDb(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        loginSuccess(userInfo, resultLoginBody);
    }

    /**
     * 注册成功更新游戏各类数据
     */
    private void registerSuccess(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        // Account and password come from the reply. The plain password is shown on screen and
        // passed to the view's capture step, while the database gets only its MD5 string from
        // EncryptUtils, together with the visitor type and an empty phone.
        String account = resultLoginBody.getUser().getName();
        String pwd = resultLoginBody.getUser().getPassword();
        mView.showAccount(account);
        mView.showPwd(pwd);
        // 保存账号进数据库
        mModel.insertAccoutToDb(resultLoginBody.getUser().getId(), account, EncryptUtils.sencryptMD5ToString(pwd), resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")), "");
        // 保存到本地
        mView.saveAccountPwdCapture(userInfo, resultLoginBody);
    }

    /**
     * 第三方登录成功
     * 保存账号并处理登入结果
     */
    private void otherLoginSuccess(UserInfo userInfo, ResultLoginBody resultLoginBody, String opLator) {
        // opLator is the login type stored with the account, which is the box or wx type from the
        // callers above. Like registerSuccess this stores the MD5 of the password, but it then
        // goes straight to loginSuccess.
        String account = resultLoginBody.getUser().getName();
        String pwd = resultLoginBody.getUser().getPassword();
        // 保存账号进数据库
        mModel.insertAccoutToDb(resultLoginBody.getUser().getId(), account, EncryptUtils.sencryptMD5ToString(pwd), resultLoginBody.getUser().getToken(), opLator, "");
        // Runs after the database write, so the account stays saved even if the later login
        // handling throws into the caller's catch block.
        loginSuccess(userInfo, resultLoginBody);
    }
}

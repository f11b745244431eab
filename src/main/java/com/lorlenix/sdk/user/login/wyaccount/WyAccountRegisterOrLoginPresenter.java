/*
 * Drives the account screen's register-or-login flow between a View and a Model, which the
 * constructor wires together. check validates the typed account and password and shows the
 * progress dialog only when every check passes. registerOrLogin sends the account and an
 * MD5-hashed password to the model's login or register call. Both observers parse the reply into a
 * ResultLoginBody and, on status "ok" with a user, hand it to registerOrLoginSuccess, which
 * records the account locally and lets Api.handleLoginAction pick the next screen. Each failure
 * path shows a message and dismisses the dialog.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import android.text.TextUtils;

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

public class WyAccountRegisterOrLoginPresenter implements WyAccountRegisterOrLogin.Presenter {
    /**
     * Both collaborators are fixed at construction and the presenter keeps no other state, so each
     * call reads fresh input from the view.
     */
    private WyAccountRegisterOrLogin.View mView;
    private WyAccountRegisterOrLogin.Model mModel;

    public WyAccountRegisterOrLoginPresenter(WyAccountRegisterOrLogin.View view, WyAccountRegisterOrLogin.Model model) {

        mView = view;
        mModel = model;
        // Hands itself to the view here, so callers only need to construct the presenter to
        // connect the pair.
        view.setPresenter(this);
    }

    @Override
    public void start() {


    }

    /**
     * 登录成功之后需要处理的流程
     *
     * @param userInfo,用户数据
     * @param body，网络获取到的数据
     */
    private void loginSuccess(final UserInfo userInfo, final ResultLoginBody body) {


        // Each callback maps one outcome of handleLoginAction onto the view: finish, ask to bind a
        // phone, or show real-name verification; neither prompt uses babbleId.
        Api.getInstance().handleLoginAction(userInfo, body, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                mView.finishActivity(true, userInfo, "");
            }

            @Override
            public void showAskBindAccount(final UserInfo userInfo, String babbleId) {
                // The callback's own userInfo parameter shadows the outer one, so the view gets
                // whatever handleLoginAction supplies.
                mView.showAskBindPhoneFragment(userInfo);
            }

            @Override
            public void showRealName(final UserInfo userInfo, String babbleId) {

                mView.showRealNameFragment(userInfo);


            }
        });

    }

    /**
     * 注册成功后的流程
     *
     * @param wkAccount 账号名称
     * @param resultLoginBody 返回的数据
     * @param pwd 玩家输入的密码
     */
    private void registerOrLoginSuccess(final ResultLoginBody resultLoginBody, String wkAccount, String pwd, String method) {
        // A null created value, or any value other than "1", counts as an existing account; equals
        // is only reached after the null check.
        if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {//1，第一次注册账号   其他，非第一次注册账号
            if (resultLoginBody.getUser().getReport() != null
                    && resultLoginBody.getUser().getReport().equals("1")) {//1，该用户需要上报   其他，该用户不需要上报
                //融合接口：，上报平台账号id
                FusionUtil.getInstance().fusionRegister("WyAccount", resultLoginBody.getUser().getId());
            }
            // The registration listener is a static hook on WySDK that gets the user id and token,
            // only for first-time accounts and only when a listener is set.
            if (WySDK.sRegisterAccountListener != null) {
                WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
            }
        }
        //插入数据库
        mModel.insertAccoutToDb(resultLoginBody.getUser().getId(), wkAccount, pwd, resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string")), method);
        // The timestamp marks when this login finished on the device.
        UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), wkAccount, pwd, resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string")), "", System.currentTimeMillis());
        // The account is saved before the handoff, so it is stored even when the next step is a
        // bind-phone or real-name screen.
        loginSuccess(userInfo, resultLoginBody);
    }

    @Override
    public void check() {

        String mWkAccounte = mView.getWkAccount();
        String mPwd = mView.getPwd();
        // Checks run in order and stop at the first failure, so only one message is shown; the
        // account format rule lives in Utils.isMatcher.
        if (!Utils.isMatcher(mWkAccounte)) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_right_account", "string")));
            return;
        }
        if (TextUtils.isEmpty(mPwd)) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_pwd", "string")));
            return;
        }
        // The minimum comes from an integer resource and applies to the raw password before
        // hashing; with a value of 6, for example, a 5-character password stops here.
        if (mPwd.length() < Utils.getInt(Utils.getIdentifier("wy_pwd_min_length", "integer"))) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_pwd_length", "string")));
            return;
        }
        // Showing the dialog is the only result of a passing check; it does not start a request.
        mView.showDialog();
    }

    @Override
    public void registerOrLogin(boolean isLogin) {
        final String wKaccount = mView.getWkAccount();
        // Only the MD5 string goes on from here; it is what the model, the local database and
        // UserInfo receive.
        final String pwd = EncryptUtils.sencryptMD5ToString(mView.getPwd());

        if (isLogin) {
            mModel.login(wKaccount, pwd, new WyObserver<ResponseBody>("") {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody resonseBody) {

                    // super.onNext gets the response before getBody(ResultLoginBody.class) is
                    // asked for the parsed result; the parsing itself is done by WyObserver.
                    super.onNext(resonseBody);
                    try {
                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            String status = resultLoginBody.getStatus();
                            // A null status throws here, and the catch below reports it as a login
                            // failure carrying the exception text.
                            if (status.equals("ok")) {
                                if (resultLoginBody.getUser() != null) {


                                    registerOrLoginSuccess(resultLoginBody, wKaccount, pwd, "");
                                } else {
                                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                    mView.dismissDialog();
                                }

                            } else {
                                // On a non-ok status the server's errmsg is both logged and shown
                                // to the user unchanged.
                                L.e(resultLoginBody.getErrmsg());
                                mView.showMsg(resultLoginBody.getErrmsg());
                                mView.dismissDialog();
                            }
                        } else {
                            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                            mView.dismissDialog();
                        }
                    } catch (Exception e) {
                        // Exceptions thrown anywhere in the success chain, including
                        // registerOrLoginSuccess, also land here, so the dialog still closes.
                        e.printStackTrace();
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                        mView.dismissDialog();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // Network and stream errors go through the base observer's handling first; the
                    // presenter only closes the dialog.
                    mView.dismissDialog();
                }
            });

        } else {
            mModel.register(wKaccount, pwd, new WyObserver<ResponseBody>("") {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    mView.dismissDialog();
                }

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody resonseBody) {
                    super.onNext(resonseBody);
                    try {

                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);

                        if (resultLoginBody != null) {
                            String status = resultLoginBody.getStatus();
                            // Same outcome tree as the login branch; only the wy_register_fail
                            // prefix on failure messages differs.
                            if (status.equals("ok")) {
                                //自动登录
                                if (resultLoginBody.getUser() != null) {
                                    registerOrLoginSuccess(resultLoginBody, wKaccount, pwd, "");
                                } else {
                                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_register_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                    mView.dismissDialog();
                                }
                            } else {
                                mView.showMsg(resultLoginBody.getErrmsg());
                                mView.dismissDialog();
                                L.e(resultLoginBody.getErrmsg());
                            }
                        } else {
                            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_register_fail", "string")) + ",msg:resultLoginBody is null");
                            mView.dismissDialog();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_register_fail", "string")) + ",msg:" + e);
                        mView.dismissDialog();
                    }


                }
            });

        }
    }


}

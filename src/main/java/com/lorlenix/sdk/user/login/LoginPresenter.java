/*
 * Drives the login flow. start picks between the first-login screen, the switch-account screen and
 * an automatic re-login of the last saved account; the other actions fetch the last account from
 * the model and open a screen. Automatic login goes through the private login method, whose
 * observer parses the response body. Every failure dismisses the dialog and falls back to the
 * switch-account screen with the same user. Success stores the account and lets
 * Api.handleLoginAction choose between finishing, asking to bind a phone or real-name
 * verification.
 */
package com.lorlenix.sdk.user.login;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

public class LoginPresenter implements Login.Presenter {
    private Login.View mView;
    private Login.Model mModel;

    /**
     * The constructor registers itself on the view through setPresenter, so creating the presenter
     * is enough to wire it and the caller keeps no reference.
     */
    public LoginPresenter(Login.View view, Login.Model model) {
        this.mView = view;
        this.mModel = model;
        mView.setPresenter(this);
    }

    private void login(final UserInfo userInfo, String loginType) {
        // The user object is shared with the observer, which mutates it on success and passes it
        // back to the view on every failure.
        mModel.login(userInfo.getAccount(), userInfo.getPwd(), loginType, new WyObserver<ResponseBody>("") {

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                mView.dismissDialog();
                mView.showSwitchLoginAccountFragment(userInfo);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // super.onNext runs before this read of the body as ResultLoginBody.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // Status must equal "ok". A null status throws here and lands in the catch
                        // block below, which shows the generic failure text plus the exception.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // The stored account keeps the account and password it was sent
                                // with but takes uid and token from the server and clears the
                                // phone.
                                userInfo.setUid(resultLoginBody.getUser().getId());
                                userInfo.setToken(resultLoginBody.getUser().getToken());
                                userInfo.setPhone("");
                                loginSuccess(userInfo, resultLoginBody);
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail","string"))+",msg:resultLoginBody.getUser() is null");
                                mView.dismissDialog();
                                mView.showSwitchLoginAccountFragment(userInfo);
                            }
                        } else {
                            // On a server rejection its errmsg is shown to the user as is and also
                            // logged.
                            mView.showMsg(resultLoginBody.getErrmsg());
                            mView.dismissDialog();
                            mView.showSwitchLoginAccountFragment(userInfo);
                            L.e(resultLoginBody.getErrmsg());
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail","string"))+",msg:resultLoginBody is null");
                        mView.dismissDialog();
                        mView.showSwitchLoginAccountFragment(userInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail","string"))+",msg:"+e);
                    mView.dismissDialog();
                    mView.showSwitchLoginAccountFragment(userInfo);
                }
            }
        });
    }

    private void loginSuccess(final UserInfo userInfo, ResultLoginBody resultLoginBody) {
        mView.dismissDialog();
        // The account is written to the database before the follow-up action, so a later
        // getLastLoginAccount returns the new uid and token.
        mModel.updateAccountToDb(userInfo);
        //登录后 提示用户绑定账号或实名认证
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                mView.finishActivity(true, userInfo, "");
            }

            // milepost is ignored; only the user handed back by Api is forwarded, as in
            // showRealName below.
            @Override
            public void showAskBindAccount(UserInfo loginUserInfo, String milepost) {
                mView.showAskBindPhoneFragment(loginUserInfo);
            }

            @Override
            public void showRealName(UserInfo loginUserInfo, String milepost) {
                mView.showRealNameFragment(loginUserInfo);
            }
        });
    }

    @Override
    public void start() {
        // A first login shows the first-login screen, but the checks below still run and may
        // replace that screen in the same container.
        if (mModel.isFirstLogin()) {
            mView.showFirstLoginFragment();
        }
        // When sIsLogout or getAutoLoginState is true, no request is sent and the last account is
        // offered on the switch-account screen.
        if (WyMiddle.sIsLogout || WyMiddle.getAutoLoginState()) {
            UserInfo lastLoginAccount = mModel.getLastLoginAccount();
            if (lastLoginAccount != null) {
                mView.showSwitchLoginAccountFragment(lastLoginAccount);
            } else {
                mView.showFirstLoginFragment();
            }
            // The logout flag is one-shot, so a later start with auto-login state false goes to
            // showDialog instead.
            WyMiddle.sIsLogout = false;
        } else {
            // In LoginViewDialogFrame, showDialog posts loginLastAccount, so the automatic login
            // starts after start returns.
            mView.showDialog();
        }
    }

    @Override
    public void switchLoginAccount() {
        UserInfo lastLoginAccount = mModel.getLastLoginAccount();
        if (lastLoginAccount != null) {
            mView.showSwitchLoginAccountFragment(lastLoginAccount);
        } else {
            mView.showFirstLoginFragment();
        }
    }

    @Override
    public void loginLastAccount() {
        UserInfo lastLoginAccount = mModel.getLastLoginAccount();
        if (lastLoginAccount != null) {
            // The last account is resent with the login type read from the
            // wy_login_type_check_token string resource. Global config is set from that account
            // before the request.
            String loginType = Utils.getString(Utils.getIdentifier("wy_login_type_check_token","string"));
            Utils.setGlobalConfig(null, lastLoginAccount);
            login(lastLoginAccount, loginType);
        } else {
            mView.showFirstLoginFragment();
        }
    }

    @Override
    public void askBindMobile() {
        // getLastLoginAccount may return null here; the null goes to the view unchanged, as in
        // realName below.
        UserInfo lastLoginAccount = mModel.getLastLoginAccount();
        mView.showAskBindPhoneFragment(lastLoginAccount);
    }

    @Override
    public void bindMobile() {
        mView.showBindMobileFragment();
    }

    @Override
    public void changePwd() {
        mView.showChangePwdFragment();
    }

    @Override
    public void realName() {
        UserInfo lastLoginAccount = mModel.getLastLoginAccount();
        mView.showRealNameFragment(lastLoginAccount);
    }
}

/*
 * Drives the saved-account switcher: it loads stored accounts into the view's popup, and when one
 * is picked it passes it to Utils.setGlobalConfig and logs in again with its stored account and
 * password. A successful reply fills in the uid and token, saves the account, closes the dialog
 * and hands off to the shared login handler, whose callback picks the next screen; every failure
 * path shows a message and closes the dialog.
 */
package com.lorlenix.sdk.user.login.second.select;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

/**
 * @describe 切换账号-弹出账号列表
 */

public class SwitchLoginAccountPresenter implements SwitchLoginAccount.Presenter {
    private SwitchLoginAccount.View mView;
    private SwitchLoginAccount.Model mModel;

    /**
     * Registers itself with the view here, so constructing the presenter is enough to wire the
     * pair.
     */
    public SwitchLoginAccountPresenter(SwitchLoginAccount.View view, SwitchLoginAccount.Model model) {
        this.mView = view;
        this.mModel = model;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getLoginAccountListShowPopupView() {
        mView.initPopupViewAndShow(mModel.getLoginAccountList());
    }

    @Override
    public void checkTokenOrLogin(UserInfo userInfo) {
        Utils.setGlobalConfig(null,userInfo);
        // The login type sent is always the string resource wy_login_type_wk_account, whatever
        // login type the chosen account holds.
        login(userInfo, Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string")));
    }

    private void login(final UserInfo userInfo, String loginType) {
        mModel.login(userInfo.getAccount(), userInfo.getPwd(), loginType, new WyObserver<ResponseBody>("") {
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
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // The body read by getBody is checked in turn: a null body, a status other
                    // than "ok", a missing user or any thrown exception each end with a message
                    // and a closed dialog.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody == null) {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        mView.dismissDialog();
                    } else {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                userInfo.setUid(resultLoginBody.getUser().getId());
                                userInfo.setToken(resultLoginBody.getUser().getToken());
                                // Phone is cleared before saving, so the stored record keeps an
                                // empty phone after this login.
                                userInfo.setPhone("");
                                loginSuccess(userInfo, resultLoginBody);
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                mView.dismissDialog();
                            }
                        } else {
                            mView.showMsg(resultLoginBody.getErrmsg());
                            mView.dismissDialog();
                            L.e(resultLoginBody.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    mView.dismissDialog();
                }
            }
        });
    }

    private void loginSuccess(final UserInfo userInfo, ResultLoginBody resultLoginBody) {
        // The dialog closes and the account is stored before handleLoginAction runs, so the saved
        // uid and token are already current whichever screen the callback opens.
        mView.dismissDialog();
        mModel.updateAccountToDb(userInfo);
        // Each callback maps to one view action: finishLogin closes with success, and the other
        // two open the bind-phone or real-name screen; their url argument is not passed on.
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                mView.finishActivity(true,userInfo,"");
            }

            @Override
            public void showAskBindAccount(UserInfo userInfo,String url) {
                mView.showAskBindPhoneFragment(userInfo);
            }

            @Override
            public void showRealName(UserInfo userInfo,String url) {
                mView.showRealNameFragment(userInfo);
            }
        });
    }

    @Override
    public void deleteAccount(String uid){
        mModel.deleteAccount(uid);
    }
}

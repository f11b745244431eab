/*
 * Declares the contract for the visitor login screen: the model stores accounts and tokens and
 * sends the visitor, repeat visitor, wxLogin and boxLogin requests, the presenter runs those
 * logins, and the view shows credentials, messages and the follow-up screens.
 */
package com.lorlenix.sdk.user.login.visitor;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import androidx.annotation.NonNull;

public interface VisitorRegister {
    interface Model {
        void insertAccoutToDb(@NonNull String type, @NonNull String userName, @NonNull String password, @NonNull String uid, @NonNull String loginType, @NonNull String phone);
        void insertAccoutTokenToDb(@NonNull String uid, @NonNull String token);

        void login(Observer<ResponseBody> observer);
        void loginAgain(String uid, String account,String loginType, Observer<ResponseBody> observer);
        void wxLogin(String code, Observer<ResponseBody> observer);
        void boxLogin(String uid, String token, Observer<ResponseBody> observer);
    }

    interface View extends BaseView<Presenter> {
        void showAskBindPhoneFragment(UserInfo userInfo);
        void showRealNameFragment(UserInfo userInfo);
        void showSwitchLoginAccountFragment(UserInfo userInfo);

        void showAccount(String account);

        void showPwd(String pwd);
        // 显示消息
        void showMsg(String msg);
        void finishActivity(boolean isLoginSuccess, UserInfo finalLoginAccountInfo, String str);
        /**
         * Gets both the account and the login reply so the view can save a capture and later hand
         * the same pair back to loginSuccess.
         */
        void saveAccountPwdCapture(UserInfo userInfo, ResultLoginBody resultLoginBody);

        void backToFirstLogin();
    }

    interface Presenter extends BasePresenter{
        void login();
        void loginAgain(UserInfo userInfo);
        void wxLogin(String code);
        void boxLogin(String uid, String token);

        /**
         * The view calls this itself once its countdown ends.
         */
        void loginSuccess(UserInfo loginAccountInfo, ResultLoginBody resultLoginBody);
    }
}

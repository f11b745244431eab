/*
 * Contract for the first login screen, where a presenter sends the user to one of several login or
 * register screens. The view opens those screens, and the presenter also lists stored accounts.
 * The view and presenter hold references to each other through BaseView and BasePresenter, and the
 * model declares no methods.
 */
package com.lorlenix.sdk.user.login.first;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;

import java.util.List;

public interface FirstLogin {

    interface Model{

    }

    interface View extends BaseView<Presenter> {
        void showWkAccountLoginFragment(boolean isCanFinish);

        void showPhoneLoginFragment();

        void showWxLoginFragment(String account);

        void showVisitorRegisterFragment();

        void showAccessLogin(String userId, String realNameStatus);

        void showBoxLoginFragment(String phoneNum, String imageVerificationCode);
    }

    /**
     * Each turnTo method maps to one View show method; getLoginAccountList returns the accounts
     * stored on the device.
     */
    interface Presenter extends BasePresenter {
        List<UserInfo> getLoginAccountList() ;

        void turnToAccountLogin();

        void turnToPhoneLogin();

        void turnToAccessLogin(String userId, String realNameStatus);

        void turnToWxLogin(String account);

        void turnToVisitorRegister();

        void turnToBoxLogin(String phoneNum, String verificationCode);
    }
}

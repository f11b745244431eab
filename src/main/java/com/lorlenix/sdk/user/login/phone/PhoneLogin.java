/*
 * Contract for login by phone number and SMS code. The presenter reads the phone number and code
 * from the View. It asks the Model to request a code or to log in, and gets the server's reply
 * through the supplied Observer. It then tells the View to show a countdown, a message, or the
 * bind-phone or real-name screen, or to finish.
 */
package com.lorlenix.sdk.user.login.phone;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;
import androidx.annotation.NonNull;

public interface PhoneLogin {

    interface Model{
        void insertAccoutToDb(@NonNull String account,
                              @NonNull String password,
                              @NonNull String phone,
                              @NonNull String userId,
                              @NonNull String token,
                              @NonNull String nickName);

        /**
         * Requests an SMS code; the image captcha text and captcha id go with the request.
         */
        void getVerificationCode(String phoneNum,
                                 String imageVerificationCode,
                                 String wyCaptchaId,
                                 Observer<ResponseBody> subscriber);

        /**
         * The raw response body reaches the subscriber, and the caller parses it.
         */
        void login(String phoneNum,
                   String verificationCode,
                   Observer<ResponseBody> subscriber);
    }

    interface View extends BaseView<Presenter>{
        void showToast(String msg);

        String getPhoneNum() ;

        String getVerificationCodeText() ;

        void showCountDown();

        void showMsg(String msg);

        void showAskBindPhoneFragment(UserInfo info);

        void showRealNameFragment(UserInfo mAccountInfo);

        /**
         * Closes the login UI and hands the logged-in account and user name onward.
         */
        void finishActivity(boolean isNeedBlockTouch, UserInfo accountInfo, String userName);

        void refreshCaptchaImage();
    }

    interface Presenter extends BasePresenter{
        /**
         * The phone number is not a parameter because the presenter reads it from the View.
         */
        void getVerificationCode(String imageVerificationCode,String wyCaptchaId);

        void login();
    }
}

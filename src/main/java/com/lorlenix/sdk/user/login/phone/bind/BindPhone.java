/*
 * Contract tying together the phone-binding view, presenter and model. The presenter reads the
 * phone number and code from the View, asks the Model to send requests whose raw ResponseBody goes
 * to an RxJava Observer, and drives the View's message, countdown and success callbacks.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;
import androidx.annotation.NonNull;

/**
 * 绑定手机契约类
 */
public interface BindPhone {

    interface View extends BaseView<Presenter> {

        void showMsg(String msg);

        void showCountDown();

        void bindSuccess();

        String getPhoneNum();

        String getVerificationCodeText();
    }

    interface Presenter extends BasePresenter {

        void bindPhone(@NonNull String uid);

        void getVerificationCode();
    }

    interface Model {
        void bindPhone(String uid, String phoneNum, String lastCode, Observer<ResponseBody> responseObserver);

        void getVerificationCoe(String phone, Observer<ResponseBody> responseObserver);
    }

}

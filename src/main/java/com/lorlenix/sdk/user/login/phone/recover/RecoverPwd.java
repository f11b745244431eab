/*
 * Defines the contract for the password-recovery screen. The Model sends the SMS-code and reset
 * requests and reports through an RxJava Observer, the View exposes the input fields and screen
 * changes, and the Presenter ties the two together. The view receives its presenter through the
 * setPresenter it inherits from BaseView.
 */
package com.lorlenix.sdk.user.login.phone.recover;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;

public interface RecoverPwd {

    interface Model {
        void getVerificationCode(String phoneNum, Observer<ResponseBody> observer);

        /**
         * The token, new password and SMS code are sent together as one reset request, and the
         * result arrives through the observer.
         */
        void recoverPwd(String token, String newPwd, String code, Observer<ResponseBody> observer);
    }

    interface View extends BaseView<Presenter> {
        /**
         * 页面切换
         *
         * @param accountId       玩域账号
         * @param accountPassword 玩域密码
         */
        void showCompleteVIew(String accountId, String accountPassword);

        /**
         * 显示倒计时
         */
        void showCountDown();

        /**
         * 显示Toast
         *
         * @param msg 消息内容
         */
        void showMsg(String msg);

        /**
         * 显示元素
         */
        void showSecond();

        /**
         * 获取input中的手机号
         *
         * @return 手机号
         */
        String getPhoneNum();

        /**
         * Returns the SMS code the user typed; the fragment trims surrounding spaces first.
         */
        String getVerificationCodeText();

        /**
         * 获取新密码
         *
         * @return 新密码
         */
        String getNewPwd();
    }

    interface Presenter extends BasePresenter {
        void getVerificationCode();

        /**
         * Triggered by the fragment's finish button once the user has filled in the form.
         */
        void getPhoneNumAndVerificationCode();

        void recoverPwd();
    }
}

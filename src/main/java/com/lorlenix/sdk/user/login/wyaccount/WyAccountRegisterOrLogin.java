/*
 * Defines the contract between the account login/register screen, its presenter and its data
 * layer. The View supplies the entered account and password and reacts to outcomes. The Presenter
 * validates the input first and then submits it in login or register mode. The Model sends network
 * requests whose responses arrive on an RxJava Observer, and it stores account records locally.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;
import androidx.annotation.NonNull;

/**
 * 账号的注册, 登录接口
 */
public interface WyAccountRegisterOrLogin {

    /**
     * Screen side: reports the entered credentials and handles results by ending the flow,
     * toasting a message or opening a follow-up screen with the user's info.
     */
    interface View extends BaseView<Presenter> {

        void finishActivity(boolean result, UserInfo userInfo, String msg);

        String getPwd();

        /**
         * 获取账号
         */
        String getWkAccount();

        void showDialog();

        void dismissDialog();

        /**
         * 提示信息
         */
        void showMsg(String msg);

        /**
         * 第一次登录，显示绑定手机等的 fragment
         */
        void showAskBindPhoneFragment(UserInfo userInfo);

        void showRealNameFragment(UserInfo userInfo);
    }

    interface Presenter extends BasePresenter {

        /**
         * 判读参数是否正确
         */
        void check();

        /**
         * 登录或者注册
         */
        void registerOrLogin(boolean isLoginView);
    }

    interface Model {

        /**
         * 登录账号接口
         */
        void login(String wkAccount, String pwd, Observer<ResponseBody> observer);

        /**
         * 注册账号
         */
        void register(String phone, String pwd, Observer<ResponseBody> observer);

        /**
         * 插入玩家数据到玩家表
         */
        void insertAccoutToDb(@NonNull String phone, @NonNull String wkAccount, @NonNull String userId,
                              @NonNull String token, @NonNull String sessionKey, @NonNull String pwd);
    }
}

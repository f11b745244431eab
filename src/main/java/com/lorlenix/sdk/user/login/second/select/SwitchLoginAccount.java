/*
 * Declares the contract for switching to a saved account: the model reads, deletes and saves
 * stored accounts and sends the login request, the presenter joins model to view, and the view
 * shows the account popup and the screens that follow a login.
 */
package com.lorlenix.sdk.user.login.second.select;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;

import java.util.List;

/**
 * @describe 接口
 */

public interface SwitchLoginAccount {
    interface View extends BaseView<Presenter> {
        void initPopupViewAndShow(List<UserInfo> list);
        void showPhoneLoginFragment(String account);
        void showWkAccountLoginFragment(String account);
        void dismissDialog();
        void showRealNameFragment(UserInfo userInfo);
        void showAskBindPhoneFragment(UserInfo userInfo);
        /**
         * Closes the login screen, passing whether login succeeded, the account used and a
         * message.
         */
        void finishActivity(boolean isLoginSuccess, UserInfo finalLoginAccountInfo, String str);

        void showMsg(String str);
    }

    interface Presenter extends BasePresenter{
        void getLoginAccountListShowPopupView();
        void checkTokenOrLogin(UserInfo loginAccountInfo);
        void deleteAccount(String uid);
    }

    interface Model{
        List<UserInfo> getLoginAccountList();
        void deleteAccount(String uid);
        void login(String account, String pwd, String loginType, Observer<ResponseBody> observer);
        void updateAccountToDb(UserInfo userInfo);
    }
}

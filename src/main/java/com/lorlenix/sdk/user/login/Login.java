/*
 * Declares the three roles of the login screen's model-view-presenter split, nested in one
 * container interface. The presenter sits between a Model, which handles network login and the
 * saved accounts, and a View, which only switches screens and shows feedback. The View gets its
 * presenter through setPresenter from BaseView, so screens never call the Model directly.
 */
package com.lorlenix.sdk.user.login;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;

/**
 * 登录相关 的MVP接口
 */
public interface Login {

    /**
     * The login call reports its result asynchronously through the given Observer rather than a
     * return value. The other three methods answer at once from the account database.
     */
    interface Model {
        //默认登录 用户的密码
        void login(String account, String pwd, String loginType, Observer<ResponseBody> o);

        //获取最后一次登录的账号
        UserInfo getLastLoginAccount();

        //更新已登录的账号到数据库
        void updateAccountToDb(UserInfo userInfo);

        //是否第一次登录 返回true
        boolean isFirstLogin();
    }

    /**
     * Actions that decide which screen comes next; start, inherited from BasePresenter, is the
     * entry point the host calls first.
     */
    interface Presenter extends BasePresenter {
        //切换登录
        void switchLoginAccount();

        //登录最后一次登录的账号
        void loginLastAccount();

        //弹出提示绑定手机号 界面
        void askBindMobile();

        //绑定手机号
        void bindMobile();

        //修改密码
        void changePwd();

        //实名认证
        void realName();
    }

    /**
     * Navigation callbacks that the presenter drives. finishActivity's isLogin flag, user and
     * message carry the login result to the host.
     */
    interface View extends BaseView<Presenter> {
        //显示切换登录界面
        void showSwitchLoginAccountFragment(UserInfo userInfo);

        //显示账号登录界面
        void showWkAccountLoginFragment(UserInfo userInfo);

        //显示手机号快捷登录界面
        void showPhoneLoginFragment(UserInfo userInfo);

        //第一次登录 显示选择登录第一次的Fragment
        void showFirstLoginFragment();

        //显示修改密码的界面
        void showChangePwdFragment();

        //显示绑定手机号界面
        void showBindMobileFragment();

        //显示绑定手机号提示界面
        void showAskBindPhoneFragment(UserInfo userInfo);

        //显示实名认证的界面
        void showRealNameFragment(UserInfo userInfo);

        //显示Dialog
        void showDialog();

        //让Dialog消失
        void dismissDialog();

        //关闭登录界面
        void finishActivity(boolean isLogin, UserInfo userInfo, String msg);

        //显示 信息提示
        void showMsg(String msg);
    }
}

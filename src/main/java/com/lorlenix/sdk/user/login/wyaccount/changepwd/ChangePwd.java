/*
 * Defines how the change-password screen, its presenter and its network model connect: the view
 * supplies both passwords and shows results, the presenter runs the change, and the model sends
 * it.
 */
package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;

public interface ChangePwd {
    interface View extends BaseView<Presenter> {

        String getOldPwd();

        String getNewPwd();

        void finishActivity(boolean isBackForm);

        void showMsg(String msg);
    }

    interface Presenter extends BasePresenter {

        void changePwd();
    }

    interface Model {

        void changePwd(String oldPwd, String newPwd, Observer<ResponseBody> observer);
    }
}

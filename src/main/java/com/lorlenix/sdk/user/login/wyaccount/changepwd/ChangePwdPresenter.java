/*
 * Validates and submits a password change. It reads both passwords from the view and rejects
 * either one shorter than the wy_pwd_min_length integer resource. It then hashes both with
 * EncryptUtils.sencryptMD5ToString and passes them to the model. onNext reads the response: an
 * "ok" status stores the new hash for the current user and ends the session through the view.
 */
package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.data.UserDbUtils;
import com.lorlenix.sdk.net.result.ResultChangePwd.ResultChangePwdBody;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

public class ChangePwdPresenter implements ChangePwd.Presenter {

    private ChangePwd.Model mModel;
    private ChangePwd.View mView;

    public ChangePwdPresenter(ChangePwd.View view, ChangePwd.Model model) {
        mView = view;
        mModel = model;

        // Registers with the view here, so the fragment's submit tap passes its presenter check
        // only after this constructor has run.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void changePwd() {

        String oldPwdStr = mView.getOldPwd();
        String newPwdStr = mView.getNewPwd();
        // Both must reach the minimum. With a minimum of 6, an old password of 5 characters is
        // rejected even if the new one is long enough, and no request is sent.
        if (newPwdStr.length() < Utils.getInt(Utils.getIdentifier("wy_pwd_min_length", "integer")) || oldPwdStr.length() < Utils.getInt(Utils.getIdentifier("wy_pwd_min_length", "integer"))) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_pwd_length", "string")));

            return;
        }

        final String oldPwd = EncryptUtils.sencryptMD5ToString(oldPwdStr);
        final String newPwd = EncryptUtils.sencryptMD5ToString(newPwdStr);
        mModel.changePwd(oldPwd, newPwd, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // The parent receives the body before getBody reads it as ResultChangePwdBody.
                super.onNext(responseBody);

                try {
                    ResultChangePwdBody resultChangePwdBody = getBody(ResultChangePwdBody.class);
                    if (null != resultChangePwdBody) {

                        // A null status throws here; the catch below turns that into the failure
                        // message.
                        if (resultChangePwdBody.getStatus().equals("ok")) {
                            // Stores the hashed new password, not the typed one, under
                            // ParamsConfig.sCurrentUid. It then closes the view with logout before
                            // notifying any registered switch-account listener.
                            UserDbUtils.updateAccountPwd(ParamsConfig.sCurrentUid, newPwd);

                            mView.finishActivity(true);

                            if (null != WySDK.sSwitchAccountListener) {
                                WySDK.sSwitchAccountListener.onLogout();
                            }
                        } else {
                            L.e(resultChangePwdBody.getErrmsg());
                            mView.showMsg(resultChangePwdBody.getErrmsg());
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:resultChangePwdBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    String errMsg = Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:" + e;
                    mView.showMsg(errMsg);
                    L.e("Exception:" + e);
                }
            }
        });
    }
}

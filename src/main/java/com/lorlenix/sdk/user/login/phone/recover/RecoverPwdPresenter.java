/*
 * Drives the phone-number password recovery screen, sitting between a RecoverPwd.View and a
 * RecoverPwd.Model. The constructor registers the presenter with the view. getVerificationCode
 * checks the typed number and asks the model to send an SMS code. getPhoneNumAndVerificationCode
 * checks the number and the code, keeps both in fields and then calls recoverPwd. recoverPwd
 * checks the new password's length and sends its MD5 string with the stored number and code; on an
 * "ok" reply that carries a user name, it passes that name and the plain password to the view.
 * Every outcome reaches the user through view.showMsg.
 */
package com.lorlenix.sdk.user.login.phone.recover;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultResetPwd.ResultResetPwdBody;
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

public class RecoverPwdPresenter implements RecoverPwd.Presenter {

    /**
     * Set once in the constructor; all UI reads, messages and screen changes go through these two
     * references.
     */
    private RecoverPwd.View mView;
    private RecoverPwd.Model mModel;

    /**
     * Filled by getPhoneNumAndVerificationCode and read later by recoverPwd; both stay null until
     * that method has run.
     */
    private String mPhoneNum;
    private String mVerificationCodeNum;

    public RecoverPwdPresenter(RecoverPwd.View view, RecoverPwd.Model model) {
        this.mView = view;
        this.mModel = model;
        // Links the view back to this presenter, so the two refer to each other from construction
        // on.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * 重置密码成功
     */
    private void resetPwdSuccess(String name, String pwd) {
        mView.showCompleteVIew(name, pwd);
    }

    @Override
    public void getPhoneNumAndVerificationCode() {
        // The field is assigned before the check, so a rejected number still replaces the stored
        // one; the code field changes only once the number passes.
        mPhoneNum = mView.getPhoneNum();
        if (!Utils.isMobile(mPhoneNum)) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        } else {
            mVerificationCodeNum = mView.getVerificationCodeText();
            if (TextUtils.isEmpty(mVerificationCodeNum)) {
                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_verification_code", "string")));
                return;
            }
        }
        // Reached only when both checks pass; the password check happens inside recoverPwd.
        recoverPwd();
    }

    @Override
    public void getVerificationCode() {
        // Read into a local rather than the field, so asking for a code leaves the number used for
        // the reset unchanged.
        String phoneNumber = mView.getPhoneNum();
        if (!Utils.isMobile(phoneNumber)) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }
        mModel.getVerificationCode(phoneNumber, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // The reply is read as ResultSmsCodeBody; a null result goes to the else
                    // branch, and a null status makes equals throw, which the catch turns into the
                    // send-error message.
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            // On "ok" the view's countdown starts before the sent message is
                            // shown.
                            mView.showCountDown();
                            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send", "string")));
                        } else {
                            L.e(resultSmsCodeBody.getErrmsg());
                            // The server's own error text is logged and shown unchanged.
                            mView.showMsg(resultSmsCodeBody.getErrmsg());
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:resultSmsCodeBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Only the base class handling runs, and no message is shown from here.
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void recoverPwd() {
        String pwd = mView.getNewPwd();
        // The minimum is an integer resource looked up by name; with a minimum of 6, a 5-character
        // password stops here and no request is sent.
        if (pwd.length() < Utils.getInt(Utils.getIdentifier("wy_pwd_min_length", "integer"))) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_pwd_length", "string")));
            return;
        }
        // Only the MD5 string goes to the model; the anonymous observer captures the plain pwd for
        // the completion view.
        String md5pwd = EncryptUtils.sencryptMD5ToString(pwd);
        // Uses the number and code stored by getPhoneNumAndVerificationCode, so that method must
        // have run first.
        mModel.recoverPwd(mPhoneNum, mVerificationCodeNum, md5pwd, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultResetPwdBody resultResetPwdBody = getBody(ResultResetPwdBody.class);
                    if (resultResetPwdBody != null) {
                        if (resultResetPwdBody.getStatus().equals("ok")) {
                            // Success needs status "ok" and a non-null user name; an "ok" reply
                            // with no user is still reported as a failure.
                            if (resultResetPwdBody.getUser() != null && resultResetPwdBody.getUser().getName() != null) {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_success", "string")));
                                String userName = resultResetPwdBody.getUser().getName();
                                // The name comes from the reply, and the password is the one the
                                // user typed, not its hash.
                                resetPwdSuccess(userName, pwd);
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg: resultResetPwdBody.getUser() is null");
                            }
                        } else {
                            L.e(resultResetPwdBody.getErrmsg());
                            mView.showMsg(resultResetPwdBody.getErrmsg());
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:resultResetPwdBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
}

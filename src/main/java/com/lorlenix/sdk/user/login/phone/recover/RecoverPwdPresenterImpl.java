/*
 * Runs password recovery by phone number as a RecoverPwd.Presenter, linking a RecoverPwd.View with
 * a RecoverPwd.Model. A code request reads and checks the number, then calls the model; the view's
 * countdown starts when the reply is "ok". Submitting stores the checked number and code in fields
 * and calls recoverPwd. recoverPwd enforces a minimum password length, sends an MD5 string of the
 * password and, once an "ok" reply names the user, opens the completion view with that name and
 * the plain password. Failures at each step are shown through view.showMsg.
 */
package com.lorlenix.sdk.user.login.phone.recover;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultResetPwd.ResultResetPwdBody;
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

public class RecoverPwdPresenterImpl implements RecoverPwd.Presenter{


    /**
     * Given once in the constructor; the presenter reads input and shows results only through
     * these.
     */
    private RecoverPwd.View view;
    private RecoverPwd.Model model;

    /**
     * Set by getPhoneNumAndVerificationCode and used by recoverPwd; null until that method has
     * run.
     */
    private String phoneNum;
    private String verificationCode;

    public RecoverPwdPresenterImpl(RecoverPwd.View view,RecoverPwd.Model model) {
        this.view = view;
        this.model = model;
        // Gives the view this presenter, so both keep a reference to each other.
        view.setPresenter(this);
    }

    private void resetPwdSuccess(String name, String pwd){
        view.showCompleteVIew(name, pwd);
    }

    @Override
    public void getVerificationCode() {
        // Kept local, so a code request never alters the stored phoneNum.
        String phoneNumber = view.getPhoneNum();
        if (!Utils.isMobile(phoneNumber)) {
            view.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }
        // The model sends the request, and the observer below handles the reply.
        model.getVerificationCode(phoneNumber, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // A null body goes to the else branch; a null status throws on equals and is
                    // caught below as a send error.
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            view.showCountDown();
                            view.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send", "string")));
                        } else {
                            // Non-"ok" replies log and show the server's error text as is.
                            L.e(resultSmsCodeBody.getErrmsg());
                            view.showMsg(resultSmsCodeBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:resultSmsCodeBody is null");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    view.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:"+e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Error handling stays in the base class; no message is shown here.
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void getPhoneNumAndVerificationCode() {
        // Stored before validation, so an invalid number still replaces phoneNum; verificationCode
        // changes only after the number passes.
        phoneNum = view.getPhoneNum();
        if(!Utils.isMobile(phoneNum)){
            view.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }else {
            verificationCode = view.getVerificationCodeText();
            // Empty or null code text stops here with a prompt.
            if(TextUtils.isEmpty(verificationCode)){
                view.showMsg(Utils.getString(Utils.getIdentifier("wy_input_verification_code", "string")));
                return;
            }
        }
        // Runs only after both checks pass.
        recoverPwd();
    }

    public void recoverPwd() {
        String pwd = view.getNewPwd();
        // The minimum is a named integer resource; with a minimum of 8, a 7-character password
        // shows the length message and sends nothing.
        if(pwd.length() < Utils.getInt(Utils.getIdentifier("wy_pwd_min_length", "integer"))){
            view.showMsg(Utils.getString(Utils.getIdentifier("wy_pwd_length", "string")));
            return;
        }
        // The model receives the MD5 string; the plain pwd stays captured for the success screen.
        String md5pwd = EncryptUtils.sencryptMD5ToString(pwd);
        // Depends on phoneNum and verificationCode, set by getPhoneNumAndVerificationCode.
        model.recoverPwd(phoneNum, verificationCode, md5pwd, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultResetPwdBody resultResetPwdBody = getBody(ResultResetPwdBody.class);
                    if (resultResetPwdBody != null) {
                        // Each failure returns early, so the success lines below run only for
                        // status "ok" with a named user.
                        if (!resultResetPwdBody.getStatus().equals("ok")) {
                            L.e(resultResetPwdBody.getErrmsg());
                            view.showMsg(resultResetPwdBody.getErrmsg());
                            return;
                        }
                        // A missing user or user name counts as a failure even after an "ok"
                        // status.
                        if (resultResetPwdBody.getUser() == null || resultResetPwdBody.getUser().getName() == null) {
                            view.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string"))+",msg: resultResetPwdBody.getUser() is null");
                            return;
                        }
                        view.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_success", "string")));
                        String userName = resultResetPwdBody.getUser().getName();
                        // Opens the completion view with the server's user name and the typed
                        // password.
                        resetPwdSuccess(userName, pwd);
                    } else {
                        view.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string")) + ",msg:resultResetPwdBody is null");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    view.showMsg(Utils.getString(Utils.getIdentifier("wy_recover_pwd_fail", "string"))+",msg:"+e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void start() {

    }
}

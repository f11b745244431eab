/*
 * Drives the bind-phone screen. It reads the phone number and SMS code from the view, checks them
 * locally, and hands them to the model, which reports back through a WyObserver. Both actions
 * follow the same path: validate input, call the model, then in onNext parse the response into a
 * result body. On success the view is told so; otherwise the server's error message is shown.
 * Input failures stop before any model call, and every outcome reaches the user through
 * view.showMsg.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultBindPhone.ResultBindPhoneBody;
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

public class BindPhonePresenter implements BindPhone.Presenter {

    private BindPhone.View mView;
    private BindPhone.Model mModel;

    /**
     * Registering with the view here means the view has its presenter as soon as construction
     * finishes, so callers only need to create this object.
     */
    public BindPhonePresenter(BindPhone.View view, BindPhone.Model model) {
        mView = view;
        mModel = model;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void bindPhone(@NonNull String token) {
        String phoneNum = mView.getPhoneNum();
        // The phone check comes first, so an invalid number never reaches the code check or the
        // network; the message text is looked up by resource name at run time.
        if (!Utils.isMobile(phoneNum)) {
            int phoneIdentifier = Utils.getIdentifier("wy_input_correct_phone_number", "string");
            mView.showMsg(Utils.getString(phoneIdentifier));
            return;
        }
        String verificationCode = mView.getVerificationCodeText();
        if (TextUtils.isEmpty(verificationCode)) {
            int emptyCodeId = Utils.getIdentifier("wy_input_verification_code", "string");
            mView.showMsg(Utils.getString(emptyCodeId));
            return;
        }

        // The token is passed through unchanged from the caller, while the phone and code are the
        // values already validated above.
        mModel.bindPhone(token, phoneNum, verificationCode, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // getBody takes no body argument, and super.onNext is the only place this response
                // reaches the WyObserver base, so that call must run before it.
                super.onNext(responseBody);
                try {
                    ResultBindPhoneBody resultBindPhoneBody = getBody(ResultBindPhoneBody.class);
                    if (resultBindPhoneBody != null) {
                        // Only a status exactly equal to "ok" counts as success, and any other
                        // status shows the server's errmsg. A null status throws here and lands in
                        // the catch below, which shows the bind-fail text plus the exception.
                        if (resultBindPhoneBody.getStatus().equals("ok")) {
                            int resultId = Utils.getIdentifier("wy_bind_phone_success", "string");
                            mView.showMsg(Utils.getString(resultId));
                            mView.bindSuccess();
                        } else {
                            L.e(resultBindPhoneBody.getErrmsg());
                            mView.showMsg(resultBindPhoneBody.getErrmsg());
                        }
                    } else {
                        // A null parsed body gets the generic fail text with a fixed suffix, for
                        // example "<fail text>msg:resultBindPhoneBody is null".
                        int resultId = Utils.getIdentifier("wy_bind_phone_fail", "string");
                        mView.showMsg(Utils.getString(resultId) + "msg:resultBindPhoneBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int resultId = Utils.getIdentifier("wy_bind_phone_fail", "string");
                    mView.showMsg(Utils.getString(resultId) + "msg:" + e);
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

    @Override
    public void getVerificationCode() {
        // Only the phone number is needed to request a code; the code field is not read here.
        String phoneNum = mView.getPhoneNum();
        if (!Utils.isMobile(phoneNum)) {
            int resId = Utils.getIdentifier("wy_input_correct_phone_number", "string");
            mView.showMsg(Utils.getString(resId));
            return;
        }
        mModel.getVerificationCoe(phoneNum, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        // The countdown starts only on an "ok" status, so a failed request leaves
                        // the send button usable for a retry.
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            mView.showCountDown();
                            int sendSmsID = Utils.getIdentifier("wy_sms_code_send", "string");
                            mView.showMsg(Utils.getString(sendSmsID));
                        } else {
                            L.e(resultSmsCodeBody.getErrmsg());
                            mView.showMsg(resultSmsCodeBody.getErrmsg());
                        }
                    } else {
                        // Unlike in bindPhone, these messages put a comma before msg:, for example
                        // "<send error text>,msg:resultSmsCodeBody is null".
                        int sendSmsID = Utils.getIdentifier("wy_sms_code_send_error", "string");
                        mView.showMsg(Utils.getString(sendSmsID) + ",msg:resultSmsCodeBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int sendSmsID = Utils.getIdentifier("wy_sms_code_send_error", "string");
                    mView.showMsg(Utils.getString(sendSmsID) + ",msg:" + e);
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

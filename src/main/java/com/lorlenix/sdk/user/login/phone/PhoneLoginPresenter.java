/*
 * Drives phone-number login for one view and model pair. It checks the number the view holds, asks
 * the model either to send an SMS code or to log in, and turns each server reply into view calls.
 * Both requests are handled in anonymous WyObserver subclasses whose onNext parses the body and
 * branches on its status field. A successful login first reports a newly created account. It then
 * stores the account through the model, builds a UserInfo and hands it to Api, whose callback
 * picks the next screen. The view and model given to the constructor are the only state, and they
 * are never replaced.
 */
package com.lorlenix.sdk.user.login.phone;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

/**
 * 手机验证码登录
 */
public class PhoneLoginPresenter implements PhoneLogin.Presenter
{
    private PhoneLogin.Model mModel;

    private PhoneLogin.View mView;

    /**
     * Registers itself with the view straight away, so the view can call back into this presenter
     * as soon as construction returns.
     */
    public PhoneLoginPresenter(PhoneLogin.View view, PhoneLogin.Model model)
    {
        mModel = model;
        mView = view;
        view.setPresenter(this);
    }

    /**
     * Nothing is prepared here; every action starts when the view calls getVerificationCode or
     * login.
     */
    @Override
    public void start()
    {

    }

    /**
     * captcha and captchaCode go to the model unchanged. Only the phone number is checked, and an
     * invalid one stops the request before any network call.
     */
    @Override
    public void getVerificationCode(String captcha, String captchaCode)
    {
        String phoneNum = mView.getPhoneNum();
        if (!Utils.isMobile(phoneNum))
        {
            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }
        mModel.getVerificationCode(phoneNum, captcha, captchaCode, new WyObserver<ResponseBody>("")
        {
            @Override
            public void onSubscribe(@NonNull Disposable d)
            {

            }

            @Override
            public void onNext(@NonNull ResponseBody value)
            {
                super.onNext(value);
                try
                {
                    // getBody is read only after super.onNext(value) has run, so the base observer
                    // sees the response first. A null body falls to the last else branch. Any
                    // exception, including a null status in the equals check below, ends in the
                    // catch, which shows the send-error text with the exception appended.
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null)
                    {
                        // Status "ok" means the code was sent, so the countdown starts before the
                        // confirmation message is shown.
                        if (resultSmsCodeBody.getStatus().equals("ok"))
                        {
                            mView.showCountDown();//展示倒计时
                            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send", "string")));
                        }
                        else if (resultSmsCodeBody.getErrcode() != null && resultSmsCodeBody.getErrcode().equals("10001"))
                        {
                            // Only errcode "10001" refreshes the image captcha, so the user gets a
                            // new image before retrying. Any other errcode, or a null one, takes
                            // the last branch and is logged as well as shown.
                            mView.refreshCaptchaImage();//刷新图片验证码
                            mView.showMsg(resultSmsCodeBody.getErrmsg());
                        }
                        else
                        {
                            L.e(resultSmsCodeBody.getErrmsg());
                            mView.showMsg(resultSmsCodeBody.getErrmsg());
                        }
                    }
                    else
                    {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + "resultSmsCodeBody is null");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
            }

            @Override
            public void onComplete()
            {
                super.onComplete();
            }
        });
    }

    /**
     * Unlike getVerificationCode, this also rejects an empty number up front and reports it with
     * showToast, while a missing code is reported with showMsg. The code's content is not checked
     * beyond being non-empty.
     */
    @Override
    public void login()
    {
        String phoneNum = mView.getPhoneNum();
        if (TextUtils.isEmpty(phoneNum) || !Utils.isMobile(phoneNum))
        {
            mView.showToast(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }
        String verificationCode = mView.getVerificationCodeText();
        if (TextUtils.isEmpty(verificationCode))
        {
            mView.showMsg(Utils.getString(Utils.getIdentifier("wy_input_verification_code", "string")));
            return;
        }
        mModel.login(phoneNum, verificationCode, new WyObserver<ResponseBody>("")
        {
            @Override
            public void onSubscribe(@NonNull Disposable d)
            {

            }

            @Override
            public void onNext(@NonNull ResponseBody value)
            {
                super.onNext(value);
                try
                {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null)
                    {
                        // A non-ok status shows the server's errmsg. An ok status with a null user
                        // is treated as a failure, so it never reaches mobileLoginSuccess, which
                        // reads the user's fields.
                        if (resultLoginBody.getStatus().equals("ok"))
                        {
                            if (resultLoginBody.getUser() != null)
                            {
                                //首次登录上报
                                if (resultLoginBody.getUser().getCreated() != null)//第一次登陆
                                {
                                    // New-account handling runs only when created is "1". If
                                    // report is also "1", fusionRegister is called with the
                                    // "mobile" type. The register listener fires whenever it is
                                    // set, whatever report is. For example, created "1" and report
                                    // "0" skip fusionRegister but still call onRegister with the
                                    // id and token.
                                    if (resultLoginBody.getUser().getCreated().equals("1"))
                                    {
                                        if (resultLoginBody.getUser().getReport() != null)
                                        {
                                            if (resultLoginBody.getUser().getReport().equals("1"))
                                                FusionUtil.getInstance().fusionRegister("mobile", resultLoginBody.getUser().getId());
                                        }
                                        if (WySDK.sRegisterAccountListener != null)
                                        {
                                            WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                            WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                        }
                                    }
                                }

                                // Runs for new and returning users alike, after any first-login
                                // reporting above.
                                mobileLoginSuccess(resultLoginBody, phoneNum);
                            }
                            else
                            {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + "resultLoginBody.getUser() is null");
                            }
                        }
                        else
                        {
                            L.e(resultLoginBody.getErrmsg());
                            mView.showMsg(resultLoginBody.getErrmsg());
                        }
                    }
                    else
                    {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + "resultLoginBody is null");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e)
            {
                super.onError(e);
            }

            @Override
            public void onComplete()
            {
                super.onComplete();
            }
        });

    }

    /**
     * 登录成功后交由 Api 处理登录动作，并根据结果跳转界面
     */
    private void loginSuccess(final UserInfo userInfo, ResultLoginBody resultLoginBody)
    {
        // Api decides, from userInfo and the raw login body, which callback to invoke.
        // showRealName and showAskBindAccount open the matching fragment with the info Api passes
        // and ignore bindState. finishLogin closes the activity with the userInfo built here,
        // which is captured because it is final.
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack()
        {
            @Override
            public void showRealName(UserInfo info, String bindState)
            {
                mView.showRealNameFragment(info);
            }

            @Override
            public void finishLogin()
            {
                mView.finishActivity(true, userInfo, "");
            }

            @Override
            public void showAskBindAccount(UserInfo info, String bindState)
            {
                mView.showAskBindPhoneFragment(info);
            }
        });
    }


    /**
     * 手机登录成功的数据处理，本地数据库保存并继续登录流程
     */
    private void mobileLoginSuccess(ResultLoginBody resultLoginBody, String phone)
    {
        // The local database gets the MD5 string of the server password, while the UserInfo below
        // keeps the password exactly as returned. Both records carry the same phone-verification
        // login-type string, and the entered phone is stored alongside.
        mModel.insertAccoutToDb(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                EncryptUtils.sencryptMD5ToString(resultLoginBody.getUser().getPassword()),
                resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")), phone);
        // System.currentTimeMillis() is taken at the moment of this successful login and passed as
        // the last argument.
        UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")), "", System.currentTimeMillis());
        // insertAccoutToDb is called before the hand-off to Api, which then chooses the next
        // screen.
        loginSuccess(userInfo, resultLoginBody);
    }

}

/*
 * Handles phone-number login the same way as the other presenter for this contract: it validates
 * the number, asks the model for an SMS code or a login, and maps the server reply to view
 * actions. The difference is in how replies reach the user. Each onNext branch only sets a local
 * message, and that message is shown once at the end. The successful login path returns early
 * instead, so it shows no message and goes straight to storing the account and handing off to Api.
 * The view and model from the constructor are the only shared state.
 */
package com.lorlenix.sdk.user.login.phone;

import android.text.TextUtils;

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
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.L;

/**
 * 手机验证码登录
 */
public class PhoneLoginPresenterAlt implements PhoneLogin.Presenter
{
    private PhoneLogin.Model model;

    private PhoneLogin.View view;

    /**
     * Registers itself with the view at once, so the view can call into this presenter as soon as
     * construction returns.
     */
    public PhoneLoginPresenterAlt(PhoneLogin.View view, PhoneLogin.Model model)
    {
        this.model = model;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Nothing to prepare; work starts only when the view calls getVerificationCode or login.
     */
    @Override
    public void start()
    {

    }

    /**
     * Only the phone number is checked before the request; captcha and captchaCode are forwarded
     * to the model as given.
     */
    @Override
    public void getVerificationCode(String captcha, String captchaCode)
    {
        String phoneNum = view.getPhoneNum();
        if (!Utils.isMobile(phoneNum))
        {
            view.showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }
        model.getVerificationCode(phoneNum, captcha, captchaCode, new WyObserver<ResponseBody>("")
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(ResponseBody value)
            {
                super.onNext(value);
                try
                {
                    // The body is read after super.onNext(value) has run. A null body, or an
                    // exception such as a null status in the equals check, still leads to an error
                    // message: the first through the else branch, the second through the catch.
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    // Every branch below assigns this message, and it is shown once after the if
                    // chain instead of inside each branch.
                    String message = null;
                    if (resultSmsCodeBody != null)
                    {
                        // On "ok" the countdown starts before the confirmation text is shown,
                        // because the message is displayed only after the branches finish.
                        if (resultSmsCodeBody.getStatus().equals("ok"))
                        {
                            view.showCountDown();//展示倒计时
                            message = Utils.getString(Utils.getIdentifier("wy_sms_code_send", "string"));
                        }
                        else if (resultSmsCodeBody.getErrcode() != null && resultSmsCodeBody.getErrcode().equals("10001"))
                        {
                            // Only errcode "10001" gets a fresh image captcha. Other errcodes, or
                            // a null errcode, are logged and their errmsg shown.
                            view.refreshCaptchaImage();//刷新图片验证码
                            message = resultSmsCodeBody.getErrmsg();
                        }
                        else
                        {
                            L.e(resultSmsCodeBody.getErrmsg());
                            message = resultSmsCodeBody.getErrmsg();
                        }
                    }
                    else
                    {
                        message = Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + "resultSmsCodeBody is null";
                    }
                    // Runs for all four outcomes of the reply, so exactly one message is shown per
                    // reply that parses without throwing.
                    view.showMsg(message);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    view.showMsg(Utils.getString(Utils.getIdentifier("wy_sms_code_send_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(Throwable e)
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
     * Rejects an empty or non-mobile number with a toast. A missing verification code is reported
     * with showMsg, and the code is checked only for being non-empty.
     */
    @Override
    public void login()
    {
        String phoneNum = view.getPhoneNum();
        if (TextUtils.isEmpty(phoneNum) || !Utils.isMobile(phoneNum))
        {
            view.showToast(Utils.getString(Utils.getIdentifier("wy_input_correct_phone_number", "string")));
            return;
        }
        String verificationCode = view.getVerificationCodeText();
        if (TextUtils.isEmpty(verificationCode))
        {
            view.showMsg(Utils.getString(Utils.getIdentifier("wy_input_verification_code", "string")));
            return;
        }
        model.login(phoneNum, verificationCode, new WyObserver<ResponseBody>("")
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(ResponseBody value)
            {
                super.onNext(value);
                try
                {
                    // Filled only on failure paths. The success path returns before the single
                    // showMsg call below.
                    String message = null;
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null)
                    {
                        if (resultLoginBody.getStatus().equals("ok"))
                        {
                            if (resultLoginBody.getUser() != null)
                            {
                                //首次登录上报
                                if (resultLoginBody.getUser().getCreated() != null)//第一次登陆
                                {
                                    // Created "1" marks a new account. Report "1" additionally
                                    // triggers fusionRegister with "mobile" and the user id, and
                                    // the register listener is notified whenever one is set. For
                                    // example, created "1" with report null still calls onRegister
                                    // but skips fusionRegister.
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
                                // Runs after any first-login reporting. The return keeps the
                                // shared showMsg below from firing with a null message on success.
                                mobileLoginSuccess(resultLoginBody, phoneNum);
                                return;
                            }
                            else
                            {
                                message = Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + "resultLoginBody.getUser() is null";
                            }
                        }
                        else
                        {
                            L.e(resultLoginBody.getErrmsg());
                            message = resultLoginBody.getErrmsg();
                        }
                    }
                    else
                    {
                        message = Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + "resultLoginBody is null";
                    }
                    // Shows the server errmsg for a non-ok status, or a login-fail text with a
                    // reason when the body or its user is null.
                    view.showMsg(message);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    view.showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(Throwable e)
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
        // Api chooses the callback from userInfo and the login body. The two fragment callbacks
        // ignore bindState and use the info Api passes, while finishLogin closes the activity with
        // the final userInfo captured from this method.
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack()
        {
            @Override
            public void showRealName(UserInfo info, String bindState)
            {
                view.showRealNameFragment(info);
            }

            @Override
            public void finishLogin()
            {
                view.finishActivity(true, userInfo, "");
            }

            @Override
            public void showAskBindAccount(UserInfo info, String bindState)
            {
                view.showAskBindPhoneFragment(info);
            }
        });
    }


    /**
     * 手机登录成功的数据处理，本地数据库保存并继续登录流程
     */
    private void mobileLoginSuccess(ResultLoginBody resultLoginBody, String phone)
    {
        // The stored password is the MD5 string of the server value, while the UserInfo built next
        // keeps the raw value. Both use the phone-verification login-type string, and the database
        // row also records the entered phone.
        model.insertAccoutToDb(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                EncryptUtils.sencryptMD5ToString(resultLoginBody.getUser().getPassword()),
                resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")), phone);
        // The last argument is the current time in milliseconds at the moment of this successful
        // login. loginSuccess is called only after the account has been passed to the model.
        UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")), "", System.currentTimeMillis());
        loginSuccess(userInfo, resultLoginBody);
    }

}

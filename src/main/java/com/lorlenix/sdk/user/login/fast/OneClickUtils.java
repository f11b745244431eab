/*
 * Runs a one-click phone-number login through PhoneNumberAuthHelper, from the auth page to a
 * server session. init registers one shared TokenResultListener, styles the auth dialog and checks
 * the environment; it has to run first, because oneClicklogin does nothing while the helper is
 * null. oneClicklogin asks the helper for a login token and shows a spinner. A token with code
 * 600000 goes to oneClickLogin, which posts it to the server and parses the reply. The account is
 * then saved locally, and Api decides whether to close the login view or open the real-name
 * fragment inside the stored loginFragment. The singleton also keeps the enable flags, copying the
 * one-click flag into WyMiddle.
 */
package com.lorlenix.sdk.user.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.data.UserDbUtils;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

import java.util.HashMap;

public class OneClickUtils {
    /**
     * Created by showLoadingDialog and dismissed by hideLoadingDialog whenever either token
     * callback fires.
     */
    private ProgressDialog mProgressDialog;//加载中dialog

    /**
     * Sent to the server as the next-to-last argument of generateLoginParams in oneClickLogin.
     */
    private String onClickType = "aliyun";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OneClickUtils sInstance;
    /**
     * 一键登录相关
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * The same listener object is given to PhoneNumberAuthHelper.getInstance in both init and
     * oneClicklogin, so every token result reaches the handlers built in init.
     */
    private TokenResultListener mTokenResultListener;

    private int tabY=64;
    private int tabH=40;
    private int logoY=60;
    private int logoH=100;
    private int phoneNumY=40;
    private int phoneNumH=20;
    private int sloganY=20;
    private int sloganH=10;
    private int loginBtnY=20;
    private int loginBtnH=45;
    private int privacyY=20;
    /**
     * Set by oneClicklogin and cleared on a failure or on a 600000 success.
     */
    private boolean isOneClicking=false;
    /**
     * Set true by any token success, whatever its code, and false by any failure; the success
     * handler copies it into WyMiddle.isEnableOneClick.
     */
    public boolean isEnableOneClick = false;
    /**
     * True only between a user-started oneClicklogin and the first failure message that has a msg
     * segment, so each attempt shows at most one failure toast.
     */
    private boolean isClickFastLogin = false;
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from each building one.
     */
    public static OneClickUtils getInstance() {
        if (sInstance == null) {
            synchronized (OneClickUtils.class) {
                if (sInstance == null) {
                    sInstance = new OneClickUtils();
                }
            }
        }
        return sInstance;
    }


    /**
     * Closes the auth page if there is one, then removes the login view and passes it the finish
     * flag, user and message.
     */
    private void finishActivity(boolean finish ,UserInfo userInfo ,String msg){
        if (mPhoneNumberAuthHelper!=null){
            mPhoneNumberAuthHelper.quitLoginPage();
        }
        WyMiddle.removeLoginView(finish,userInfo,msg);
    }
    /**
     * One-shot init result: the first token callback after init, success or failure, reports to it
     * and then nulls it, so later callbacks never reach the caller.
     */
    private CallBackListener<String> oneClickIRsult;
    public void init(CallBackListener<String> callBackListener){
        oneClickIRsult = callBackListener;
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                if (oneClickIRsult != null) {
                    oneClickIRsult.onSuccess("");
                    oneClickIRsult = null;
                }
                // Any success callback, whatever its code, marks one-click as usable before the
                // code is examined.
                isEnableOneClick = true;
                hideLoadingDialog();
                WyMiddle.isEnableOneClick = true;
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    String code=tokenRet.getCode();
                    // Code 600024 triggers a pre-fetch with a 5000 ms timeout; codes other than
                    // 600024 and 600000 only update the flags above.
                    if("600024".equals(code)){

                        accelerateLoginPage(5000);

                    }
                    // The listener is detached before the server exchange, so no further token
                    // results from the helper reach these handlers during the login.
                    if ("600000".equals(code)) {
                        mPhoneNumberAuthHelper.setAuthListener(null);
                        isOneClicking=false;
                        oneClickLogin(tokenRet.getToken());
                    }
                } catch (Exception e) {
                    // If the JSON cannot be parsed, the flags and dialog set above stay as they
                    // are and no login starts.
                    e.printStackTrace();
                }

                // This second one-shot callback is reported only while
                // LoginViewDialogFrame.mIsLogging is true; otherwise it is kept for a later
                // result.
                if (mOneClickIRsult != null && LoginViewDialogFrame.mIsLogging) {
                    mOneClickIRsult.onSuccess("");
                    mOneClickIRsult = null;
                }
            }
    
            @Override
            public void onTokenFailed(String s) {
                if (oneClickIRsult != null) {
                    oneClickIRsult.onFail("");
                    oneClickIRsult = null;
                }
                // Keeps the raw failure string in ParamsConfig.sOneClickErrorMsg.
                ParamsConfig.sOneClickErrorMsg = s;
                isEnableOneClick = false;
                hideLoadingDialog();
    
                if (mOneClickIRsult != null && LoginViewDialogFrame.mIsLogging) {
                    mOneClickIRsult.onFail("");
                    mOneClickIRsult = null;
                }
    
                // Failures whose text contains 取消登录 keep WyMiddle's flag and show no toast. For
                // other failures the text is split at quote-comma, and each segment containing msg
                // is toasted with a hint. For example, {"code":"1","msg":"x"} splits into
                // {"code":"1 and "msg":"x"}, and only the second segment is shown.
                if (!s.contains("取消登录")){
                    WyMiddle.isEnableOneClick=false;
                    String[] split = s.split("\",");
                    for (String msg : split) {
                        if (msg.contains("msg")){
                            if (isClickFastLogin) {
                                ToastUtils.showLong(msg+"，"+ Utils.getString(Utils.getIdentifier("wy_fast_login_fail_hide", "string")));
                                isClickFastLogin = false;
                            }
                        }
                    }
                }
              isOneClicking=false;
                // A failure closes only the auth page; the SDK login view stays open.
                finishActivity();
            }
        };
        /**
         * 初始化SDK
         */
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(Utils.getContext(), mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(ParamsConfig.aOneClickKey);

        // Runs the environment check for the login service type.
        mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);

        // Clears earlier custom XML and view configs first, so running init again registers the
        // title layout only once.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();

        /**
         * 添加授权页面的自定义View
         */
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder()
                        .setLayout(Utils.getIdentifier("wy_include_title", "layout"), new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                // The back arrow in the custom title layout closes the auth page.
                                findViewById(Utils.getIdentifier("wy_back_iv", "id")).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                    }
                                });
                            }
                        })
                        .build());


        // Shows the auth page as a centred 350x240 dialog with the checkbox, logo and nav bar
        // hidden. The agreement link falls back to an empty string when sWyOneClickAgreement is
        // null.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne(Utils.getString(Utils.getIdentifier("wy_user_agreement", "string")), ParamsConfig.sWyOneClickAgreement==null?"":ParamsConfig.sWyOneClickAgreement)
                .setAppPrivacyColor(android.graphics.Color.GRAY,android.graphics.Color.RED)
                .setNavHidden(true)
                .setCheckboxHidden(true)//复选框隐藏
                .setLogoHidden(true)
                .setSloganHidden(false)
                .setSwitchAccHidden(true)
                .setNumberFieldOffsetX(0)
                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumberSize(24)
                .setNumFieldOffsetY(0)
                .setPrivacyOffsetY(130)
                .setPrivacyBefore(Utils.getString(Utils.getIdentifier("wy_fast_login_hit", "string")))
                .setPageBackgroundPath("dialog_page_background")
                .setLogBtnOffsetY(60)
                .setNavText(Utils.getString(Utils.getIdentifier("wy_fast_login_btn_tv", "string")))
                .setNavTextSize(15)
                .setSloganOffsetY(33)
                .setSloganTextSize(12)
                .setLogBtnMarginLeftAndRight(0)
                .setLogBtnWidth(250)
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnHeight(50)
                .setLogBtnBackgroundPath("wy_yj_login_btn_bg")
                .setDialogWidth(350)
                .setDialogHeight(240)
                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolGravity(android.view.Gravity.CENTER_VERTICAL)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)//屏幕设置
                .create());
    }
    /**
     * 预取号
     */
    public void accelerateLoginPage(int timeOut) {
        // Does nothing if init has not yet created the helper; a failed pre-fetch is ignored.
        if (mPhoneNumberAuthHelper != null){
            mPhoneNumberAuthHelper.accelerateLoginPage(timeOut, new PreLoginResultListener() {
                @Override
                public void onTokenSuccess(String accessCode){
                    L.e("预取号成功: "+accessCode);
                }
    
                @Override
                public void onTokenFailed(String vendor, String s) {
    
                }
            });
        }
    
    }

    /**
     * Repeats init's environment check on demand and does nothing before init.
     */
    public void checkAuthEnvEnable(){
        if (mPhoneNumberAuthHelper!=null){
            mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        }
    }
    /**
     * 隐藏loading 弹窗
     */
    public void hideLoadingDialog(){
        if (mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
    }

    /**
     * Routes Api's decision. Both finishLogin and showAskBindAccount close the auth page and
     * remove the login view with finish=true, while showRealName opens the real-name fragment
     * instead.
     */
    public void loginSuccess(final UserInfo userInfo, final ResultLoginBody resultLoginBody) {
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                finishActivity(true,userInfo,"");
            }

            @Override
            public void showAskBindAccount(UserInfo userInfo, String msg) {
                finishActivity(true,userInfo,"");
            }

            @Override
            public void showRealName(UserInfo userInfo, String reason) {
                showRealNameFragment(userInfo);
            }
        });
    }
    /**
     * Shows the message as a short toast and also logs it.
     */
    private void showMsg(String msg) {
        ToastUtils.showShort(msg);
        L.de(msg);
    }
    private void insertAccoutToDb(@NonNull String id, @NonNull String name, @NonNull String password, @NonNull String token, @NonNull String accountType, @NonNull String nickName){
        UserDbUtils.insertOrUpdateAccount(id, name, password, token, accountType, nickName);
    }
    /**存储账号并登录*/
    private void oneClickLoginSuccess(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        // Saves the account with an MD5 of the returned password, account type "6" and an empty
        // nickname, before the login flow continues.
        String abname = resultLoginBody.getUser().getName();
        String userPwa = resultLoginBody.getUser().getPassword();
        String passwordEncryptMD5 = EncryptUtils.sencryptMD5ToString(userPwa);
        insertAccoutToDb(resultLoginBody.getUser().getId(),
                abname,
                passwordEncryptMD5,
                resultLoginBody.getUser().getToken(),"6","");
        loginSuccess(userInfo, resultLoginBody);
    }
    /**
     *  登录接口
     */
    protected void oneClickLogin(@NonNull String mNumberAuthToken) {
        // Only the fast-login type string, the auth token and onClickType are filled in; the other
        // login fields are empty.
        String params = ParamsUtils.getInstance().generateLoginParams("",
                "", "", "",
                Utils.getString(Utils.getIdentifier("wy_login_type_fast", "string")), "", "", "", mNumberAuthToken, onClickType,null);

        WyObserver<ResponseBody> apiObserver = new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }
    
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
    
                showMsg(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
            }
    
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
    
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                // Each failure path below (null body, null user, status other than ok, or an
                // exception) ends in a toast and never reaches loginSuccess.
                ResultLoginBody resultLoginBody;
                try {
                    // Reads the response through the observer's getBody; a null status later
                    // throws and ends in the catch block's failure toast.
                    resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // Runs only when created is "1": fusionRegister is reported when
                                // report is also "1", and sRegisterAccountListener, if set,
                                // receives the id and token.
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                    if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                        FusionUtil.getInstance().fusionRegister("oneclick", resultLoginBody.getUser().getId());
                                    }
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo userInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(userInfo);
                                    }
                                }
                                // The local UserInfo carries the fast-login type string, an empty
                                // nickname and the current time in milliseconds.
                                UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(),
                                        resultLoginBody.getUser().getName(),
                                        resultLoginBody.getUser().getPassword(),
                                        resultLoginBody.getUser().getToken(),
                                        Utils.getString(Utils.getIdentifier("wy_login_type_fast", "string")),
                                        "",
                                        System.currentTimeMillis());
                                oneClickLoginSuccess(userInfo, resultLoginBody);
                            } else {
                                showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            }
                        } else {
                            showMsg(resultLoginBody.getErrmsg());
                        }
                    } else {
                        showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                }
            }
        };
        // Sends the login request with the fast-login type string; the observer above handles the
        // reply.
        RetrofitUtils.getInstance().login(params, Utils.getString(Utils.getIdentifier("wy_login_type_fast", "string")),apiObserver);
    }
    /**
     * Set by oneClicklogin; when it is null, showRealNameFragment closes the login view instead of
     * adding the fragment.
     */
    private Fragment loginFragment;

    /**
     * isOneClicking is set even when init has not run, but the token request happens only once a
     * helper exists. The helper is fetched again with the shared listener, and a token is
     * requested with a 5000 ms timeout.
     */
    public void oneClicklogin(Activity activity,Fragment loginFragment){
        this.loginFragment = loginFragment;
        isOneClicking = true;
        if (mPhoneNumberAuthHelper!=null){
            isClickFastLogin = true;
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(Utils.getContext(), mTokenResultListener);
            mPhoneNumberAuthHelper.getLoginToken(Utils.getContext(), 5000);
            showLoadingDialog(activity, Utils.getString(Utils.getIdentifier("wy_fast_login_loading_hide", "string")));
        }
    }
    /**
     * 加载中弹窗
     */
    public void showLoadingDialog( Context mContext,String msg) {
        // The old dialog reference is dropped and a new back-cancelable spinner is built on the
        // given context.
        if (mProgressDialog != null){
            mProgressDialog = null;
        }
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);//设置进度条是否可以按退回键取消
        mProgressDialog.show();
    }
    /**
     * Passes the user under a key read from string resources and adds the fragment to the
     * wy_base_fragment container of loginFragment's manager.
     */
    public void showRealNameFragment(UserInfo userInfo) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")),userInfo);
        realNameFragment.setArguments(bundle);
        if (loginFragment != null){
            FragmentUtils.addFragmentToActivity(loginFragment.getFragmentManager(), realNameFragment, Utils.getIdentifier("wy_base_fragment", "id"));
        }else {
            WyMiddle.removeLoginView(true,userInfo,"");
        }
    }
    /**
     * This overload, used on token failure, only quits the auth page and leaves the login view
     * open.
     */
    private void finishActivity(){
        if (mPhoneNumberAuthHelper!=null){
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }
    /**
     * Second one-shot result callback, reported by the token handlers only while
     * LoginViewDialogFrame.mIsLogging is true.
     */
    private CallBackListener<String> mOneClickIRsult;
}

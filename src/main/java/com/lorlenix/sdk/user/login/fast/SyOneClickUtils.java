/*
 * Drives a one-key phone-number login through OneKeyLoginManager and the game's login server. init
 * starts the SDK and, when it reports 1022, chains straight into preLogin, which prefetches the
 * number, sets isEnableTOneClick and notifies WyMiddle's one-click listener. syOneClickLogin opens
 * the styled authorization page. The token that page returns goes to oneClickLogin, and the server
 * response flows through oneClickLoginSuccess and loginSuccess, ending in finishActivity or the
 * real-name fragment. The instance keeps the calling fragment and a progress dialog between these
 * asynchronous callbacks, so syOneClickLogin must run before any later step relies on
 * loginFragment.
 */
package com.lorlenix.sdk.user.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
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
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SyOneClickUtils {

    /**
     * Fragment passed to the latest syOneClickLogin call; showRealNameFragment uses its
     * FragmentManager to push the real-name page, and falls back to closing the login view when it
     * is null.
     */
    private Fragment loginFragment;

    private ProgressDialog mProgressDialog;

    private SyOneClickUtils() {
    }


    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first touched, which is the first
     * getInstance call, and JVM class initialization makes that creation happen once even under
     * concurrent calls.
     */
    private static class SingletonHolder {
        private static final SyOneClickUtils INSTANCE = new SyOneClickUtils();
    }

    public static SyOneClickUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Sent with the token in oneClickLogin's login parameters; TOneClickUtils sends "qcloud" in
     * the same slot.
     */
    private String onClickType = "shanyan";


    /**
     * Builds the authorization page look each time syOneClickLogin runs: three drawables are
     * looked up by resource name through Utils.getIdentifier, then passed to a dialog-style
     * ShanYanUIConfig with a hidden logo, a hidden agreement checkbox and a custom login button.
     */
    private ShanYanUIConfig getAuthThemeConfig() {

        // 加载自定义的授权页面UI配置
        // 通过代码，修改控件大小

        Drawable loginBtnDrawable = Utils.getContext().getResources().getDrawable(
                Utils.getIdentifier("wy_yj_login_btn_bg", "drawable"));


        Drawable authBgDrawable = Utils.getContext().getResources().getDrawable(
                Utils.getIdentifier("wy_coupon_un_select_list_bg", "drawable"));


        Drawable backDrawable = Utils.getContext().getResources().getDrawable(
                Utils.getIdentifier("wy_iv_back", "drawable"));

        // The user agreement link falls back to an empty string when
        // ParamsConfig.sWyOneClickAgreement is null, so the builder never receives null there; the
        // privacy line starts with the wy_fast_login_hit string followed by the bracket pieces.
        ShanYanUIConfig authUIConfigDialog_1 =
                new ShanYanUIConfig.Builder()
                        .setDialogTheme(true, 350, 240, 0, 0, false)
                        .setAuthBGImgPath(authBgDrawable)//背景图片
                        .setNavText("")//导航栏文字
                        .setNavReturnImgPath(backDrawable)
                        .setNavReturnBtnWidth(DeviceUtils.dp2px(25))//导航栏返回按钮的宽
                        .setNavReturnBtnHeight(DeviceUtils.dp2px(25))//导航栏返回按钮的高
                        .setNavReturnBtnOffsetX(20)//导航栏返回按钮X轴偏移量 // 距离导航栏左边的距离
                        .setNavReturnBtnOffsetRightX(300)//dp
                        .setLogoHidden(true)//隐藏logo

                        .setNumFieldOffsetY(0)
                        .setNumberBold(true)
                        .setNumberSize(25)
                        .setSloganOffsetY(40)
                        .setSloganTextSize(13)

                        .setLogBtnOffsetY(70)
                        .setLogBtnWidth(250)
                        .setLogBtnHeight(50)
                        .setLogBtnText("一键登录")
                        .setLogBtnTextSize(18)
                        .setLogBtnImgPath(loginBtnDrawable)


                        .setCheckBoxHidden(true)
                        .setCheckBoxWH(15, 15)
                        .setPrivacyOffsetX(20)
                        .setcheckBoxOffsetXY(0, 0)
                        .setPrivacyOffsetBottomY(20)
                        .setPrivacyOffsetGravityLeft(true)
                        .setPrivacyTextSize(12)
                        .setOperatorPrivacyAtLast(true)
                        .setPrivacySmhHidden(true)//是否隐藏服务条款前缀文字
                        .setAppPrivacyColor(Color.parseColor("#919095"), Color.parseColor("#FF0000"))
                        .setAppPrivacyOne("用户协议",
                                ParamsConfig.sWyOneClickAgreement != null ?
                                        ParamsConfig.sWyOneClickAgreement : "")
                        .setPrivacyText(Utils.getString(Utils.getIdentifier("wy_fast_login_hit", "string")) + "《",
                                "》和《", "》、《", "", "》")


                        .build();
        return authUIConfigDialog_1;
    }


    /**
     * Starts the SDK with ParamsConfig.syOneClickKey; only code 1022 counts as success and chains
     * straight into preLogin, while any other code is just logged, leaving isEnableTOneClick
     * false.
     */
    public void init() {
        OneKeyLoginManager.getInstance().init(Utils.getContext(), ParamsConfig.syOneClickKey, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                if (code == 1022) {
                    L.de("闪验sdk 初始化成功");
                    preLogin();
                } else {
                    L.de("闪验sdk 初始化失败,code:" + code + ",msg:" + result);
                }
            }
        });
    }


    /**
     * Prefetches the phone number; on 1022 it sets isEnableTOneClick to true and, if
     * WyMiddle.mOneClickLoginCallBackListener is registered, calls its onSuccess with an empty
     * string, while any other code resets the flag to false.
     */
    public void preLogin() {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                if (code == 1022) {
                    isEnableTOneClick = true;
                    CallBackListener<String> mOneClickLoginCallBackListener = WyMiddle.mOneClickLoginCallBackListener;
                    if (mOneClickLoginCallBackListener != null) {
                        mOneClickLoginCallBackListener.onSuccess("");
                    }
                    L.de("闪验sdk 预取号成功");
                } else {
                    isEnableTOneClick = false;
                    L.de("闪验sdk 预取号失败,code:" + code + ",msg:" + result);
                }
            }
        });
    }

    /**
     * Shows msg as a short toast and writes the same text to the debug log, so every user-visible
     * failure here is also logged.
     */
    private void showMsg(String msg) {
        ToastUtils.showShort(msg);
        L.de(msg);
    }

    private void insertAccoutToDb(@NonNull String id, @NonNull String name, @NonNull String password,
                                  @NonNull String token, @NonNull String loginType, @NonNull String extra) {
        UserDbUtils.insertOrUpdateAccount(id, name, password, token, loginType, extra);
    }

    /**
     * Hands the parsed login to Api.handleLoginAction and maps its outcomes: finishLogin (with the
     * outer userInfo) and showAskBindAccount (with the info Api supplies) both close the flow
     * through finishActivity with isClosePhone true and no toast, while showRealName keeps the
     * flow open by pushing the real-name page.
     */
    public void loginSuccess(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        Api.getInstance().handleLoginAction(userInfo, resultLoginBody, new Api.LoginActionCallBack() {
            @Override
            public void finishLogin() {
                finishActivity(true, userInfo, "");
            }

            @Override
            public void showAskBindAccount(UserInfo info, String msg) {
                finishActivity(true, info, "");
            }

            @Override
            public void showRealName(UserInfo info, String msg) {
                showRealNameFragment(info);
            }
        });
    }

    /**
     * Wraps userInfo in a Bundle under the key named by the wy_key_account_info string resource
     * and adds a RealNameFragment into the wy_base_fragment container of loginFragment's
     * FragmentManager.
     */
    public void showRealNameFragment(UserInfo userInfo) {
        Fragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        realNameFragment.setArguments(bundle);
        if (loginFragment != null) {
            FragmentUtils.addFragmentToActivity(loginFragment.getFragmentManager(), realNameFragment,
                    Utils.getIdentifier("wy_base_fragment", "id"));
        } else {
            // Without a stored fragment there is no container to add to, so the login view is
            // removed with the user info instead; this path calls WyMiddle.removeLoginView
            // directly rather than finishActivity, so the OneKeyLoginManager calls made there are
            // not made here.
            WyMiddle.removeLoginView(true, userInfo, "");
        }
    }

    /**
     * Exchanges the SDK token for an account: every login field except the fast login type, the
     * token and onClickType is an empty string, and the wy_login_type_fast string is also passed
     * as the second argument to RetrofitUtils.login; results arrive on the WyObserver below.
     */
    protected void oneClickLogin(@NonNull String token) {
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(
                "", "", "", "",
                Utils.getString(Utils.getIdentifier("wy_login_type_fast", "string")),
                "", "", "", token, onClickType, null),
                Utils.getString(Utils.getIdentifier("wy_login_type_fast", "string")),
                new WyObserver<ResponseBody>("") {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody value) {
                        super.onNext(value);
                        try {
                            ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                            if (resultLoginBody != null) {
                                // Order of checks: a null body, a non-"ok" status (which shows the
                                // server errmsg) and a missing user each end in a toast and no
                                // login; a null status would throw here and land in the catch
                                // block.
                                if (resultLoginBody.getStatus().equals("ok")) {
                                    if (resultLoginBody.getUser() != null) {
                                        // created equal to "1" marks a newly registered account:
                                        // it is reported to FusionUtil under "oneclick" only when
                                        // report is also "1", and WySDK.sRegisterAccountListener,
                                        // if set, gets the id and token before the normal login
                                        // continues. Example: created "1" with report "0" fires
                                        // the listener but not fusionRegister.
                                        if (resultLoginBody.getUser().getCreated() != null
                                                && resultLoginBody.getUser().getCreated().equals("1")) {
                                            //新注册账号需要上报时，用用户id上报
                                            if (resultLoginBody.getUser().getReport() != null
                                                    && resultLoginBody.getUser().getReport().equals("1")) {
                                                FusionUtil.getInstance().fusionRegister("oneclick", resultLoginBody.getUser().getId());
                                            }
                                            if (WySDK.sRegisterAccountListener != null) {
                                                WyUserInfo registerAccount = new WyUserInfo(resultLoginBody.getUser().getId(),
                                                        resultLoginBody.getUser().getToken());
                                                WySDK.sRegisterAccountListener.onRegister(registerAccount);
                                            }
                                        }
                                        oneClickLoginSuccess(resultLoginBody);
                                    } else {
                                        showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string"))
                                                + ",msg:" + "resultLoginBody.getUser() is null");
                                    }
                                } else {
                                    showMsg(resultLoginBody.getErrmsg());
                                }
                            } else {
                                showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string"))
                                        + ",msg:" + "resultLoginBody is null");
                            }

                            // Clears the SDK loading state after every handled outcome, success or
                            // not; the catch and onError do the same, so each path through the
                            // request ends with the loading indicator turned off.
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                        } catch (Exception e) {
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                            e.printStackTrace();
                            showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string"))
                                    + ",msg:" + e);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        showMsg(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string"))
                                + ",msg:" + e);

                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Persists the account with the password passed through EncryptUtils.sencryptMD5ToString and a
     * fixed type "6", then builds a UserInfo carrying the unencoded password, the
     * wy_login_type_fast type and the current time before continuing to loginSuccess.
     */
    private void oneClickLoginSuccess(ResultLoginBody resultLoginBody) {
        insertAccoutToDb(resultLoginBody.getUser().getId(),
                resultLoginBody.getUser().getName(),
                EncryptUtils.sencryptMD5ToString(resultLoginBody.getUser().getPassword()),
                resultLoginBody.getUser().getToken(),
                "6",
                "");

        UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(),
                resultLoginBody.getUser().getName(),
                resultLoginBody.getUser().getPassword(),
                resultLoginBody.getUser().getToken(),
                Utils.getString(Utils.getIdentifier("wy_login_type_fast", "string")),
                "",
                System.currentTimeMillis());
        loginSuccess(userInfo, resultLoginBody);
    }

    /**
     * Creates a fresh cancelable spinner on each call and keeps it in mProgressDialog so
     * hideLoadingDialog can dismiss it.
     */
    @SuppressWarnings("checkstyle:JavadocMethod")
    public void showLoadingDialog(Context context, String msg) {
        if (mProgressDialog != null) {
            mProgressDialog = null;
        }
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Dismisses the most recently created dialog; with no dialog ever shown it does nothing.
     */
    @SuppressWarnings("checkstyle:JavadocMethod")
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Closes the authorization page and drops every SDK listener before WyMiddle.removeLoginView
     * finishes the login view with the given user and toast; since syOneClickLogin passes fresh
     * listeners to openLoginAuth on each call, a later login still receives callbacks.
     */
    public void finishActivity(boolean isClosePhone, UserInfo userInfo, String toastMsg) {
        //移除授权页面
        OneKeyLoginManager.getInstance().finishAuthActivity();
        //销毁sdk 监听
        OneKeyLoginManager.getInstance().removeAllListener();
        WyMiddle.removeLoginView(isClosePhone, userInfo, toastMsg);
    }


    /**
     * Public flag set only in preLogin's callback: false until a prefetch succeeds, and back to
     * false when one fails.
     */
    public boolean isEnableTOneClick = false;

    /**
     * Starts the interactive login: stores the fragment for showRealNameFragment, shows the
     * loading dialog, applies the theme from getAuthThemeConfig and opens the authorization page
     * with two listeners, one for the page opening and one for the login result.
     */
    public void syOneClickLogin(Activity activity, Fragment fragment) {
        loginFragment = fragment;
        showLoadingDialog(activity, Utils.getString(Utils.getIdentifier("wy_fast_login_loading_hide", "string")));
        ShanYanUIConfig authThemeConfig = getAuthThemeConfig();
        OneKeyLoginManager.getInstance().setAuthThemeConfig(authThemeConfig, null);

        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {

                //拉取授权页结果
                if (code == 1000) {
                    L.de("闪验sdk 打开授权页面成功");
                } else {
                    L.de("闪验sdk 打开授权页面失败,code:" + code + ",msg:" + result);
                    // 1005 gets a fixed mobile-network message; other failure codes show the raw
                    // code and result.
                    if (code == 1005) {
                        showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:移动网络未开启（1005）");
                    } else {
                        showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + code + ",result:" + result);
                    }
                }
                // Runs for every open result, success or failure, so the loading dialog shown at
                // the start is dismissed once the page opens or fails to open.
                hideLoadingDialog();
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {

                //一键登录回调，用来获取登录token

                if (code == 1000) {
                    // Only a non-empty result that contains the text "token" is parsed. Example:
                    // {"token":"abc"} calls oneClickLogin("abc"); {"token":""} passes the contains
                    // check but optString returns "", so a long toast reports an empty token;
                    // malformed JSON lands in the JSONException toast.
                    if (!TextUtils.isEmpty(result)) {
                        if (result.contains("token")) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String token = jsonObject.optString("token");
                                if (!TextUtils.isEmpty(token)) {
                                    oneClickLogin(token);
                                } else {
                                    ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:闪验sdk token为空！");
                                    L.de(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:闪验sdk token为空！");
                                }
                            } catch (JSONException exception) {
                                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + "," + exception);
                                L.de("闪验sdk 一键登录异常：" + exception);
                            }
                        }
                    }

                } else {
                    // Failure codes other than 1011 show the result as a long toast; 1011 is only
                    // logged.
                    if (code != 1011) {
                        //1011 不弹提示
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + "," + result);
                    }
                    L.de("闪验sdk 一键登录失败,code:" + code + ",msg:" + result);
                }
            }
        });
    }

}

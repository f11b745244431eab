/*
 * Repeats the server side of SyOneClickUtils' login with onClickType "qcloud": the same login
 * request, response parsing, account storage, Api.handleLoginAction routing and real-name
 * fallback. init and preLogin have empty bodies, so nothing in this class changes
 * isEnableTOneClick from its false default. tOneClickLogin only records the fragment and shows the
 * loading dialog. Unlike SyOneClickUtils, finishActivity here only calls WyMiddle.removeLoginView,
 * and no SDK loading state is cleared after the request.
 */
package com.lorlenix.sdk.user.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.data.UserDbUtils;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

public class TOneClickUtils {

    /**
     * Fragment stored by tOneClickLogin; showRealNameFragment adds the real-name page through its
     * FragmentManager, or finishes the login when it is null.
     */
    private Fragment loginFragment;

    private ProgressDialog mProgressDialog;

    /**
     * Sent with the token in oneClickLogin's parameters; SyOneClickUtils sends "shanyan" in that
     * slot.
     */
    private String onClickType = "qcloud";

    /**
     * Public and starts false; no method in this class changes it.
     */
    public boolean isEnableTOneClick = false;

    private boolean isClickFastLogin = false;

    /**
     * volatile so that a thread seeing a non-null sInstance also sees a fully constructed object
     * under the double-checked locking in getInstance.
     */
    private static volatile TOneClickUtils sInstance = null;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock keeps two racing threads from both constructing it.
     */
    public static TOneClickUtils getInstance() {
        if (sInstance == null) {
            synchronized (TOneClickUtils.class) {
                if (sInstance == null) {
                    sInstance = new TOneClickUtils();
                }
            }
        }
        return sInstance;
    }

    public void init() {

    }

    public void preLogin() {

    }

    private void showMsg(String msg) {
        ToastUtils.showShort(msg);
        L.de(msg);
    }

    private void insertAccoutToDb(@NonNull String id, @NonNull String name, @NonNull String password,
                                  @NonNull String token, @NonNull String loginType, @NonNull String extra) {
        UserDbUtils.insertOrUpdateAccount(id, name, password, token, loginType, extra);
    }

    /**
     * Same routing as SyOneClickUtils.loginSuccess: finishLogin and showAskBindAccount end the
     * flow with isClosePhone true and no toast, while showRealName opens the real-name page.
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

    public void showRealNameFragment(UserInfo userInfo) {
        Fragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        realNameFragment.setArguments(bundle);
        if (loginFragment != null) {
            FragmentUtils.addFragmentToActivity(loginFragment.getFragmentManager(), realNameFragment,
                    Utils.getIdentifier("wy_base_fragment", "id"));
        } else {
            // With no stored fragment the login view is closed through finishActivity, which here
            // only calls WyMiddle.removeLoginView.
            finishActivity(true, userInfo, "");
        }
    }

    /**
     * Sends the token with the fast login type and onClickType; all other login fields are empty
     * strings and the last argument is null, and the fast login type string is also the second
     * argument to RetrofitUtils.login.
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
                                // A null body, a non-"ok" status and a missing user each end in a
                                // toast without logging in; a null status throws and is reported
                                // by the catch block.
                                if (resultLoginBody.getStatus().equals("ok")) {
                                    if (resultLoginBody.getUser() != null) {
                                        // New accounts (created "1") are reported to FusionUtil
                                        // only when report is also "1", and
                                        // WySDK.sRegisterAccountListener, when set, receives id
                                        // and token before the login continues.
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

                        } catch (Exception e) {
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
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Stores the account with the encoded password and fixed type "6", builds a UserInfo with the
     * raw password, the fast login type and the current time, then continues in loginSuccess.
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
     * Creates a new cancelable spinner on each call and keeps it in mProgressDialog so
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
     * Dismisses the last dialog created, if any; does nothing otherwise.
     */
    @SuppressWarnings("checkstyle:JavadocMethod")
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void finishActivity(boolean isClosePhone, UserInfo userInfo, String toastMsg) {
        WyMiddle.removeLoginView(isClosePhone, userInfo, toastMsg);
    }


    /**
     * Stores the fragment for showRealNameFragment and shows the wy_fast_login_loading_hide
     * message in a loading dialog; nothing in this class dismisses it except an explicit
     * hideLoadingDialog call.
     */
    public void tOneClickLogin(Activity activity, Fragment fragment) {
        loginFragment = fragment;
        showLoadingDialog(activity, Utils.getString(Utils.getIdentifier("wy_fast_login_loading_hide", "string")));
    }

}

/*
 * Shows the visitor login screen and picks which login the presenter runs from its arguments: a wx
 * code, a box uid and token pair, a stored visitor account, or else a fresh visitor login. After a
 * login reply the view may save an image of the root layout holding the shown account and password
 * to the gallery, first asking for storage permission when DataSaveSDUtils.getBuildSDKVersion29 is
 * false. It then runs a three-second countdown that calls the presenter's loginSuccess. It also
 * opens the bind-phone, real-name and switch-account screens in the shared fragment container and
 * swallows the back key while shown.
 */
package com.lorlenix.sdk.user.login.visitor;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountModel;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountPresenter;
import com.lorlenix.sdk.utils.DataSaveSDUtils;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.ImgUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class VisitorRegisterFragment extends BaseFragment implements VisitorRegister.View {
    private VisitorRegister.Presenter mPresenter;
    private TextView mAccountTv;
    private TextView mPwdTv;
    private TextView mTipsTv;
    private TextView mCountDownTv;
    private ProgressBar mCountDownPb;


    /**
     * Argument keys read in onActivityCreated; a non-empty wx code takes precedence over every
     * other login path.
     */
    public static final String WX_LOGIN_CODE = "wx_login_code";
    public static final String BOX_LOGIN_PATH = "com.lorlenix.xbox.sdk.open.XBoxGameSDK";
    public static final String BOX_LOGIN_UID = "box_login_uid";
    public static final String BOX_LOGIN_TOKEN = "box_login_token";

    // 当前登录用户信息
    private UserInfo mCurrentUserInfo;
    // 游客帐号再次登录
    public static final String VISITOR_LOGIN_AGAIN_UID = "visitor_login_again_uid";
    /**
     * Argument keys for a repeat visitor login, read into the visitor fields in onActivityCreated.
     */
    public static final String VISITOR_LOGIN_AGAIN_ACCOUNT = "visitor_login_again_account";
    public static final String VISITOR_LOGIN_AGAIN_PWD = "visitor_login_again_pwd";
    public static final String VISITOR_LOGIN_AGAIN_TYPE = "visitor_login_again_type";

    // 账号UID
    private String visitorUid;
    // 游客登录账号，密码
    private String visitorAccount, visitorPwd, visitorLoginType;
    /**
     * Matched against requestCode in onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    // 微信帐号登录
    private String wxLoginCode;
    private String boxLoginUid;
    private String boxLoginToken;

    /**
     * Root layout that is hidden for the wx, box and repeat visitor paths and is the view captured
     * into the gallery image.
     */
    private LinearLayout mRootLl;

    /**
     * Set from the login reply in saveAccountPwdCapture.
     */
    private String mUid;
    private String mToken;
    /**
     * Hold the login result across a storage permission request, so onRequestPermissionsResult can
     * still start the countdown with it.
     */
    private ResultLoginBody mResultLoginBody;
    private UserInfo mUserInfo;


    @Override
    public void setPresenter(VisitorRegister.Presenter presenter) {
        this.mPresenter = presenter;
    }

    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }


    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                          Bundle savedInstanceState) {
        // The layout and every view id are looked up by name at run time through
        // Utils.getIdentifier.
        android.view.View root = inflater.inflate(Utils.getIdentifier("wy_dialog_visitor_register", "layout"), container, false);
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    /**
     * Guards every login path: with no presenter set it logs and toasts a parameter-error message,
     * goes back to the first login screen and returns false so the caller skips the login.
     */
    private boolean checkPresenterInit() {
        if (mPresenter == null) {
            String msg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) + ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            L.de(msg);
            ToastUtils.showShort(msg);
            backToFirstLogin();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mBackIv != null) {
            mBackIv.setVisibility(android.view.View.GONE);
        }
        // Without arguments this falls straight to a fresh visitor login.
        Bundle bundle = getArguments();
        if (bundle != null) {
            wxLoginCode = bundle.getString(WX_LOGIN_CODE);
            boxLoginUid = bundle.getString(BOX_LOGIN_UID);
            boxLoginToken = bundle.getString(BOX_LOGIN_TOKEN);
            mCurrentUserInfo = bundle.getParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")));
            visitorUid = bundle.getString(VISITOR_LOGIN_AGAIN_UID);
            visitorAccount = bundle.getString(VISITOR_LOGIN_AGAIN_ACCOUNT);
            visitorPwd = bundle.getString(VISITOR_LOGIN_AGAIN_PWD);
            visitorLoginType = bundle.getString(VISITOR_LOGIN_AGAIN_TYPE);
            // The checks run in order, so a wx code wins over box credentials, and box credentials
            // need both uid and token non-empty; for example a box uid with an empty token falls
            // through to the stored-account check.
            if (!TextUtils.isEmpty(wxLoginCode)) {
                // 微信免注册登录
                if (checkPresenterInit()) {
                    mRootLl.setVisibility(android.view.View.GONE);
                    mPresenter.wxLogin(wxLoginCode);
                }
            } else if (!TextUtils.isEmpty(boxLoginUid) &&
                    !TextUtils.isEmpty(boxLoginToken)) {
                if (checkPresenterInit()) {
                    mRootLl.setVisibility(android.view.View.GONE);
                    mPresenter.boxLogin(boxLoginUid, boxLoginToken);

                }
            } else if (mCurrentUserInfo != null &&
                    mCurrentUserInfo.getLoginType().equals(Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")))) {

                // Reached only when the stored account's login type equals the visitor login type
                // string; getLoginType is called on it, so that type must be set.
                if (checkPresenterInit()) {
                    mRootLl.setVisibility(android.view.View.GONE);
                    mPresenter.loginAgain(mCurrentUserInfo);
                }
            } else {
                // 正常游客登录
                if (checkPresenterInit()) {
                    mPresenter.login();
                }
            }

        } else {
            // 正常游客登录
            if (checkPresenterInit()) {
                mPresenter.login();
            }
        }

    }

    private void init(View view) {
        mRootLl = view.findViewById(Utils.getIdentifier("wy_root_ll", "id"));
        mAccountTv = view.findViewById(Utils.getIdentifier("xx_account_tv", "id"));
        mPwdTv = view.findViewById(Utils.getIdentifier("wy_pwd_tv", "id"));
        mTipsTv = view.findViewById(Utils.getIdentifier("wy_tips_tv", "id"));
        mCountDownTv = view.findViewById(Utils.getIdentifier("wy_count_down_tv", "id"));
        mCountDownPb = view.findViewById(Utils.getIdentifier("wy_count_down_pb", "id"));
        ViewMagageUtils.themeBackGroundColor(mRootLl);
    }


    @Override
    public void showAccount(String account) {
        ViewMagageUtils.themeFontColor(mAccountTv);
        mAccountTv.setText(account);
    }

    @Override
    public void showPwd(String pwd) {
        ViewMagageUtils.themeFontColor(mPwdTv);
        mPwdTv.setText(pwd);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void showAskBindPhoneFragment(UserInfo userInfo) {
        // Passes the account under the key named by the wy_key_account_info string and adds the
        // screen into the wy_base_fragment container.
        Fragment mInParentFragment = new AskBindPhoneFragment();
        // 向Fragment传值
        Bundle args = new Bundle();
        // 账号信息
        args.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        mInParentFragment.setArguments(args);
        FragmentUtils.addFragmentToActivity(getFragmentManager(),
                mInParentFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showRealNameFragment(final UserInfo userInfo) {
        Fragment mInParentFragment = new RealNameFragment();
        Bundle args = new Bundle();
        // 账号信息
        args.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        mInParentFragment.setArguments(args);
        FragmentUtils.addFragmentToActivity(getFragmentManager(),
                mInParentFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showSwitchLoginAccountFragment(final UserInfo userInfo) {
        // Builds the switch-account screen with its own model and presenter; the presenter
        // constructor calls setPresenter on the fragment, so the unkept reference stays reachable
        // through it.
        SwitchLoginAccountFragment switchLoginAccountFragment = SwitchLoginAccountFragment.newInstance();
        Bundle args = new Bundle();
        // 向Fragment传值
        args.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        switchLoginAccountFragment.setArguments(args);
        /***************** Create the Presenter *********/
        SwitchLoginAccountModel loginRegisterModel = new SwitchLoginAccountModel();
        new SwitchLoginAccountPresenter(switchLoginAccountFragment, loginRegisterModel);
        FragmentUtils.addFragmentToActivity(getFragmentManager(),
                switchLoginAccountFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }


    /**
     * Shows the progress bar and counts down three seconds in one-second ticks, then calls the
     * presenter's loginSuccess with the given account and reply.
     */
    public void startCountDown(final UserInfo loginAccountInfo, final ResultLoginBody resultLoginBody){
        mCountDownPb.setVisibility(android.view.View.VISIBLE);
        // 倒计时结束, 直接login
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onFinish() {
                mPresenter.loginSuccess(loginAccountInfo, resultLoginBody);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is shown in whole seconds by integer division, so 2999 ms
                // reads as 2.
                mCountDownTv.setText(Utils.getContext().getString(Utils.getIdentifier("wy_entering_game", "string"), millisUntilFinished / 1000 + ""));
            }
        };
        countDownTimer.start();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void saveAccountPwdCapture(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        mResultLoginBody = resultLoginBody;
        mUserInfo = userInfo;
        mUid = resultLoginBody.getUser().getId();
        mToken = resultLoginBody.getUser().getToken();
        // When getBuildSDKVersion29 is false, storage write permission is checked first; if it is
        // missing a permission dialog is shown and a request made, and saving and the countdown
        // resume in onRequestPermissionsResult.
        if (!DataSaveSDUtils.getBuildSDKVersion29()){
            final Activity activity = getActivity();
            // With no activity it returns without saving or starting the countdown.
            if (activity == null) { return;}
            if (activity.checkSelfPermission
                    (Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                WyMiddle.initPermissionDialog(activity, "2");
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                return;
            }
        }
        saveCapture();
        startCountDown(mUserInfo,mResultLoginBody);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 移除权限提示框
        WyMiddle.removePermissionDialog();
        // Whatever the result, the countdown below starts afterwards, so a denied or unmatched
        // request still leads to loginSuccess, only without a saved image.
        if (permissions.length> 0) {
            if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0) {
                // 如果被允许
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 截图
                    saveCapture();
                } else {
                    // On denial only the tips text changes to the permission-failed message; no
                    // image is saved.
                    mTipsTv.setText(Utils.getIdentifier("wy_authorization_permissions_fail","string"));
                }
            }
        }
        // 倒计时结束, 进入游戏
        startCountDown(mUserInfo, mResultLoginBody);
    }

    /**
     * Captures the root layout as a bitmap and saves it to the gallery, picking the save call by
     * getBuildSDKVersion29; the tips text is hidden before the capture so it stays out of the
     * image, and is shown again with the saved message only when the save returns true.
     */
    private void saveCapture() {
        // 隐藏控件
        mTipsTv.setVisibility(android.view.View.GONE);
        // 启用绘图缓存
        mRootLl.setDrawingCacheEnabled(true);
        // 创建一个DrawingCache的拷贝，因为DrawingCache得到的位图在禁用后会被回收
        Bitmap viewBitmap = Bitmap.createBitmap(mRootLl.getDrawingCache());
        // 禁用DrawingCahce否则会影响性能
        mRootLl.setDrawingCacheEnabled(false);
        boolean saveResult ;
        if (DataSaveSDUtils.getBuildSDKVersion29()){
            saveResult =  ImgUtils.saveImageToGallery(viewBitmap);
        }else {
            saveResult = ImgUtils.saveImageToGalleryLow(viewBitmap);
        }
        // 保存图片
        if (saveResult ) {
            mTipsTv.setVisibility(android.view.View.VISIBLE);
            mTipsTv.setText(Utils.getString(Utils.getIdentifier("wy_account_info_saved", "string")));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and focused to receive key events; the
        // listener then returns true only for the back key's key-up, so back does not leave this
        // screen while every other key passes through.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
                return false;
            }
        });

    }

    @Override
    public void backToFirstLogin() {
        backFragment();
    }

    // 关闭主界面
    @Override
    public void finishActivity(boolean isLogin,UserInfo userInfo, String msg) {
        WyMiddle.removeLoginView(isLogin,userInfo,msg);
    }
}

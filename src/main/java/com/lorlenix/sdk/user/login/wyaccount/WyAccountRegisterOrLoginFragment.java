/*
 * Drives the account screen that switches between login and registration modes inside the hosting
 * activity's fragment container. Arguments read in onCreate pick the mode and may prefill the
 * account, and onActivityCreated applies them. The mode flags then steer back navigation and the
 * submit call. Pressing submit only asks the presenter to check input. Submission runs from
 * showDialog, which hides this fragment and posts a task calling registerOrLogin with the current
 * mode, and dismissDialog shows the fragment again. Follow-up screens such as password recovery,
 * agreements, phone binding and real-name entry are stacked into the same container.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.first.FirstLoginModel;
import com.lorlenix.sdk.user.login.first.FirstLoginPresenter;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.phone.recover.RecoverPwdFragment;
import com.lorlenix.sdk.user.login.phone.recover.RecoverPwdModel;
import com.lorlenix.sdk.user.login.phone.recover.RecoverPwdPresenter;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

/**
 * 注册页面，登录页面 view 类
 */

public class WyAccountRegisterOrLoginFragment extends BaseFragment implements WyAccountRegisterOrLogin.View,
        View.OnClickListener {
    /**
     * Request code that ties ForgetPwdFragment's result back to onActivityResult; results with any
     * other code are ignored there.
     */
    public static final int REQUEST_CODE_FORGET_PWD = 0x01;
    // 用户协议
    private TextView mRegisterUserAgreement;
    // 用户隐私和个人信息收集使用
    private TextView mUserPrivacyAgreement;
    private TextView mRegisterAccountTv;
    private TextView mRegisterHintTv;
    private TextView mNoAccountTv;
    private TextView mForgetPwdTv;
    private TextView mTitleTv;
    private Button mRegisterOrLoginBtn;
    // 账户
    private String mWkAccount;
    private EditText mWkAccountEt;
    // 密码
    private EditText mPwdEt;
    // 密码显示与不显示按钮
    private ImageView mPsdUnLook;
    // 是否是登录
    private boolean mIsLoginView = false;
    // 是否是注册
    private boolean mIsRegisterView = false;
    // 是否显示密码
    private boolean mIsPwdShow = false;
    /**
     * Injected through setPresenter; it may still be null when the user taps submit, which
     * checkPresenterInit guards against.
     */
    private WyAccountRegisterOrLogin.Presenter mPresenter;
    //fra_background
    private LinearLayout fragment_wk_account_register_or_login_reLy;

    /**
     * When no presenter was injected, it logs and toasts the localized parameter-error text plus
     * this class's name and returns false. Callers then skip the presenter call instead of failing
     * with a NullPointerException.
     */
    private boolean checkPresenterInit() {
        if (null == mPresenter) {
            String msg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) +
                    ",msg :" + getClass().getSimpleName() + " mPresenter is null";
            L.de(msg);
            ToastUtils.showShort(msg);
            return false;
        }
        return true;
    }

    /**
     * Looks up views by resource names resolved at runtime through Utils.getIdentifier, registers
     * this fragment as click listener on six views, and applies theme colors. It must run before
     * any show*View method, since those use these fields.
     */
    private void init(View view) {
        mTitleTv = (TextView) view.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        mRegisterUserAgreement = (TextView) view.findViewById(Utils.getIdentifier("wy_register_hint_user_agreement_tv",
                "id"));
        mUserPrivacyAgreement = (TextView) view.findViewById(Utils.getIdentifier("wy_register_hint_user_privacy_tv",
                "id"));
        mRegisterAccountTv = (TextView) view.findViewById(Utils.getIdentifier("wy_register_account_tv", "id"));
        mRegisterHintTv = (TextView) view.findViewById(Utils.getIdentifier("wy_register_hint_tv", "id"));
        mNoAccountTv = (TextView) view.findViewById(Utils.getIdentifier("wy_no_account_tv", "id"));
        mForgetPwdTv = (TextView) view.findViewById(Utils.getIdentifier("wy_forget_pwd_tv", "id"));
        mRegisterOrLoginBtn = (Button) view.findViewById(Utils.getIdentifier("wy_register_or_login_btn", "id"));
        mWkAccountEt = (EditText) view.findViewById(Utils.getIdentifier("wy_account_et", "id"));
        mPwdEt = (EditText) view.findViewById(Utils.getIdentifier("wy_pwd_et", "id"));
        MarqueTextView.packUpKeyBoard(mPwdEt);
        mPsdUnLook = (ImageView) view.findViewById(Utils.getIdentifier("wy_iv_psd_un_look", "id"));
        fragment_wk_account_register_or_login_reLy = (LinearLayout) view.findViewById(Utils.getIdentifier("wy_fragment_wk_account_register_or_login_ly", "id"));

        mRegisterUserAgreement.setOnClickListener(this);
        mUserPrivacyAgreement.setOnClickListener(this);
        mRegisterAccountTv.setOnClickListener(this);
        mForgetPwdTv.setOnClickListener(this);
        mRegisterOrLoginBtn.setOnClickListener(this);
        mPsdUnLook.setOnClickListener(this);

        ViewMagageUtils.themeBackGroundColor(fragment_wk_account_register_or_login_reLy);
        ViewMagageUtils.themeColor(mRegisterOrLoginBtn);
        ViewMagageUtils.themeColor(mRegisterUserAgreement);
        ViewMagageUtils.themeColor(mUserPrivacyAgreement);
        ViewMagageUtils.themeColor(mRegisterAccountTv);
        ViewMagageUtils.themeColor(mForgetPwdTv);
        ViewMagageUtils.themeFontColor(mRegisterHintTv);
        ViewMagageUtils.themeFontColor(mNoAccountTv);
    }

    public static WyAccountRegisterOrLoginFragment newInstantce() {
        return new WyAccountRegisterOrLoginFragment();
    }

    /**
     * Reached from the register link in login mode; setting mIsRegisterView lets backFragment
     * return to the login view instead of leaving.
     */
    private void registerAccount() {
        mIsLoginView = false;
        mIsRegisterView = true;
        showRegisterView();
    }

    /**
     * Only validation is triggered here; the network request follows later through showDialog.
     */
    private void registerOrLogin() {
        mPresenter.check();
    }

    /**
     * Reached only from the contact-customer branch of onClick.
     */
    private void showForgetPwdContactCustomerFragment() {
        Fragment fragment = ForgetPwdFragment.newInstance();
        // 设置接收 forget pwd 结果的 fragment
        fragment.setTargetFragment(this, REQUEST_CODE_FORGET_PWD);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * Constructing RecoverPwdPresenter with the fragment and model is the only wiring step; the
     * presenter object is not kept here.
     */
    private void showForgetPwdFragment() {
        // 1. 创建 fragment
        RecoverPwdFragment fragment = RecoverPwdFragment.newInstance();
        RecoverPwdModel model = new RecoverPwdModel();
        // 2. 创建 presenter
        new RecoverPwdPresenter(fragment, model);
        // 3. 添加 fragment
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * Clears both fields, so any prefill must come after this call, as in onActivityCreated. The
     * register link and its label are hidden when ParamsConfig.wyRegisterOnlyLogin is set,
     * matching the guard in onClick.
     */
    private void showLoginView() {
        mIsLoginView = true;
        mWkAccountEt.setText("");
        mPwdEt.setText("");
        if (ParamsConfig.wyRegisterOnlyLogin) {
            mNoAccountTv.setVisibility(View.GONE);
            mRegisterAccountTv.setVisibility(View.GONE);
        } else {
            mNoAccountTv.setVisibility(View.VISIBLE);
            mRegisterAccountTv.setVisibility(View.VISIBLE);
        }
        mForgetPwdTv.setVisibility(View.VISIBLE);
        mRegisterHintTv.setVisibility(View.GONE);
        mRegisterUserAgreement.setVisibility(View.GONE);
        mUserPrivacyAgreement.setVisibility(View.GONE);
        // Passing a string resource id selects setText(int), so the button shows the localized
        // text.
        mRegisterOrLoginBtn.setText(Utils.getIdentifier("wy_login", "string"));
    }

    /**
     * Leaves the mode flags unchanged; callers set them, and when registration is the initial view
     * both flags stay false.
     */
    private void showRegisterView() {
        mWkAccountEt.setText("");
        mPwdEt.setText("");
        mNoAccountTv.setVisibility(View.GONE);
        mRegisterAccountTv.setVisibility(View.GONE);
        mForgetPwdTv.setVisibility(View.GONE);
        mRegisterHintTv.setVisibility(View.VISIBLE);
        mRegisterUserAgreement.setVisibility(View.VISIBLE);
        mUserPrivacyAgreement.setVisibility(View.VISIBLE);
        mRegisterOrLoginBtn.setText(Utils.getIdentifier("wy_register", "string"));
    }

    /**
     * Passing true shows the privacy text and false shows the user agreement, matching the two
     * agreement links in onClick.
     */
    private void showUserPrivacyFragment(boolean isUserPrivacy) {
        Fragment fragment = UserAgreementFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserPrivacy", isUserPrivacy);
        fragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * Three cases. In login mode the screen is closed. In register mode reached from login, the
     * flag is cleared and the login view comes back. Otherwise, for example when registration was
     * the initial view with both flags false, the screen is closed.
     */
    @Override
    public void backFragment() {
        if (mIsLoginView) {
            mIsLoginView = false;
            super.backFragment();
        } else if (mIsRegisterView) {
            mIsRegisterView = false;
            showLoginView();
        } else {
            super.backFragment();
        }
    }

    /**
     * Counterpart of showDialog: brings back the fragment that showDialog hid before submitting.
     */
    @Override
    public void dismissDialog() {
        showFragment();
    }

    @Override
    public void finishActivity(boolean result, UserInfo userInfo, String msg) {
        // Hands the outcome, user info and message to WyMiddle.removeLoginView.
        WyMiddle.removeLoginView(result, userInfo, msg);
    }

    @Override
    public String getPwd() {
        // Trimmed, so input made only of spaces comes back empty; for example "  " gives "".
        return mPwdEt.getText().toString().trim();
    }

    @Override
    public String getWkAccount() {
        return mWkAccountEt.getText().toString().trim();
    }

    @Override
    public void keyboardPopsUp() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreate has read the arguments. The prefilled account is set after
        // showLoginView because that method clears both fields.
        super.onActivityCreated(savedInstanceState);
        // 设置默认显示的视图
        if (mIsLoginView) {
            showLoginView();
            if (!TextUtils.isEmpty(mWkAccount)) {
                mWkAccountEt.setText(mWkAccount);
            }
        } else {
            showRegisterView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mode flag changes only when the forget-password screen returns RESULT_OK with
        // non-null data. The visible views are not redrawn here.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_FORGET_PWD == requestCode && null != data) {
            mIsLoginView = data.getBooleanExtra(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")),
                    false);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved at runtime with Utils.getIdentifier rather than being compile-time
        // constants, so dispatch is an if-else chain instead of a switch.
        if (view.getId() == Utils.getIdentifier("wy_register_hint_user_agreement_tv", "id")) {
            showUserPrivacyFragment(false);
        } else if (view.getId() == Utils.getIdentifier("wy_register_hint_user_privacy_tv", "id")) {
            // 用户隐私和个人信息收集使用
            showUserPrivacyFragment(true);
        } else if (view.getId() == Utils.getIdentifier("wy_register_account_tv", "id")) {
            // A tap does nothing while registration is disabled, even if the link is visible.
            if (!ParamsConfig.wyRegisterOnlyLogin) {
                // 注册账号
                registerAccount();
            }
        } else if (view.getId() == Utils.getIdentifier("wy_forget_pwd_tv", "id")) {
            // 忘记密码
            showForgetPwdFragment();
        } else if (view.getId() == Utils.getIdentifier("wy_contact_customer_tv", "id")) {
            showForgetPwdContactCustomerFragment();
        } else if (view.getId() == Utils.getIdentifier("wy_register_or_login_btn", "id")) {
            // Without a presenter a toast appears and nothing is submitted.
            if (checkPresenterInit()) {
                registerOrLogin();
            }
        } else if (view.getId() == Utils.getIdentifier("wy_iv_psd_un_look", "id")) {
            // mIsPwdShow holds the current state and is flipped after the icon and transformation
            // change, so each tap alternates between plain and masked text.
            if (!mIsPwdShow) { // 显示密码
                mPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_look", "drawable"));
                mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else { // 隐藏密码
                mPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_unlook", "drawable"));
                mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mIsPwdShow = !mIsPwdShow;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果是登录，可能会带上账号
        Bundle bundle = getArguments();
        // Without arguments mIsLoginView stays false and the register view is shown. getBoolean
        // also yields false when the key is absent.
        if (null != bundle) {
            // 是否是登录视图
            mIsLoginView = bundle.getBoolean(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")));
            // 账号
            mWkAccount = bundle.getString(Utils.getString(Utils.getIdentifier("wy_key_wk_account", "string")));
        }
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_account_register_or_login", "layout"),
                container, false);
        view.setOnTouchListener(this);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showAskBindPhoneFragment(UserInfo userInfo) {
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        // Stores the user info as a Parcelable under the account-info key so the bind-phone screen
        // can read it from its arguments.
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        fragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment,
                Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * Reads mIsLoginView when the task runs, not when it is posted, so the mode at that moment
     * decides between login and registration.
     */
    private Runnable mLoginOrRegisterTask = new Runnable() {
        @Override
        public void run() {
            mPresenter.registerOrLogin(mIsLoginView);
        }
    };

    @Override
    public void showDialog() {
        // Hides this fragment first, then posts the task with zero delay, so registerOrLogin runs
        // on a later pass of mHandler's queue rather than inside this call.
        if (checkPresenterInit()) {
            hideFragment();
            // 提交数据给服务器
            mHandler.postDelayed(mLoginOrRegisterTask, 0);
        }
    }

    /**
     * Built the same way as password recovery: a fragment and a model, a presenter constructed
     * over both, then the fragment is added to the shared container.
     */
    public void showFirstLoginFragment() {
        // 1. 创建 fragment
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        FirstLoginModel model = new FirstLoginModel();
        // 2. 创建 presenter
        new FirstLoginPresenter(fragment, model);
        // 3. 添加 fragment
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment",
                "id"));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showRealNameFragment(UserInfo userInfo) {
        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        // Same hand-over as the bind-phone screen: the user info goes into the arguments under the
        // account-info key.
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        fragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment,
                Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void setPresenter(WyAccountRegisterOrLogin.Presenter presenter) {
        // Must happen before submit; checkPresenterInit reports the missing presenter otherwise.
        mPresenter = presenter;
    }
}

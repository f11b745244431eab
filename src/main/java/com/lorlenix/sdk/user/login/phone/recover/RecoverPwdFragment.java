/*
 * Shows the password-recovery screen as a fragment. The user enters a phone number, requests an
 * SMS code and types a new password, and the screen can then switch to a view showing the
 * recovered account and password. Button clicks are forwarded to the presenter set through
 * setPresenter, which calls back into the view methods here to read input, show toasts, start the
 * resend countdown or show the result. The countdown disables the code button for 60 seconds and
 * restores it when the timer finishes. From the result view the user can open the account login
 * fragment, which receives the account name stored by showCompleteVIew.
 */
package com.lorlenix.sdk.user.login.phone.recover;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

/**
 * 找回密码页面
 */
public class RecoverPwdFragment extends BaseFragment implements RecoverPwd.View, View.OnClickListener {


    /**
     * Null until setPresenter is called; checkPresenterInit guards every click that uses it.
     */
    private RecoverPwd.Presenter mPresenter;
    //是否显示密码
    private boolean mIsPwdShow = false;
    private Button mGetVerificationCodeBtn;
    /**
     * Countdown length in seconds, which is also the first number shown on the button.
     */
    private int smsRefreshTime = 60;
    private Button mFinishBtn;
    private Button mReturnLogin;
    private EditText mPhoneNumEt;
    private EditText mPwdEt;
    private EditText mVerificationCodeEt;
    private ImageView mPsdUnLook;
    /**
     * Phone number from the fragment arguments, or null; it is filled into the input once the view
     * exists.
     */
    private String mPhoneNum;
    private LinearLayout mEnterPhoneNumLl;
    private LinearLayout mEnterPwdNumLl;
    private LinearLayout mEnterVerificationCodeLl;
    private LinearLayout mAccountLl;
    private LinearLayout mPasswordLl;
    private TextView mWyAccountTv;
    private TextView mWyPasswordTv;
    /**
     * Account name from the last showCompleteVIew call; it stays null until then and is passed on
     * to the login screen.
     */
    private String wyAccountName;
    private View mSplitLineView;
    private LinearLayout mRecoverPwdLl;
    private TextView mTitleTv;

    @Override
    public String getPhoneNum() {
        // Leading and trailing spaces are trimmed before the presenter validates the number.
        return mPhoneNumEt.getText().toString().trim();

    }

    @Override
    public String getVerificationCodeText() {
        return mVerificationCodeEt.getText().toString().trim();
    }

    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The bundle key is itself a string resource, so the sender must use the same resource
            // when putting the number.
            mPhoneNum = getArguments().getString(Utils.getString(Utils.getIdentifier("wy_key_phone_num", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_recover_pwd", "layout"), container, false);
        //防止透传点击
        view.setOnTouchListener(this);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The prefill happens here rather than in onCreate because the EditText only exists after
        // onCreateView has run init.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNumEt.setText(mPhoneNum);
        }

    }

    private void init(View rootView) {
        mRecoverPwdLl = rootView.findViewById(Utils.getIdentifier("wy_recover_pwd_ll", "id"));
        mTitleTv = rootView.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        mEnterPhoneNumLl = rootView.findViewById(Utils.getIdentifier("wy_enter_phone_num_ll", "id"));
        mEnterPwdNumLl = rootView.findViewById(Utils.getIdentifier("wy_enter_pwd_ll", "id"));
        mEnterVerificationCodeLl = rootView.findViewById(Utils.getIdentifier("wy_enter_verification_code_ll", "id"));
        mAccountLl = rootView.findViewById(Utils.getIdentifier("wy_account_ll", "id"));
        mPasswordLl = rootView.findViewById(Utils.getIdentifier("wy_wy_password_ll", "id"));
        mPsdUnLook = rootView.findViewById(Utils.getIdentifier("wy_iv_psd_un_look", "id"));
        mPwdEt = rootView.findViewById(Utils.getIdentifier("wy_pwd_et", "id"));
        mReturnLogin = rootView.findViewById(Utils.getIdentifier("wy_return_login_btn", "id"));
        mFinishBtn = rootView.findViewById(Utils.getIdentifier("wy_finish_btn", "id"));
        mPhoneNumEt = rootView.findViewById(Utils.getIdentifier("wy_phone_num_et", "id"));
        mVerificationCodeEt = rootView.findViewById(Utils.getIdentifier("wy_verification_code_et", "id"));
        //获取验证按钮
        mGetVerificationCodeBtn = rootView.findViewById(Utils.getIdentifier("wy_get_verification_code_btn", "id"));
        //分割线
        mSplitLineView = rootView.findViewById(Utils.getIdentifier("wy_split_line_view", "id"));
        //玩遇账号
        mWyAccountTv = rootView.findViewById(Utils.getIdentifier("wy_account_tv", "id"));
        mWyPasswordTv = rootView.findViewById(Utils.getIdentifier("wy_password_tv", "id"));

        // All four clickable views share this fragment as their listener, and onClick tells them
        // apart by resource id.
        mReturnLogin.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mGetVerificationCodeBtn.setOnClickListener(this);
        mPsdUnLook.setOnClickListener(this);
        MarqueTextView.packUpKeyBoard(mPwdEt);
        MarqueTextView.packUpKeyBoard(mVerificationCodeEt);

        //修改颜色
        ViewMagageUtils.themeBackGroundColor(mRecoverPwdLl);
        ViewMagageUtils.themeColor(mGetVerificationCodeBtn);
        ViewMagageUtils.themeColor(mFinishBtn);
        ViewMagageUtils.themeColor(mReturnLogin);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on every click and compared with the clicked view's id; a view
        // that matches none of them is ignored.
        int btnIdentifier = Utils.getIdentifier("wy_finish_btn", "id");
        int loginIdentifier = Utils.getIdentifier("wy_return_login_btn", "id");
        int getCodeIdentifier = Utils.getIdentifier("wy_get_verification_code_btn", "id");
        int isPwdLookIdentifier = Utils.getIdentifier("wy_iv_psd_un_look", "id");
        if (v.getId() == btnIdentifier) {
            if (checkPresenterInit()) {
                mPresenter.getPhoneNumAndVerificationCode();
            }
        } else if (v.getId() == loginIdentifier) {
            showWkAccountLoginFragment();
        } else if (v.getId() == getCodeIdentifier) {
            if (checkPresenterInit()) {
                mPresenter.getVerificationCode();
            }
        } else if (v.getId() == isPwdLookIdentifier) {
            // mIsPwdShow starts false, so the first tap shows the password as plain text with the
            // open-eye icon, and the next tap masks it again.
            if (!mIsPwdShow) {
                int pwdIdentifier = Utils.getIdentifier("wy_iv_psd_look", "drawable");
                mPsdUnLook.setImageResource(pwdIdentifier);
                //显示密码
                mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                int pwdIdentifier = Utils.getIdentifier("wy_iv_psd_unlook", "drawable");
                mPsdUnLook.setImageResource(pwdIdentifier);
                //隐藏密码
                mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mIsPwdShow = !mIsPwdShow;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //拦截返回键
        getView().setFocusableInTouchMode(true);
        // The root view must be focusable and focused to receive key events, so the listener below
        // only sees keys while this view holds focus.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                // Returns true only for the release of the back key, which consumes it; the press
                // and all other keys return false and pass on.
                return keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void showFirst() {

    }

    /**
     * 显示玩遇账号,密码的页面
     *
     * @param accountId       玩域账号
     * @param accountPassword 玩域密码
     */
    @Override
    public void showCompleteVIew(String accountId, String accountPassword) {
        // Stored so that the return-to-login button can hand this account to the login screen.
        this.wyAccountName = accountId;
        // Hides the finish button and all three input rows, then shows the account row, the
        // password row and the return button.
        mFinishBtn.setVisibility(View.GONE);
        mEnterPhoneNumLl.setVisibility(View.GONE);
        mEnterPwdNumLl.setVisibility(View.GONE);
        mEnterVerificationCodeLl.setVisibility(View.GONE);
        mAccountLl.setVisibility(View.VISIBLE);
        mPasswordLl.setVisibility(View.VISIBLE);
        mReturnLogin.setVisibility(View.VISIBLE);
        //设置账号密码
        mWyAccountTv.setText(accountId);
        mWyPasswordTv.setText(accountPassword);
    }

    @Override
    public void showSecond() {

    }

    @Override
    public void setPresenter(RecoverPwd.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 显示倒计时
     */
    @Override
    public void showCountDown() {
        // Puts the button into its counting look: disabled, black text on white, showing the full
        // count before the first tick.
        mSplitLineView.setVisibility(View.VISIBLE);
        mGetVerificationCodeBtn.setEnabled(false);
        mGetVerificationCodeBtn.setTextColor(Color.BLACK);
        mGetVerificationCodeBtn.setBackgroundColor(Color.WHITE);
        mGetVerificationCodeBtn.setText("" + smsRefreshTime);
        //修改展示的宽度,以及按钮背景
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        //内容原始的宽度
        final int btnSourceWidth = layoutParams.width;
        // The original width is kept in a final local so onFinish can restore it; it may be a size
        // constant such as WRAP_CONTENT (-2) rather than a pixel count.
        int countWidth = (int) Utils.getDimen(Utils.getIdentifier("wy_count_down_width", "dimen"));
        layoutParams.width = countWidth;
        mGetVerificationCodeBtn.requestLayout();
        // With smsRefreshTime at 60, the timer runs 60000 ms in 1000 ms steps. A tick with 59500
        // ms left shows 59, because integer division drops the remainder.
        CountDownTimer countDownTimer = new CountDownTimer(smsRefreshTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetVerificationCodeBtn.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The button stays disabled until this runs; the timer itself is not kept in a
                // field.
                restoreDefaultStatus(btnSourceWidth);
            }
        };
        countDownTimer.start();
    }

    /**
     * Reverses showCountDown: it re-enables the button, restores its width and blue themed
     * background, sets the resend text and hides the split line.
     */
    private void restoreDefaultStatus(int btnSourceWidth) {
        mGetVerificationCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        layoutParams.width = btnSourceWidth;
        int bgIdentifier = Utils.getIdentifier("wy_shape_btn_blue_bg", "drawable");
        mGetVerificationCodeBtn.setBackground(Utils.getContext().getResources().getDrawable(bgIdentifier));
        ViewMagageUtils.themeColor(mGetVerificationCodeBtn);
        mGetVerificationCodeBtn.setTextColor(Color.WHITE);
        mGetVerificationCodeBtn.requestLayout();
        int retryMsgIdentifier = Utils.getIdentifier("wy_re_send_verification_code", "string");
        mGetVerificationCodeBtn.setText(Utils.getString(retryMsgIdentifier));
        mSplitLineView.setVisibility(View.GONE);
    }


    /**
     * 返回页面
     */
    @Override
    public void backFragment() {
        // Pops the top back-stack entry of this fragment's manager.
        getFragmentManager().popBackStack();
    }

    @Override
    public String getNewPwd() {
        return mPwdEt.getText().toString().trim();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    private void showForgetPwdFragment() {
        Fragment forgetPwdFragment = ForgetPwdFragment.newInstance();
        forgetPwdFragment.setTargetFragment(this, 1);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), forgetPwdFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * 显示登录页面
     */
    private void showWkAccountLoginFragment() {
        // The bundle tells the login fragment to open in login mode and carries wyAccountName,
        // which is null if no recovery result has been shown.
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstantce();
        Bundle bundle = new Bundle();
        int searchIdentifier = Utils.getIdentifier("wy_key_is_login_view", "string");
        bundle.putBoolean(Utils.getString(searchIdentifier), true);
        int accountIdentifier = Utils.getIdentifier("wy_key_wk_account", "string");
        bundle.putString(Utils.getString(accountIdentifier), wyAccountName);
        fragment.setArguments(bundle);
        WyAccountRegisterOrLoginModel registerOrLoginModel = new WyAccountRegisterOrLoginModel();
        // The presenter is built with the fragment and a new model but is not kept in any field
        // here.
        new WyAccountRegisterOrLoginPresenter(fragment, registerOrLoginModel);
        // The login fragment is added into the container with id wy_base_fragment.
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    private boolean checkPresenterInit() {
        // A missing presenter is reported by log and toast, and the click then does nothing; the
        // message ends with, for example, "RecoverPwdFragment mPresenter is null".
        if (mPresenter == null) {
            int identifier = Utils.getIdentifier("wy_parameter_error", "string");
            String errorMsg = getClass().getSimpleName() + " mPresenter is null";
            String msg = Utils.getString(identifier) + ",msg :" + errorMsg;
            L.de(msg);
            ToastUtils.showShort(msg);
            return false;
        } else {
            return true;
        }
    }
}

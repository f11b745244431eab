/*
 * Fragment for the phone-number and SMS-code login form. It inflates its layout and finds views by
 * resource name, and it shows an image captcha row only when ParamsConfig enables it. Tapping
 * get-code checks the presenter and the captcha input, then asks the presenter for a code. The
 * presenter then calls showCountDown, which locks the button for smsRefreshTime seconds. Tapping
 * login goes to the presenter, which may call back to open the bind-phone or real-name fragment or
 * to finish. The captcha id is shared through ParamsConfig.wyCaptchaId: refreshCaptchaImage writes
 * it and the get-code click reads it.
 */
package com.lorlenix.sdk.user.login.phone;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.ImgUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

import java.util.UUID;

public class PhoneLoginFragment extends BaseFragment implements PhoneLogin.View, View.OnClickListener {
    private EditText mPhoneNumEt;//电话号码输入框
    private EditText mVerificationCodeEt;//验证码输入框
    private Button mLoginButton;//登录按钮
    private Button mGetVerificationCodeBtn;//获取验证码按钮
    private PhoneLogin.Presenter mPresenter;
    /**
     * Countdown length in seconds; 60 gives a 60000 ms timer that ticks every 1000 ms.
     */
    private int smsRefreshTime = 60;
    /**
     * 传进来的手机号码
     */
    private String mPhoneNum;
    private TextView mTitleTv;
    private LinearLayout mImageVerificationCodeLayout;//图形验证码布局
    private EditText mImageVerificationCodeEt;//图形验证码输入框
    private ImageView mImageVerificationCodeIv;//图形验证码
    private boolean mIsCaptchaEnabled = false;//是否需要图形验证码，默认false;（当isShowCaptcha = 1 并且图形验证码地址不为空时，设置为true）。当mIsCaptchaEnabled = true时，获取短信验证码前，需要输入图形验证码。
    private View mSplitLineView;//验证码输入框与验证码布局之间的分隔线
    /**
     * Root layout that receives the theme background color in init.
     */
    private LinearLayout fragment_phone_login_reLy;

    /**
     * @return 1. 判断 mPresenter初始化了没
     */
    private boolean checkPresenterInit() {
        // Clicks arrive before setPresenter has run, or after it was given null: show and log an
        // error and return false, and the caller skips the presenter call.
        if (mPresenter == null) {
            String errorMsg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string"))
                    + ",msg :"
                    + this.getClass().getSimpleName() + " mPresenter is null";
            L.de(errorMsg);
            ToastUtils.showShort(errorMsg);
            return false;
        }
        return true;
    }

    /**
     * 获取输入的图形验证码
     */
    private String getImageCaptchaText() {
        // An empty string stands for no captcha input when the captcha view is absent, which the
        // get-code check treats as not entered.
        if (mImageVerificationCodeEt == null) {
            return "";
        }

        return mImageVerificationCodeEt.getText().toString().trim();
    }

    private void init(View view) {
        // Views are found by id names looked up at runtime, so the layout must contain each name;
        // a missing id yields null, and the setOnClickListener calls below would then throw.
        mPhoneNumEt = (EditText) view.findViewById(Utils.getIdentifier("wy_phone_num_et", "id"));
        mVerificationCodeEt = (EditText) view.findViewById(Utils.getIdentifier("wy_verification_code_et", "id"));
        mLoginButton = (Button) view.findViewById(Utils.getIdentifier("wy_login_btn", "id"));
        fragment_phone_login_reLy = (LinearLayout)view.findViewById(Utils.getIdentifier("wy_fragment_phone_login_ly", "id"));

        mImageVerificationCodeLayout = (LinearLayout) view.findViewById(Utils.getIdentifier("wy_enter_image_verification_code_ll", "id"));
        mImageVerificationCodeEt = (EditText) view.findViewById(Utils.getIdentifier("wy_image_verification_code_et", "id"));
        mImageVerificationCodeIv = (ImageView) view.findViewById(Utils.getIdentifier("wy_get_image_verification_code_iv", "id"));

        mGetVerificationCodeBtn = (Button) view.findViewById(Utils.getIdentifier("wy_get_verification_code_btn", "id"));
        mSplitLineView = view.findViewById(Utils.getIdentifier("wy_split_line_view", "id"));

        MarqueTextView.packUpKeyBoard(mVerificationCodeEt);
        mLoginButton.setOnClickListener(this);
        mGetVerificationCodeBtn.setOnClickListener(this);

        // Must run after the captcha views above are found, since it reads both of them.
        initCaptchaSection();

        //应用主题色
        ViewMagageUtils.themeBackGroundColor(fragment_phone_login_reLy);
        ViewMagageUtils.themeColor(mGetVerificationCodeBtn);
        ViewMagageUtils.themeColor(mLoginButton);
    }

    /**
     * 初始化图形验证码区域，输入框，图形验证码
     */
    private void initCaptchaSection() {
        if (mImageVerificationCodeLayout == null) {
            return;
        }

        //是否需要显示图形验证码区域
        boolean needShowsCaptcha = ParamsConfig.isShowCaptcha.equals("1") && !TextUtils.isEmpty(ParamsConfig.wyCaptchaImgUrl);

        // Shown only when isShowCaptcha is "1" and the image URL is non-empty; for example "0", or
        // "1" with an empty URL, hides the row.
        if (needShowsCaptcha) {
            //显示图形验证码区域
            mImageVerificationCodeLayout.setVisibility(View.VISIBLE);
            mIsCaptchaEnabled = true;
        } else {
            //不显示图形验证码区域
            mImageVerificationCodeLayout.setVisibility(View.GONE);
            mIsCaptchaEnabled = false;
            // Clears the shared captcha id so the get-code request sends an empty id rather than
            // one left from an earlier screen.
            ParamsConfig.wyCaptchaId = "";
            return;
        }

        //图形验证码
        if (mImageVerificationCodeIv != null) {
            mImageVerificationCodeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCaptchaImage();
                }
            });
            // Loads the first image at once, which also sets ParamsConfig.wyCaptchaId before the
            // user can request a code.
            refreshCaptchaImage();
        }
    }

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    /**
     * 倒计时完后恢复默认的界面状态
     *
     * @param btnSourceWidth 按钮原来的宽度
     */
    private void restoreDefaultStatus(int btnSourceWidth) {
        // Undoes showCountDown: the button is enabled again with its saved width, blue background,
        // theme color and white text, and it now reads as a resend label.
        mGetVerificationCodeBtn.setEnabled(true);
        ((LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams()).width = btnSourceWidth;
        mGetVerificationCodeBtn.setBackground(Utils.getContext().getResources().getDrawable(Utils.getIdentifier("wy_shape_btn_blue_bg", "drawable")));
        ViewMagageUtils.themeColor(mGetVerificationCodeBtn);
        mGetVerificationCodeBtn.setTextColor(Color.WHITE);
        mGetVerificationCodeBtn.requestLayout();
        mGetVerificationCodeBtn.setText(Utils.getString(Utils.getIdentifier("wy_re_send_verification_code", "string")));
        mSplitLineView.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity(boolean isNeedBlockTouch, UserInfo accountInfo, String userName) {
        // Closing is delegated to WyMiddle.removeLoginView with the same arguments.
        WyMiddle.removeLoginView(isNeedBlockTouch, accountInfo, userName);
    }

    @Override
    public String getPhoneNum() {
        return mPhoneNumEt.getText().toString().trim();
    }

    @Override
    public String getVerificationCodeText() {
        return mVerificationCodeEt.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the phone field exists. It is filled from the number that
        // onCreate read from the arguments, and only if that number is non-empty.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNumEt.setText(mPhoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with ids looked up at runtime by name, the same way init found the
        // views.
        if (v.getId() == Utils.getIdentifier("wy_login_btn", "id")) {
            if (checkPresenterInit()) {
                mPresenter.login();
            }
        } else if (v.getId() == Utils.getIdentifier("wy_get_verification_code_btn", "id")) {
            if (!checkPresenterInit()) {
                return;
            }

            // With captcha enabled and no captcha text, the request stops here with a toast and
            // never reaches the presenter.
            if (mIsCaptchaEnabled &&
                    TextUtils.isEmpty(getImageCaptchaText())) {
                //需要发送图形验证码，并且图形验证码没输入
                ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_input_image_verification_code", "string")));
                return;
            }

            // Sends the typed captcha text with the id made by the last refreshCaptchaImage; with
            // captcha off both are usually empty strings.
            mPresenter.getVerificationCode(getImageCaptchaText(), ParamsConfig.wyCaptchaId);
        }
    }


    /**
     * 接收其他Fragment传来的值
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bundle key is itself read from a string resource, so the sender must use the
            // same resource.
            mPhoneNum = bundle.getString(Utils.getString(Utils.getIdentifier("wy_key_phone_num", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_phone_login", "layout"), container, false);
        view.setOnTouchListener(this);
        init(view);
        return view;
    }

    @Override
    public void refreshCaptchaImage() {
        // Refresh is a no-op when the captcha image view is missing.
        if (mImageVerificationCodeIv == null) {
            return;
        }

        //获取图形验证码
        if (TextUtils.isEmpty(ParamsConfig.wyCaptchaImgUrl) && TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("wyCaptchaImgUrl"))) {
            //图形验证码为空
            return;
        }

        // The request URL is always built from ParamsConfig.wyCaptchaImgUrl, even when only the
        // shared preference passed the check above.
        String imgUrl = ParamsConfig.wyCaptchaImgUrl;
        StringBuilder builder = new StringBuilder(imgUrl);
        // Adds the id as a further query parameter: a URL "base" becomes "base?id=X", and
        // "base?a=1" becomes "base?a=1&id=X".
        if (imgUrl.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }

        String uuid;
        // With a device id, the captcha id is the MD5 string of it and stays the same on each
        // refresh; without one, every refresh makes a new random UUID.
        if (!TextUtils.isEmpty(ParamsConfig.sDeviceId)) {
            uuid = EncryptUtils.sencryptMD5ToString(ParamsConfig.sDeviceId);
        } else {
            uuid = UUID.randomUUID().toString();
        }

        builder.append("id=").append(uuid);
        // Stored globally so the later get-code click sends the same id that this image was
        // requested with.
        ParamsConfig.wyCaptchaId = uuid;

        ImgUtils.glideLoadImgUrl(builder.toString(), mImageVerificationCodeIv, true);
    }

    /**
     * (业务)
     * 1.跳转绑定手机号码界面
     * <p>
     * 把账号信息传过去
     */
    @Override
    public void showAskBindPhoneFragment(UserInfo info) {
        // Passes the account as a Parcelable under the resource-named key and adds the fragment
        // into the wy_base_fragment container.
        Fragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), info);
        askBindPhoneFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(),
                askBindPhoneFragment,
                Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showCountDown() {
        // Shows the split line, disables the button, and switches it to black on white with the
        // starting seconds as its text.
        mSplitLineView.setVisibility(View.VISIBLE);
        mGetVerificationCodeBtn.setEnabled(false);
        mGetVerificationCodeBtn.setTextColor(Color.BLACK);
        mGetVerificationCodeBtn.setBackgroundColor(Color.WHITE);
        mGetVerificationCodeBtn.setText(smsRefreshTime + "");
        LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        // The original width is saved in a final local so onFinish can hand it to
        // restoreDefaultStatus.
        final int btnSourceWidth = btnLayoutParams.width;
        // Narrows the button to the wy_count_down_width dimension while counting down.
        btnLayoutParams.width = (int) Utils.getDimen(Utils.getIdentifier("wy_count_down_width", "dimen"));
        mGetVerificationCodeBtn.requestLayout();
        //获取验证码按钮倒计时
        CountDownTimer timer = new CountDownTimer(smsRefreshTime * 1000,
                1000L) {
            @Override
            public void onFinish() {
                // When the countdown ends, the button returns to its normal look with the width
                // saved above.
                restoreDefaultStatus(btnSourceWidth);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59800 ms left shows 59.
                mGetVerificationCodeBtn.setText(millisUntilFinished / 1000 + "");
            }
        };
        timer.start();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showRealNameFragment(UserInfo info) {
        // Same hand-off as the bind-phone screen: the account goes as a Parcelable to
        // RealNameFragment in the wy_base_fragment container.
        Fragment nameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), info);
        nameFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(),
                nameFragment,
                Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPresenter(PhoneLogin.Presenter presenter) {
        // Until this runs, checkPresenterInit stops both button clicks.
        mPresenter = presenter;
    }
}

/*
 * Phone-binding screen where the user enters a phone number and an SMS code, requests the code and
 * submits the binding through the presenter set by setPresenter. The presenter reads the inputs
 * through getPhoneNum and getVerificationCodeText and answers through showMsg, showCountDown and
 * bindSuccess. After a success, or when the close icon is tapped, the
 * ParamsConfig.sLoginResultActionType string decides whether a real-name screen follows or the
 * login view is removed. When the static UserCenterSidebarFrameLayout.isShowBingPhone flag is set,
 * the flow always finishes and then shows the center ball sidebar.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

/**
 * 绑定手机
 */
public class BindPhoneFragment extends BaseFragment implements BindPhone.View,
        View.OnClickListener {

    // 获取验证码间隔时间
    private int smsRefreshTime = 60;
    private TextView mTitleTv;
    private Button mGetVerificationCodeBtn;
    private Button mFinishBtn;
    private View mSplitLineView;
    private ImageView mCloseBindPhoneBtn;
    private EditText mPhoneNumEt;
    private EditText mVerificationCodeEt;
    private BindPhone.Presenter mPresenter;
    private UserInfo mUserInfo;
    private LinearLayout fragment_bind_phone_rely;
    /**
     * Looked up in init, but only after the listeners are attached. It may be null if the layout
     * lacks wy_back_iv, hence the null check in onActivityCreated.
     */
    private ImageView mBackIv;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            mUserInfo = args.getParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(Utils.getIdentifier("wy_dialog_bind_phone", "layout"), container, false);
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes a string resource id, so the title shows the wy_bind_phone text.
        mTitleTv.setText(Utils.getIdentifier("wy_bind_phone", "string"));
        if (null != mBackIv) {
            mBackIv.setVisibility(View.GONE);
        }
    }

    private void init(View root) {
        mTitleTv = root.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        mGetVerificationCodeBtn = root.findViewById(Utils.getIdentifier("wy_get_verification_code_btn", "id"));
        mFinishBtn = root.findViewById(Utils.getIdentifier("wy_finish_btn", "id"));
        mSplitLineView = root.findViewById(Utils.getIdentifier("wy_split_line_view", "id"));
        mCloseBindPhoneBtn = root.findViewById(Utils.getIdentifier("wy_close_bing_phone_iv", "id"));
        mPhoneNumEt = root.findViewById(Utils.getIdentifier("wy_phone_num_et", "id"));
        mVerificationCodeEt = root.findViewById(Utils.getIdentifier("wy_verification_code_et", "id"));
        fragment_bind_phone_rely = root.findViewById(Utils.getIdentifier("wy_fragment_bind_phone_ly", "id"));
        mFinishBtn.setOnClickListener(this);
        mGetVerificationCodeBtn.setOnClickListener(this);
        mCloseBindPhoneBtn.setOnClickListener(this);
        MarqueTextView.packUpKeyBoard(mVerificationCodeEt);
        // With "mobile_must" in the action type the close icon is hidden, leaving binding as the
        // only way forward, since back-key releases are also consumed.
        if (ParamsConfig.sLoginResultActionType.contains("mobile_must")) {
            mCloseBindPhoneBtn.setVisibility(View.GONE);
        }
        mBackIv = root.findViewById(Utils.getIdentifier("wy_back_iv", "id"));
        ViewMagageUtils.themeBackGroundColor(fragment_bind_phone_rely);
        ViewMagageUtils.themeColor(mGetVerificationCodeBtn);
        ViewMagageUtils.themeColor(mFinishBtn);
    }

    @Override
    public void setPresenter(BindPhone.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    // 显示验证码倒计时
    @Override
    public void showCountDown() {
        // Called after a code is requested. The button is disabled, shows "60" and is narrowed to
        // the wy_count_down_width dimen. A 60000 ms timer ticking every 1000 ms then updates the
        // number and restores the button when it ends.
        mSplitLineView.setVisibility(View.VISIBLE);
        mGetVerificationCodeBtn.setEnabled(false);
        mGetVerificationCodeBtn.setTextColor(Color.BLACK);
        mGetVerificationCodeBtn.setBackgroundColor(Color.WHITE);
        mGetVerificationCodeBtn.setText(smsRefreshTime + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        // 备份一份按钮原始大小
        final int btnSourceWidth = layoutParams.width;
        int finalWidth = (int) Utils.getDimen(Utils.getIdentifier("wy_count_down_width", "dimen"));
        layoutParams.width = finalWidth;
        mGetVerificationCodeBtn.requestLayout();
        new CountDownTimer(smsRefreshTime * 1000, 1000) {
            @Override
            public void onFinish() {
                // 回复原样
                restoreDefaultStatus(btnSourceWidth);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, for example 45300 ms shows "45".
                mGetVerificationCodeBtn.setText((millisUntilFinished / 1000) + "");
            }
        }.start();

    }

    /**
     * Undoes showCountDown. It re-enables the button, restores the saved width and the blue
     * background with the theme color, and shows the resend-code text instead of the original
     * label. It also hides the split line again.
     */
    private void restoreDefaultStatus(int width) {
        mGetVerificationCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        layoutParams.width = width;
        mGetVerificationCodeBtn.setBackground(Utils.getContext().getResources()
                .getDrawable(Utils.getIdentifier("wy_shape_btn_blue_bg", "drawable")));
        ViewMagageUtils.themeColor(mGetVerificationCodeBtn);
        mGetVerificationCodeBtn.setTextColor(Color.WHITE);
        mGetVerificationCodeBtn.requestLayout();
        mGetVerificationCodeBtn.setText(Utils.getString(Utils.getIdentifier("wy_re_send_verification_code", "string")));
        mSplitLineView.setVisibility(View.GONE);
    }

    @Override
    public String getPhoneNum() {
        // The input is trimmed, so a field holding only spaces yields an empty string.
        return mPhoneNumEt.getText().toString().trim();
    }

    @Override
    public String getVerificationCodeText() {
        return mVerificationCodeEt.getText().toString().trim();
    }

    @Override
    public void bindSuccess() {
        // Sets the static success flag before moving on, so it is set even when the next step is a
        // real-name screen rather than finishing.
        UserCenterSidebarFrameLayout.isShowBingPhoneSuccess = true;
        realNameAction();
    }


    /**
     * Guards every presenter call. When no presenter was set it logs and toasts a parameter error
     * naming this class, and the click does nothing else.
     */
    private boolean checkPresenterInit() {
        if (null == mPresenter) {
            String assertErrorMsg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) + ",msg :" +
                    this.getClass().getSimpleName() + " mPresenter is null";
            L.de(assertErrorMsg);
            ToastUtils.showShort(assertErrorMsg);
            return false;
        }
        return true;
    }

    /**
     * 监听返回按钮(监听返回键)
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("wy_finish_btn", "id")) {
            // The uid comes from the passed account info first and falls back to
            // ParamsConfig.sCurrentUid. If both are empty, no request is made and a parameter
            // error is shown.
            String uid = "";
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUid())) {
                uid = mUserInfo.getUid();
            } else if (!TextUtils.isEmpty(ParamsConfig.sCurrentUid)) {
                uid = ParamsConfig.sCurrentUid;
            }
            if (!TextUtils.isEmpty(uid)) {
                if (checkPresenterInit()) {
                    mPresenter.bindPhone(uid);
                }
            } else {
                showMsg(Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")));
            }

        } else if (v.getId() == Utils.getIdentifier("wy_get_verification_code_btn", "id")) {
            if (checkPresenterInit()) {
                mPresenter.getVerificationCode();
            }
        } else if (v.getId() == Utils.getIdentifier("wy_close_bing_phone_iv", "id")) {
            realNameAction();
        }
    }

    /**
     * 显示实名认证页面
     *
     * @param userInfo 登录返回用户信息
     * @param coerce   实名认证是否为强制
     */
    public void showRealNameFragment(UserInfo userInfo, boolean coerce) {
        Fragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), userInfo);
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_is_coerce", "string")), coerce);
        realNameFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(this.getFragmentManager(),
                realNameFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }


    //实名认证动作
    private void realNameAction() {
        // When the isShowBingPhone flag is set, login finishes regardless of the action type, and
        // finishActivity then reopens the sidebar.
        if (UserCenterSidebarFrameLayout.isShowBingPhone || TextUtils.isEmpty(ParamsConfig.sLoginResultActionType)) {
            finishActivity(true, mUserInfo, "");
            return;
        }
        // The suffix alone picks the mode. Both "real_name_must" values make real-name required
        // and both "real_name" values make it optional. Anything else, including "mobile_must"
        // alone, finishes login.
        switch (ParamsConfig.sLoginResultActionType) {
            case "mobile&real_name":
                showRealNameFragment(mUserInfo, false);
                break;
            case "mobile&real_name_must":
                showRealNameFragment(mUserInfo, true);
                break;
            case "mobile_must&real_name_must":
                showRealNameFragment(mUserInfo, true);
                break;
            case "mobile_must&real_name":
                showRealNameFragment(mUserInfo, false);
                break;
            default:
                finishActivity(true, mUserInfo, "");
        }
    }

    // 回调登录界面，移除登录界面
    public void finishActivity(boolean isSuccess, UserInfo userInfo, String msg) {
        // The login view is removed first. The sidebar is shown afterwards only when the
        // isShowBingPhone flag is set.
        WyMiddle.removeLoginView(isSuccess, userInfo, msg);
        if (UserCenterSidebarFrameLayout.isShowBingPhone) {
            CenterMagnetView.showCenterBallSidebar();
        }

    }
}

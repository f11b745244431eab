/*
 * Shows a prompt asking the user whether to bind a phone number, then hands off either to the
 * phone-binding screen or to the real-name or finish step. The account info arrives in the
 * fragment arguments under the wy_key_account_info key and is passed on unchanged to whichever
 * fragment follows. The static ParamsConfig.sLoginResultActionType string steers the flow. A value
 * containing "mobile_must" opens binding at once during view setup. Otherwise the continue button
 * maps the value to an optional or required real-name screen, or ends login. Back-key releases are
 * consumed while the view has focus.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

/**
 * 询问绑定手机
 */
public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout wyBindPhoneRl;
    private TextView mBindPhoneBtn;
    private TextView mContinueLoginBtn;
    private UserInfo mUserInfo;

    public static AskBindPhoneFragment newInstance() {
        return new AskBindPhoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mUserInfo stays null, and that null is what later gets forwarded to
        // the binding, real-name or finish step.
        if (getArguments() != null) {
            Bundle args = getArguments();
            mUserInfo = args.getParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")));
        }
    }

    // 绑定手机
    private void bindPhone() {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();

        Bundle bundle = new Bundle();
        // The same resource-derived key is used on both sides, so BindPhoneFragment.onCreate finds
        // the account info where this fragment found it.
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), mUserInfo);
        bindPhoneFragment.setArguments(bundle);
        BindPhoneModel model = new BindPhoneModel();
        // The presenter is not stored here. The binding fragment only gets one through
        // setPresenter, and it refuses to send requests while its presenter is null.
        new BindPhonePresenter(bindPhoneFragment, model);
        // The binding screen is added into the container whose id is resolved from the name
        // wy_base_fragment, using this fragment's own FragmentManager.
        FragmentUtils.addFragmentToActivity(this.getFragmentManager(),
                bindPhoneFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(Utils.getIdentifier("wy_dialog_ask_bind_phone", "layout"), container, false);
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void init(View root) {
        wyBindPhoneRl = root.findViewById(Utils.getIdentifier("wy_bind_phone_rl", "id"));
        mBindPhoneBtn = root.findViewById(Utils.getIdentifier("wy_bind_phone_btn", "id"));
        mContinueLoginBtn = root.findViewById(Utils.getIdentifier("wy_continue_login_btn", "id"));
        mBindPhoneBtn.setOnClickListener(this);
        mContinueLoginBtn.setOnClickListener(this);
        // A required binding, for example "mobile_must&real_name", skips the choice. This runs
        // after the views and click listeners are set up, so this prompt is built but the binding
        // screen is added immediately.
        if (ParamsConfig.sLoginResultActionType.contains("mobile_must")) {
            bindPhone();
        }
        ViewMagageUtils.themeBackGroundColor(wyBindPhoneRl);
        ViewMagageUtils.themeColor(mContinueLoginBtn);
        ViewMagageUtils.themeColor(mBindPhoneBtn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name at runtime, so each click compares against the
        // id resolved for that name.
        if (v.getId() == Utils.getIdentifier("wy_bind_phone_btn", "id")) {
            bindPhone();
        } else if (v.getId() == Utils.getIdentifier("wy_continue_login_btn", "id")) {
            realNameAction();
        }
    }

    /**
     * 监听返回按钮(监听返回键)
     */
    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable and focused, or the key listener below would never receive
        // the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed by returning true. The press and
                // every other key return false and go on to normal handling.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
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
        // The coerce flag is stored under the wy_is_coerce key, which RealNameFragment is expected
        // to read to decide whether real-name entry may be skipped.
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_is_coerce", "string")), coerce);
        realNameFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(this.getFragmentManager(),
                realNameFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    // 实名认证动作
    private void realNameAction() {
        // A null or empty action type means no follow-up step is configured, so login finishes as
        // a success with an empty message.
        if (TextUtils.isEmpty(ParamsConfig.sLoginResultActionType)) {
            finishActivity(true, mUserInfo, "");
            return;
        }
        // Only exact values match. "mobile&real_name" gives an optional real-name screen and
        // "mobile&real_name_must" a required one. Values such as "mobile_must&real_name" fall to
        // default and finish, unlike in BindPhoneFragment.
        switch (ParamsConfig.sLoginResultActionType) {
            case "mobile&real_name":
                showRealNameFragment(mUserInfo, false);
                break;
            case "mobile&real_name_must":
                showRealNameFragment(mUserInfo, true);
                break;
            default:
                finishActivity(true, mUserInfo, "");
        }
    }

    // 回调登录界面，移除登录界面
    public void finishActivity(boolean isSuccess, UserInfo userInfo, String msg) {
        WyMiddle.removeLoginView(isSuccess, userInfo, msg);
    }
}

/*
 * Shows the change-password screen: it shows the current account, reads the old and new password
 * fields, and lets each password be shown or masked. The submit tap goes to a ChangePwd.Presenter,
 * which must first be set through setPresenter. The presenter then calls back getOldPwd,
 * getNewPwd, showMsg and finishActivity. finishActivity closes the login view, then either logs
 * out or shows the center ball sidebar again.
 */
package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import android.os.Bundle;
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
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

public class ChangePwdFragment extends BaseFragment implements ChangePwd.View, View.OnClickListener {
    private TextView mTitleTv;
    private ImageView mWyCloseIm;
    private ImageView mWyTitleReturmIm;
    private TextView mWyAccountTv;
    private EditText mWyOldPwdTv;
    private EditText mWyNewPwdTv;
    private ImageView mPsdUnLook;
    private ImageView mOldPsdUnLook;
    private Button mWyFinishBtn;
    /**
     * Both flags start false, matching masked fields; each toggle click switches icon and
     * transformation, then flips its flag.
     */
    private boolean mIsOldPwdShow = false;
    private boolean mIsPwdShow = false;

    private ChangePwd.Presenter mPresenter;
    private LinearLayout linearLayout;

    /**
     * Guards the submit tap: with no presenter set, it builds a message from the
     * wy_parameter_error string plus the class name, passes it to L.de, shows it as a short toast
     * and returns false so changePwd is not called.
     */
    private boolean checkPresenterInit() {
        boolean result = true;

        if (null == mPresenter) {

            String errMsg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) + ",msg :" + this.getClass().getSimpleName() + " mPresenter is null";
            L.de(errMsg);
            ToastUtils.showShort(errMsg);
            result = false;
        }

        return result;
    }

    /**
     * Creates the fragment with no arguments bundle; the presenter is attached afterwards through
     * setPresenter.
     */
    public static ChangePwdFragment newInstance() {
        ChangePwdFragment changePwdFragment = new ChangePwdFragment();

        return changePwdFragment;
    }

    /**
     * Each view is found by a resource name resolved at runtime through Utils.getIdentifier; an id
     * missing from the layout gives a null view, and the calls below that use it throw.
     */
    private void init(android.view.View root) {
        linearLayout = (LinearLayout) root.findViewById(Utils.getIdentifier("wy_change_pwd_ll", "id"));

        mTitleTv = (TextView) root.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        mWyAccountTv = (TextView) root.findViewById(Utils.getIdentifier("wy_account_tv", "id"));
        mWyOldPwdTv = (EditText) root.findViewById(Utils.getIdentifier("wy_old_pwd_tv", "id"));
        mWyNewPwdTv = (EditText) root.findViewById(Utils.getIdentifier("wy_new_pwd_tv", "id"));
        mPsdUnLook = (ImageView) root.findViewById(Utils.getIdentifier("wy_iv_psd_un_look", "id"));
        mOldPsdUnLook = (ImageView) root.findViewById(Utils.getIdentifier("wy_iv_old_psd_un_look", "id"));
        mWyFinishBtn = (Button) root.findViewById(Utils.getIdentifier("wy_finish_btn", "id"));
        mWyCloseIm = (ImageView) root.findViewById(Utils.getIdentifier("wy_close_change_pwd_iv", "id"));
        mWyTitleReturmIm = (ImageView) root.findViewById(Utils.getIdentifier("wy_back_iv", "id"));

        // The back arrow stays hidden, so the close icon is the on-screen way to leave the page.
        mWyTitleReturmIm.setVisibility(android.view.View.GONE);

        mWyCloseIm.setOnClickListener(this);
        mWyFinishBtn.setOnClickListener(this);
        mPsdUnLook.setOnClickListener(this);
        mOldPsdUnLook.setOnClickListener(this);

        MarqueTextView.packUpKeyBoard(mWyNewPwdTv);

        // The account text is read from ParamsConfig.sCurrentAccount once, when the view is built;
        // later changes to that field are not shown.
        mWyAccountTv.setText(ParamsConfig.sCurrentAccount);

        ViewMagageUtils.themeBackGroundColor(linearLayout);
        ViewMagageUtils.themeColor(mWyFinishBtn);
    }

    @Override
    public void setPresenter(ChangePwd.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 返回上一層
     */
    @Override
    public void backFragment() {
        // Returns to the previous entry on the fragment manager's back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void finishActivity(boolean isBackForm) {
        // Runs on both paths. The close icon passes false. A successful change in the presenter
        // passes true, which also logs out through WySDK.logout with the hosting activity and
        // removes the center ball sidebar.
        WyMiddle.removeLoginView(true, null, "");
        if (isBackForm) {
            WySDK.logout(getActivity());
            CenterMagnetView.removeCenterBallSidebar();
        } else {
            CenterMagnetView.showCenterBallSidebar();
        }
    }

    @Override
    public String getOldPwd() {
        // Trimmed, so leading and trailing spaces are neither counted by the presenter's minimum
        // length check nor sent; for example "  abc " becomes "abc", length 3.
        return mWyOldPwdTv.getText().toString().trim();
    }

    @Override
    public String getNewPwd() {
        // Trimmed in the same way as the old password.
        return mWyNewPwdTv.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here rather than in init; onCreateView has already run by this point and assigned
        // mTitleTv.
        mTitleTv.setText(getString(Utils.getIdentifier("wy_change_pwd_title", "string")));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the wy_dialog_change_pwd layout without attaching it to the container, then
        // wires the views before returning the root.
        android.view.View root = inflater.inflate(Utils.getIdentifier("wy_dialog_change_pwd", "layout"), container, false);
        // Touches on the root are handed to this fragment as its touch listener.
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable and hold focus to receive key events. BackKeyListener then
        // consumes only the release of the back key; the press is not consumed. A new listener
        // replaces the old one on each resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));

    }

    @Override
    public void onClick(android.view.View v) {
        // Each branch resolves a resource id by name and compares it with the clicked view's id; a
        // click on any other view does nothing.
        if (v.getId() == Utils.getIdentifier("wy_finish_btn", "id")) {
            if (checkPresenterInit()) {
                mPresenter.changePwd();
            }
        } else if (v.getId() == Utils.getIdentifier("wy_close_change_pwd_iv", "id")) {
            finishActivity(false);
        } else if (v.getId() == Utils.getIdentifier("wy_iv_psd_un_look", "id")) {
            // For example, the first tap with mIsPwdShow false switches the icon to
            // wy_iv_psd_look, shows plain text and sets the flag to true; the next tap masks the
            // field again.
            if (!mIsPwdShow) {
                mPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_look", "drawable"));
                mWyNewPwdTv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_unlook", "drawable"));
                mWyNewPwdTv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mIsPwdShow = !mIsPwdShow;
        } else if (v.getId() == Utils.getIdentifier("wy_iv_old_psd_un_look", "id")) {
            // Same toggle as above, for the old password field with its own flag.
            if (!mIsOldPwdShow) {
                mOldPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_look", "drawable"));
                mWyOldPwdTv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mOldPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_unlook", "drawable"));
                mWyOldPwdTv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mIsOldPwdShow = !mIsOldPwdShow;
        }
    }

    @Override
    public void showMsg(String msg) {
        // Every presenter message, including error text from the server, appears as a short toast.
        ToastUtils.showShort(msg);
    }
}

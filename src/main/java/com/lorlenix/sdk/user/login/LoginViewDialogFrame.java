/*
 * Hosts every login screen inside one frameless, non-cancelable dialog fragment that serves as the
 * Login.View. A caller takes the shared instance from get, then showLoginDialog stores openType
 * and shows the dialog. onCreate then runs init, which wires a LoginModel and LoginPresenter and
 * dispatches on openType to one presenter action. Each show method builds a child fragment, often
 * with its own presenter, and puts it into the wy_base_fragment container through the child
 * fragment manager. openType is saved with the instance state, so a recreated dialog replays the
 * same entry; onRemove dismisses and forgets the shared instance.
 */
package com.lorlenix.sdk.user.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.first.FirstLoginModel;
import com.lorlenix.sdk.user.login.first.FirstLoginPresenter;
import com.lorlenix.sdk.user.login.phone.PhoneLoginFragment;
import com.lorlenix.sdk.user.login.phone.PhoneLoginModel;
import com.lorlenix.sdk.user.login.phone.PhoneLoginPresenter;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.phone.bind.BindPhoneFragment;
import com.lorlenix.sdk.user.login.phone.bind.BindPhoneModel;
import com.lorlenix.sdk.user.login.phone.bind.BindPhonePresenter;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountModel;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountPresenter;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.sdk.user.login.wyaccount.changepwd.ChangePwdFragment;
import com.lorlenix.sdk.user.login.wyaccount.changepwd.ChangePwdModel;
import com.lorlenix.sdk.user.login.wyaccount.changepwd.ChangePwdPresenter;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class LoginViewDialogFrame extends BaseDialogFragment implements Login.View {
    public static boolean mIsLogging = false;
    /**
     * Shared instance created by get and cleared by onRemove; volatile plus the double check in
     * get keeps racing threads from creating two dialogs.
     */
    private static volatile LoginViewDialogFrame mInstance = null;
    private Activity mActivity;
    private Login.Presenter mPresenter;
    public final static String EXTRA_IS_SWITCH_ACCOUNT = "isSwitchAccount";
    public final static String EXTRA_IS_CHANGE_PWD = "isChangePwd";
    public final static String EXTRA_IS_BIND_MOBILE = "isBindMobile";
    public final static String EXTRA_IS_USER_Privacy = "isUserPrivacy";
    /**
     * Bundle key under which openType survives recreation of the fragment.
     */
    private final static String EXTRA_OPEN_TYPE = "openType";
    public static boolean mIsNeedCallback = true;
    private boolean mIsSwitchAccount = false;
    private boolean mIsChangePwd = false;
    private boolean mIsBindMobile = false;
    /**
     * Entry code as a decimal string. It stays empty until showLoginDialog or restored state sets
     * it, and onCreate skips init while it is empty.
     */
    private String openType = "";

    /**
     * Creation is lazy and double-checked; nothing is shown until showLoginDialog is called on the
     * result.
     */
    public static LoginViewDialogFrame get() {
        if (mInstance == null) {
            synchronized (LoginViewDialogFrame.class) {
                if (mInstance == null) {
                    mInstance = new LoginViewDialogFrame();
                }
            }
        }
        return mInstance;
    }

    /**
     * A new presenter is built on each call, and its constructor calls setPresenter, so mPresenter
     * is already set when checkPresenterInit runs.
     */
    private void init(String openType) {
        Login.Model model = new LoginModel();
        new LoginPresenter(this, model);
        if (checkPresenterInit()) {
            if (!TextUtils.isEmpty(openType)) {
                // Codes are 0 start, 1 switch account, 2 change password, 3 bind phone, 4
                // real-name and 5 ask to bind phone; for example "2" calls changePwd, which shows
                // ChangePwdFragment. A non-numeric string makes parseInt throw
                // NumberFormatException, which is not caught here.
                switch (Integer.parseInt(openType)) {
                    case 0:
                        mPresenter.start();
                        break;
                    case 2:
                        mPresenter.changePwd();
                        break;
                    case 1:
                        mPresenter.switchLoginAccount();
                        break;
                    case 3:
                        mPresenter.bindMobile();
                        break;
                    case 5:
                        mPresenter.askBindMobile();
                        break;
                    case 4:
                        mPresenter.realName();
                        break;
                    // Any other number, for example "7", shows a toast and closes the login view
                    // with isLogin false and no user.
                    default:
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_login_parameter_error","string"))+",msg:openType is not defined");
                        WyMiddle.removeLoginView(false, null,
                                Utils.getString(Utils.getIdentifier("wy_login_parameter_error","string"))+",msg:openType is not defined");
                        break;
                }
            } else {
                String msg = Utils.getString(Utils.getIdentifier("wy_login_parameter_error","string"))+",msg:openType is null";
                ToastUtils.showLong(msg);
                WyMiddle.removeLoginView(false, null,msg);
            }
        }else {
            String msg = Utils.getString(Utils.getIdentifier("wy_login_parameter_error","string"))+",msg:mPresenter is null";
            ToastUtils.showLong(msg);
            WyMiddle.removeLoginView(false, null,msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the wy_transparent_theme style resource, looked up by name at
        // runtime like every resource in this class.
        int style = STYLE_NO_FRAME;
        int theme = Utils.getIdentifier("wy_transparent_theme","style");
        setStyle(style, theme);
        if (savedInstanceState != null) {
            openType = savedInstanceState.getString(EXTRA_OPEN_TYPE, openType);
            mInstance = this;
        }
        // openType was stored by showLoginDialog before show(), or is read back from the saved
        // state when the system recreates the dialog (which then becomes the shared instance,
        // so that onRemove closes it), so it is already set here. When it
        // is empty, this path only shows a toast and writes a log entry; unlike init, it does not
        // remove the login view.
        if (!TextUtils.isEmpty(openType)) {
            init(openType);
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_login_parameter_error","string"))+",msg:openType is null");
            L.e("登录参数异常：openType is null.");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes openType so onCreate can replay the same entry after recreation.
        outState.putString(EXTRA_OPEN_TYPE, openType);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(Utils.getIdentifier("wy_dialog_login","layout"), container, false);
        // The translucent background applies only when ParamsConfig.isXxBox is set and the
        // fragment is really shown as a dialog with a window.
        if (getShowsDialog() && getDialog() != null && getDialog().getWindow() != null) {
            if (ParamsConfig.isXxBox) {
                getDialog().getWindow().setBackgroundDrawableResource(Utils.getIdentifier("wy_translucence","color"));
            }
        }
        return view;
    }

    /**
     * Dismisses the shared instance, which need not be this object, and clears it so the next get
     * builds a fresh dialog.
     */
    public void onRemove() {
        if (mInstance != null) {
            mInstance.dismiss();
            mInstance = null;
        }
    }

    /**
     * With no presenter it shows a toast and closes the login view with isLogin false through
     * finishActivity. It then returns false so the caller skips its action.
     */
    private boolean checkPresenterInit() {
        if (mPresenter == null) {
            String msg = Utils.getString(Utils.getIdentifier("wy_parameter_error","string"))+",msg :" + getClass().getSimpleName()
                    + " mPresenter is null";
            ToastUtils.showShort(msg);
            finishActivity(false, null, msg);
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(Login.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 登录最后一次登录的账号
     */
    private Handler mHandler = new Handler();
    /**
     * Posted by showDialog with zero delay, so loginLastAccount runs from the handler's message
     * queue after onCreate and start have returned, not inside them.
     */
    private Runnable mLoginTask = new Runnable() {
        @Override
        public void run() {
            mPresenter.loginLastAccount();
        }
    };

    @Override
    public void showDialog() {
        if (checkPresenterInit()) {
            mHandler.postDelayed(mLoginTask, 0);
        }
    }

    /**
     * Does nothing, so the presenter's many dismissDialog calls have no visible effect in this
     * view.
     */
    @Override
    public void dismissDialog() {

    }

    @Override
    public void finishActivity(boolean isLogin, UserInfo userInfo, String msg) {
        // The whole login UI is closed through WyMiddle, and the result, user and message are
        // handed on.
        WyMiddle.removeLoginView(isLogin, userInfo, msg);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showSwitchLoginAccountFragment(UserInfo userInfo) {
        // Each call builds a new fragment and presenter. The account travels as a Parcelable under
        // the wy_key_account_info key, and the replace drops whatever screen the container held.
        SwitchLoginAccountFragment switchLoginAccountFragment = SwitchLoginAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info","string")), userInfo);
        switchLoginAccountFragment.setArguments(bundle);
        SwitchLoginAccountModel model = new SwitchLoginAccountModel();
        new SwitchLoginAccountPresenter(switchLoginAccountFragment, model);
        startDialogFrame(switchLoginAccountFragment);
    }

    @Override
    public void showWkAccountLoginFragment(UserInfo userInfo) {
        // The switch-account screen is committed first, then replaced in the same container by the
        // account form. userInfo must be non-null because its account is read.
        showSwitchLoginAccountFragment(userInfo);
        WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment = WyAccountRegisterOrLoginFragment.newInstantce();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_key_is_login_view","string")), true);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_key_wk_account","string")), userInfo.getAccount());
        wyAccountRegisterOrLoginFragment.setArguments(bundle);
        WyAccountRegisterOrLoginModel model = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(wyAccountRegisterOrLoginFragment, model);
        startDialogFrame(wyAccountRegisterOrLoginFragment);
    }

    @Override
    public void showPhoneLoginFragment(UserInfo userInfo) {
        // userInfo must be non-null; only its phone number goes to the phone form. Unlike the
        // account form, this form is added rather than swapped in with replace.
        showSwitchLoginAccountFragment(userInfo);
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_key_phone_num","string")), userInfo.getPhone());
        phoneLoginFragment.setArguments(bundle);
        PhoneLoginModel model = new PhoneLoginModel();
        new PhoneLoginPresenter(phoneLoginFragment, model);
        // It goes to the dialog's child container, stacked over the switch-account screen.
        FragmentUtils.addFragmentToActivity(getChildFragmentManager(), phoneLoginFragment,
                Utils.getIdentifier("wy_base_fragment","id"));
    }

    @Override
    public void showFirstLoginFragment() {
        FirstLoginFragment firstLoginFragment = FirstLoginFragment.newInstance();
        FirstLoginModel model = new FirstLoginModel();
        new FirstLoginPresenter(firstLoginFragment, model);
        startDialogFrame(firstLoginFragment);
    }

    @Override
    public void showChangePwdFragment() {
        ChangePwdFragment changePwdFragment = ChangePwdFragment.newInstance();
        ChangePwdModel model = new ChangePwdModel();
        new ChangePwdPresenter(changePwdFragment, model);
        startDialogFrame(changePwdFragment);
    }

    @Override
    public void showBindMobileFragment() {
        BindPhoneFragment bindMobileFragment = BindPhoneFragment.newInstance();
        // The account comes from ParamsConfig's current uid, account and token, not from the
        // database, with empty password, login type and phone and the current time.
        UserInfo userInfo = new UserInfo(ParamsConfig.sCurrentUid,
                ParamsConfig.sCurrentAccount,
                "",
                ParamsConfig.sCurrentToken,
                "",
                "",
                System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info","string")), userInfo);
        // The result action is the literal "none".
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_login_result_action","string")),
                "none");
        bindMobileFragment.setArguments(bundle);
        BindPhoneModel model = new BindPhoneModel();
        new BindPhonePresenter(bindMobileFragment, model);
        startDialogFrame(bindMobileFragment);
    }

    @Override
    public void showAskBindPhoneFragment(UserInfo userInfo) {
        // The ask-bind and real-name screens get no presenter from here, only the account
        // argument. That argument may be null when it comes from askBindMobile or realName.
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info","string")), userInfo);
        askBindPhoneFragment.setArguments(bundle);
        startDialogFrame(askBindPhoneFragment);
    }

    @Override
    public void showRealNameFragment(UserInfo userInfo) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info","string")), userInfo);
        realNameFragment.setArguments(bundle);
        startDialogFrame(realNameFragment);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void startDialogFrame(Fragment fragment) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(Utils.getIdentifier("wy_base_fragment","id"), fragment);
        fragmentTransaction.commit();
    }


    /**
     * openType is stored on this object but mInstance is what gets shown, so callers use the
     * instance from get, which makes them the same object. openType also serves as the fragment
     * tag, and setCancelable(false) keeps back presses and outside taps from closing the dialog.
     */
    public void showLoginDialog(Activity activity, String openType, boolean isNeedCallback) {
        this.openType = openType;
        LoginViewDialogFrame.mIsNeedCallback = isNeedCallback;
        if (activity != null) {
            mActivity = activity;
            mInstance.show(activity.getFragmentManager(), openType);
            mInstance.setCancelable(false);
        } else {
            String msg = Utils.getString(Utils.getIdentifier("wy_login_parameter_error","string"))+",msg:activity is null";
            ToastUtils.showLong(msg);
            L.e("登录参数异常：activity is null.");
        }
    }
}

/*
 * Builds the first login screen: a row of login-method buttons read from a cached skin config, an
 * agreement checkbox, a logo or app-name header, and a customer-service link. init runs from
 * onCreateView and wires the views. It sorts the cached config into a fixed order and leaves
 * one_click out of the shown list; setOneClickLoginShow and updateData put it back and redraw the
 * row once one-click login is usable. Every button tap goes through clickLogin, which checks the
 * agreement tick and then calls the presenter (set through setPresenter) or starts a channel,
 * one-click or WeChat flow. The FirstLogin.View show methods each open the next fragment in the
 * wy_base_fragment container, and a WeChat code saved in shared preferences is used on the next
 * onResume.
 */
package com.lorlenix.sdk.user.login.first;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyBoxUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionSupport;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;
import com.lorlenix.sdk.user.login.fast.OneClickUtils;
import com.lorlenix.sdk.user.login.fast.SyOneClickUtils;
import com.lorlenix.sdk.user.login.phone.PhoneLoginFragment;
import com.lorlenix.sdk.user.login.phone.PhoneLoginModel;
import com.lorlenix.sdk.user.login.phone.PhoneLoginPresenter;
import com.lorlenix.sdk.user.login.visitor.VisitorRegisterFragment;
import com.lorlenix.sdk.user.login.visitor.VisitorRegisterModel;
import com.lorlenix.sdk.user.login.visitor.VisitorRegisterPresenter;
import com.lorlenix.sdk.user.login.wyaccount.UserAgreementFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.ImgUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择登录的 UI
 */

public class FirstLoginFragment extends BaseFragment implements FirstLogin.View, View.OnClickListener {

    /**
     * Public and static, so it outlives this fragment instance; in the shown code it is only ever
     * set to true, just before the WeChat auth request is sent.
     */
    public static boolean isWxLogin = false;
    /**
     * Created again on every WeChat button tap in wxLoginToGetCode, and also stored in
     * WySDK.iwxapi.
     */
    public static IWXAPI api;//微信登录相关
    /**
     * Used as a shared-preferences key, not a file name: onResume reads a code under it, hands it
     * to the presenter and writes an empty string back.
     */
    public static String WX_SHAREDPRE_FILE_NAME = "wx_user_info_code";//微信授权回调获取到的 code 相关
    /**
     * Preference key for the stored agreement-read flag. init replaces
     * ParamsConfig.isReadAgreementForLogin with the stored value (default true) only while that
     * flag is already true, so a stored false can switch the agreement page off but the stored
     * value never switches it on.
     */
    public static String IS_READ_AGREEMENT_FOR_LOGIN = "isReadAgreementForLogin";//勾选用户协议相关
    /**
     * Set from outside through setPresenter and may still be null. For this reason the
     * presenter-backed branches in clickLogin check it first with checkPresenterInit.
     */
    private FirstLogin.Presenter mPresenter;
    private RelativeLayout first_login_reLy;
    private LinearLayout mLoginMethodContainer;
    private LinearLayout rvMainLy;
    private LinearLayout userPrivacySelectLl;
    private TextView mForgetPwdContactCustomer, userAgreementSelectTv, userAgreementSelectHitTv, userPrivacySelectTv;
    private ImageView userPrivacySelectIv, switchBackIv, wkGameIv;
    private TextView mTitleTv;
    private ImageView mChannelCloseIv;
    /**
     * Read from the arguments in onActivityCreated only to decide whether to show the back arrow,
     * and reset to false right after.
     */
    private boolean mIsSwitchAccount = false;//是否是切换账号
    /**
     * Local copy of ParamsConfig.isSelectUserPrivacy taken in init. The checkbox toggles it, and
     * setUserPrivacyState writes it back, so the global value changes only when a login passes the
     * gates or an agreement page opens.
     */
    private boolean mIsSelectUserPrivacy = false;//是否选中用户隐私协议
    //-----   全部登录方式数据（包含 one_click）
    private List<ResultInitSkinLogin.ConfigMap> dataList;
    //-----   当前展示的登录方式数据，初始不含 one_click，一键登录可用时由 updateData 补全
    private List<ResultInitSkinLogin.ConfigMap> noOneLoginDataList;
    private int clickLoginIndex = 0;//点击登录方式的位置标记
    // 渲染顺序：register 注册, guest 游客, mobile 手机号，weixin 微信，one_click 一键登录，box 盒子
    private static final List<String> LOGIN_TYPES = Arrays.asList(
            "register",
            "guest",
            "mobile",
            "weixin",
            "one_click",
            "box"
    );
    private LinearLayout mContactCustomerLl;

    /**
     * Returns false when no presenter has been set, and logs plus toasts a parameter-error message
     * that names this class. This way a missing setPresenter call shows up as a toast instead of a
     * NullPointerException in clickLogin.
     */
    private boolean checkPresenterInit() {
        if (mPresenter == null) {
            String errorMessage = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) +
                    ",msg :" + this.getClass().getSimpleName() + " mPresenter is null";
            L.de(errorMessage);
            ToastUtils.showShort(errorMessage);
            return false;
        }
        return true;
    }

    private void clickLogin(String type) {
        // Agreement gate: no login starts while the box is unticked. If the config requires
        // reading the agreement, the service-terms page opens (false selects terms, not privacy).
        // Otherwise the checkbox row shakes five times and a toast asks the user to tick it.
        if (!mIsSelectUserPrivacy) {
            if (ParamsConfig.isReadAgreementForLogin) {
                showUserPrivacyFragment(false);
            } else {
                userPrivacySelectLl.startAnimation(Utils.shakeAnimation(5));
                ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_please_check_agreement", "string")));
            }
            return;
        }
        // Returns early when Utils.isFastDoubleClick reports a repeated tap under the key
        // clickLogin, so one burst of taps cannot start two flows.
        if (Utils.isFastDoubleClick("clickLogin")) {
            return;
        }
        switch (type) {
            // The provider with syOneClickKey takes priority; the other provider is used only when
            // that key is empty. With both keys empty the tap does nothing, apart from saving the
            // tick below.
            case "one_click":
                if (!TextUtils.isEmpty(ParamsConfig.syOneClickKey)) {
                    SyOneClickUtils.getInstance().syOneClickLogin(getActivity(), this);
                } else if (!TextUtils.isEmpty(ParamsConfig.aOneClickKey)) {
                    OneClickUtils.getInstance().oneClicklogin(getActivity(), this);
                }
                break;
            case "register":
                if (checkPresenterInit()) {
                    mPresenter.turnToAccountLogin();
                }
                break;
            case "guest":
                if (checkPresenterInit()) {
                    mPresenter.turnToVisitorRegister();
                }
                break;
            case "mobile":
                if (checkPresenterInit()) {
                    mPresenter.turnToPhoneLogin();
                }
                break;
            case "weixin":
                wxLoginToGetCode();
                break;
            case "box":
                // The box button works only when the fusion layer reports this exact channel SDK
                // class. On any other channel it shows a failure toast instead.
                if (FusionUtil.getInstance().isChannelSdk("com.lorlenix.xbox.sdk.open.XBoxGameSDK")) {
                    if (checkPresenterInit()) {
                        // 盒子
                        try {
                            // The channel login reports back asynchronously: on success its uid
                            // and token go to the presenter. Both onFail and an exception thrown
                            // while starting the call end in a login-failure toast with the
                            // message appended.
                            FusionUtil.getInstance().fusionXboxLogin(getActivity(), new CallBackListener<WyBoxUserInfo>() {
                                @Override
                                public void onSuccess(WyBoxUserInfo result) {
                                    mPresenter.turnToBoxLogin(result.getUid(), result.getToken());
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + msg);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                        }
                    }
                } else {
                    ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")) + ",msg:非盒子渠道，请选择其他登录方式！");
                }
                break;
            default:
                break;
        }
        // Runs after every tap that passed both gates, even when the chosen branch did nothing. A
        // later instance of this fragment, which reads the global flag in init, therefore starts
        // with the same tick.
        setUserPrivacyState();
    }

    /**
     * 创建登录方式的按钮
     */
    private View createLoginMethodItem(ResultInitSkinLogin.ConfigMap configMap, int width) {
        // Each button is inflated from wy_login_method_item with no parent and given the fixed
        // width that refreshLoginMethodList passes in, so the buttons share the row evenly.
        View itemView = LayoutInflater.from(Utils.getContext()).inflate(Utils.getIdentifier("wy_login_method_item", "layout"), null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        itemView.setLayoutParams(layoutParams);
        ImageView iconIv = (ImageView) itemView.findViewById(Utils.getIdentifier("wy_login_method_iv", "id"));
        TextView titleTv = (TextView) itemView.findViewById(Utils.getIdentifier("wy_login_method_tv", "id"));
        titleTv.setText(configMap.text);
        showLoginMethodItem(iconIv, titleTv, configMap.type, configMap.image, configMap.color);
        // Only the icon takes taps, not the label; it passes this item's type to clickLogin.
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogin(configMap.type);
            }
        });
        return itemView;
    }

    /**
     * Returns the live ParamsConfig value when it is non-empty, else the value cached in shared
     * preferences under spKey, else an empty string. It is used for both the logo URL and the
     * WeChat app id.
     */
    private String getImgUrl(String spKey, String paramsConfigUrl) {
        String wyLogoImUrl = paramsConfigUrl;
        if (TextUtils.isEmpty(paramsConfigUrl)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(spKey))) {
                wyLogoImUrl = SharedPrefUtils.getInstance().getString(spKey);
            } else {
                wyLogoImUrl = "";
            }
        }
        return wyLogoImUrl;
    }

    /**
     * Fallback icons for when the config gives no image URL. box and guest share the visitor icon,
     * and an unknown type returns null, in which case showLoginMethodItem leaves the image view
     * untouched.
     */
    private Integer getLoginTypeIconResource(String type) {
        switch (type) {
            case "mobile":
                return Utils.getIdentifier("wy_iv_phone_login", "drawable");
            case "weixin":
                return Utils.getIdentifier("wy_iv_wx_login", "drawable");
            case "one_click":
                return Utils.getIdentifier("wy_iv_one_click_login", "drawable");
            case "register":
                return Utils.getIdentifier("wy_iv_account_register", "drawable");
            case "box":
                return Utils.getIdentifier("wy_iv_visitor_login", "drawable");
            case "guest":
                return Utils.getIdentifier("wy_iv_visitor_login", "drawable");
            default:
                return null;
        }
    }

    private void init(View view) {
        rvMainLy = (LinearLayout) view.findViewById(Utils.getIdentifier("wy_login_method_rv", "id"));
        // The button row is a horizontal LinearLayout built in code and added inside
        // wy_login_method_rv; refreshLoginMethodList clears and refills it.
        mLoginMethodContainer = new LinearLayout(Utils.getContext());
        mLoginMethodContainer.setOrientation(LinearLayout.HORIZONTAL);
        mLoginMethodContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        rvMainLy.addView(mLoginMethodContainer);
        mContactCustomerLl = (LinearLayout) view.findViewById(Utils.getIdentifier("wy_contact_customer_ll", "id"));
        first_login_reLy = (RelativeLayout) view.findViewById(Utils.getIdentifier("wy_fragment_fist_login_ly", "id"));
        wkGameIv = (ImageView) view.findViewById(Utils.getIdentifier("wy_logo_iv", "id"));
        mTitleTv = (TextView) view.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        mForgetPwdContactCustomer = (TextView) view.findViewById(Utils.getIdentifier("wy_contact_customer_tv", "id"));
        mChannelCloseIv = (ImageView) view.findViewById(Utils.getIdentifier("wy_channel_close_btn", "id"));
        setupChannelCloseButton();
        userPrivacySelectLl = (LinearLayout) view.findViewById(Utils.getIdentifier("wy_user_privacy_select_ll", "id"));
        userPrivacySelectTv = (TextView) view.findViewById(Utils.getIdentifier("wy_user_privacy_select_tv", "id"));
        userAgreementSelectTv = (TextView) view.findViewById(Utils.getIdentifier("wy_user_agreement_select_tv", "id"));
        userPrivacySelectIv = (ImageView) view.findViewById(Utils.getIdentifier("wy_user_privacy_select_iv", "id"));
        userAgreementSelectHitTv = (TextView) view.findViewById(Utils.getIdentifier("wy_user_agreement_select_hit_tv", "id"));
        // The checkbox starts from the global flag, so a tick saved earlier through
        // setUserPrivacyState carries over to this instance.
        this.mIsSelectUserPrivacy = ParamsConfig.isSelectUserPrivacy;
        if (mIsSelectUserPrivacy) {
            userPrivacySelectIv.setImageResource(Utils.getIdentifier("wy_iv_select_true", "drawable"));
        } else {
            userPrivacySelectIv.setImageResource(Utils.getIdentifier("wy_iv_select_false", "drawable"));
        }
        mForgetPwdContactCustomer.setOnClickListener(this);
        userPrivacySelectTv.setOnClickListener(this);
        userAgreementSelectTv.setOnClickListener(this);
        userPrivacySelectIv.setOnClickListener(this);
        userAgreementSelectHitTv.setOnClickListener(this);
        mForgetPwdContactCustomer.setVisibility(ParamsConfig.isShowServiceEntry ? View.VISIBLE : View.GONE);
        mTitleTv.setText(DeviceUtils.getAppName());
        // A logo URL, live or cached, replaces the app-name title. With no URL, the title is shown
        // in the theme colour.
        String wyLogoImUrl = getImgUrl("wyLogoImUrl", ParamsConfig.wyLogoImUrl);
        if (!TextUtils.isEmpty(wyLogoImUrl)) {
            wkGameIv.setVisibility(View.VISIBLE);
            mTitleTv.setVisibility(View.GONE);
            ImgUtils.glideLoadImgUrl(wyLogoImUrl, wkGameIv);
        } else {
            wkGameIv.setVisibility(View.GONE);
            mTitleTv.setVisibility(View.VISIBLE);
            ViewMagageUtils.themeColor(mTitleTv);
        }
        // Builds the button list from the cached wyLoginMethod object in the fixed LOGIN_TYPES
        // order, so the map's own order never matters. Types missing from the map, or unknown to
        // LOGIN_TYPES, are skipped. Example: a map holding box, mobile and one_click gives
        // dataList [mobile, one_click, box] and noOneLoginDataList [mobile, box]. With no cached
        // object both lists stay null and no buttons are drawn.
        ResultInitSkinLogin loginMethodConfig = SharedPrefUtils.getInstance()
                .getObject("wyLoginMethod", ResultInitSkinLogin.class);
        if (loginMethodConfig != null) {
            Map<String, ResultInitSkinLogin.ConfigMap> configMap = loginMethodConfig.getAllLoginConfig();
            List<ResultInitSkinLogin.ConfigMap> filteredList = new ArrayList<>();
            for (String type : LOGIN_TYPES) {
                ResultInitSkinLogin.ConfigMap item = configMap.get(type);
                if (item != null) {
                    filteredList.add(item);
                }
            }
            dataList = new ArrayList<>(filteredList);
            noOneLoginDataList = new ArrayList<>(dataList);

            // one_click is removed through the iterator, because removing it inside a for-each
            // would throw ConcurrentModificationException. The removal works on a copy, so
            // dataList keeps the entry for updateData.
            Iterator<ResultInitSkinLogin.ConfigMap> iterator = noOneLoginDataList.iterator();
            while (iterator.hasNext()) {
                ResultInitSkinLogin.ConfigMap item = iterator.next();
                if ("one_click".equals(item.type)) {
                    iterator.remove();
                }
            }
        }
        // The refresh is posted because rvMainLy reports a width of 0 until it has been laid out,
        // and the item width is derived from that width.
        rvMainLy.post(new Runnable() {
            @Override
            public void run() {
                refreshLoginMethodList();
            }
        });
        // Checked once now in case one-click login is already available, and again every time the
        // WyMiddle callback registered below reports success.
        setOneClickLoginShow();
        ViewMagageUtils.themeBackGroundColor(first_login_reLy);
        ViewMagageUtils.themeColor(mForgetPwdContactCustomer);
        ViewMagageUtils.themeColor(userPrivacySelectTv);
        ViewMagageUtils.themeColor(userAgreementSelectTv);
        ViewMagageUtils.themeFontColor(userAgreementSelectHitTv);
        WyMiddle.setOneClickLogin(new CallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
                setOneClickLoginShow();
            }

            @Override
            public void onFail(String msg) {
            }
        });
        if (ParamsConfig.isReadAgreementForLogin) {
            //本地存储的数据
            ParamsConfig.isReadAgreementForLogin = SharedPrefUtils.getInstance().getBoolean(IS_READ_AGREEMENT_FOR_LOGIN, true);
        }
    }

    public static FirstLoginFragment newInstance() {
        FirstLoginFragment fragment = new FirstLoginFragment();
        return fragment;
    }

    /**
     * 刷新登录方式列表
     */
    private void refreshLoginMethodList() {
        // Returns without drawing before init has created the row, or when no config was cached.
        // Otherwise every button is rebuilt on each call.
        if (mLoginMethodContainer == null || noOneLoginDataList == null) {
            return;
        }
        mLoginMethodContainer.removeAllViews();
        int totalWidth = rvMainLy.getWidth();
        int itemCount = noOneLoginDataList.size();
        if (itemCount > 0) {
            // Integer division splits the row evenly and drops the remainder. For example, 1000 px
            // over 3 methods gives 333 px each, with 1 px left over. Before layout the width is 0,
            // so each item gets width 0 until the posted refresh runs.
            int itemWidth = totalWidth / itemCount;
            for (int i = 0; i < noOneLoginDataList.size(); i++) {
                View itemView = createLoginMethodItem(noOneLoginDataList.get(i), itemWidth);
                mLoginMethodContainer.addView(itemView);
            }
        }
    }

    /**
     * The only place the checkbox choice is written to ParamsConfig. It is called before an
     * agreement page opens and after each login tap that passes the gates.
     */
    private void setUserPrivacyState() {
        ParamsConfig.isSelectUserPrivacy = this.mIsSelectUserPrivacy;
    }

    /**
     * Shows the close button only when FusionSupport asks for it; a tap on it returns to the
     * unified login. Any Throwable raised here is logged, and the button stays as the layout
     * defines it.
     */
    private void setupChannelCloseButton() {
        try {
            if (mChannelCloseIv != null && FusionSupport.shouldShowUnifiedLoginCloseButton()) {
                mChannelCloseIv.setVisibility(View.VISIBLE);
                mChannelCloseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FusionSupport.onSdkLoginClosedReturnToUnified(getActivity());
                    }
                });
            }
        } catch (Throwable throwable) {
            L.de("setupChannelCloseButton error:" + throwable);
        }
    }

    // 联系客服
    private void showForgetPwdContactCustomerFragment() {
        // The contact-customer entry opens ForgetPwdFragment, with this fragment as its target and
        // request code 1, added on top of the wy_base_fragment container.
        Fragment fragment = ForgetPwdFragment.newInstance();
        fragment.setTargetFragment(this, 1);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * A configured image URL takes priority over the built-in icon, and a configured colour string
     * over the theme colour; Utils.parseColor decides how that string is read.
     */
    private void showLoginMethodItem(ImageView iv, TextView tv, String type, String configImage, String color) {
        if (!TextUtils.isEmpty(configImage)) {
            ImgUtils.glideLoadImgUrl(configImage, iv);
        } else {
            Integer resourceId = getLoginTypeIconResource(type);
            if (resourceId != null) {
                iv.setImageResource(resourceId);
            }
        }
        if (!TextUtils.isEmpty(color)) {
            tv.setTextColor(Utils.parseColor(color));
        } else {
            ViewMagageUtils.themeColor(tv);
        }
    }

    /**
     * true opens the privacy policy and false opens the service terms; the login gate passes
     * false. The tick is saved first, so an instance created later reads the current choice in
     * init.
     */
    private void showUserPrivacyFragment(boolean isUserPrivacy) {
        setUserPrivacyState();
        // 用户隐私协议 用户服务条款
        Fragment fragment = UserAgreementFragment.newInstance();
        Bundle data = new Bundle();
        data.putBoolean("isUserPrivacy", isUserPrivacy);
        fragment.setArguments(data);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    private void wxLoginToGetCode() {
        // The app id comes from ParamsConfig or, when that is empty, from the value cached under
        // wxAppId. An empty result ends with a parameter-error toast.
        String wxAppId = getImgUrl("wxAppId", ParamsConfig.wxAppId);
        if (!TextUtils.isEmpty(wxAppId)) {
            // A new API object is created and registered on every tap, and also stored in
            // WySDK.iwxapi.
            api = WXAPIFactory.createWXAPI(Utils.getContext(), wxAppId, false);
            api.registerApp(wxAppId);
            WySDK.iwxapi = api;
            // Stops with a toast when WeChat is not installed; isWxLogin is left unchanged in that
            // case.
            if (!api.isWXAppInstalled()) {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_no_install_wx", "string")));
                return;
            }
            // The request asks for the snsapi_userinfo scope. No code comes back here: a code
            // saved under WX_SHAREDPRE_FILE_NAME is picked up in onResume.
            isWxLogin = true;
            SendAuth.Req resp = new SendAuth.Req();
            resp.scope = "snsapi_userinfo";
            resp.state = "wechat_sdk_demo_test";
            api.sendReq(resp);
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_wx_login_parameter_error", "string")));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back arrow from BaseFragment is shown only when the arguments carry isSwitchAccount
        // true and mBackIv exists.
        Bundle data = getArguments();
        if (data != null) {
            //  切换账号
            mIsSwitchAccount = data.getBoolean("isSwitchAccount");
            if (mIsSwitchAccount && mBackIv != null) {
                mBackIv.setVisibility(View.VISIBLE);
                mIsSwitchAccount = false;
            }
        }
    }

    /**
     * 处理点击事件
     * 需要修改用户隐私协议的勾选框的状态
     */
    @Override
    public void onClick(View v) {
        // Views are matched by resource ids resolved at run time. The checkbox image and its hint
        // text share one toggle branch.
        if (v.getId() == Utils.getIdentifier("wy_contact_customer_tv", "id")) {
            // 联系客服
            showForgetPwdContactCustomerFragment();
        } else if (v.getId() == Utils.getIdentifier("wy_user_privacy_select_iv", "id") ||
                v.getId() == Utils.getIdentifier("wy_user_agreement_select_hit_tv", "id")) {
            // Only the icon and the local flag change here; ParamsConfig is updated later through
            // setUserPrivacyState.
            if (!mIsSelectUserPrivacy) {
                // 未选中用户隐私协议,点击后需要选中
                userPrivacySelectIv.setImageResource(Utils.getIdentifier("wy_iv_select_true", "drawable"));
            } else {
                // 选中用户隐私协议,点击后需要反选
                userPrivacySelectIv.setImageResource(Utils.getIdentifier("wy_iv_select_false", "drawable"));
            }
            mIsSelectUserPrivacy = !mIsSelectUserPrivacy;
        } else if (v.getId() == Utils.getIdentifier("wy_user_privacy_select_tv", "id")) {
            // 用户隐私协议
            showUserPrivacyFragment(true);
        } else if (v.getId() == Utils.getIdentifier("wy_user_agreement_select_tv", "id")) {
            // 用户服务条款
            showUserPrivacyFragment(false);
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view uses this fragment as its touch listener, and init wires every child view
        // before the view is returned.
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_main_login", "layout"),
                container, false);
        view.setOnTouchListener(this);
        init(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on the root view at every resume so that its key listener receives
        // key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 屏蔽返回键
                if (android.view.KeyEvent.ACTION_UP == event.getAction()) {
                    if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        });

        // 微信授权回调保存的 code
        String code = SharedPrefUtils.getInstance().getString(WX_SHAREDPRE_FILE_NAME, "");
        if (!TextUtils.isEmpty(code)) {
            mPresenter.turnToWxLogin(code);
            SharedPrefUtils.getInstance().putString(WX_SHAREDPRE_FILE_NAME, "");
        }
    }

    public void setOneClickLoginShow() {
        // A provider counts as available only when its key is configured and its utility reports
        // it as enabled.
        boolean isHaveSyOneClick = !TextUtils.isEmpty(ParamsConfig.syOneClickKey)
                && SyOneClickUtils.getInstance().isEnableTOneClick;
        boolean isHaveAOneClick = !TextUtils.isEmpty(ParamsConfig.aOneClickKey)
                && OneClickUtils.getInstance().isEnableOneClick;
        boolean isHave = isHaveSyOneClick || isHaveAOneClick;
        // 判断在init 中是否包含一键登录数据
        if (ParamsConfig.isShowFastLogin && isHave) {
            if (dataList != null && dataList.size() > 0) {
                updateData();//添加一键登录
            }
        }
    }

    @Override
    public void showAccessLogin(String uid, String token) {
        //展示游客登录页面
        VisitorRegisterFragment targetFragmentView = VisitorRegisterFragment.newInstance();
        String loginType = Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string"));
        UserInfo accountInfo = new UserInfo(uid, "", "", token, loginType, "",
                System.currentTimeMillis());

        Utils.setGlobalConfig(null, accountInfo);
        Bundle data = new Bundle();
        data.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), accountInfo);
        targetFragmentView.setArguments(data);
        VisitorRegisterModel model = new VisitorRegisterModel();
        new VisitorRegisterPresenter(targetFragmentView, model);
        // Unlike the other show methods, this one adds the fragment through
        // addFragmentToActivityState.
        FragmentUtils.addFragmentToActivityState(getFragmentManager(), targetFragmentView, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showBoxLoginFragment(String uid, String token) {
        // Box and WeChat logins reuse the visitor fragment. They differ only by argument keys:
        // box_login_uid and box_login_token here, wx_login_code in showWxLoginFragment.
        VisitorRegisterFragment targetFragmentView = VisitorRegisterFragment.newInstance();
        Bundle data = new Bundle();
        data.putString("box_login_uid", uid);
        data.putString("box_login_token", token);
        targetFragmentView.setArguments(data);
        VisitorRegisterModel model = new VisitorRegisterModel();
        new VisitorRegisterPresenter(targetFragmentView, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), targetFragmentView, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showPhoneLoginFragment() {
        PhoneLoginFragment targetFragmentView = PhoneLoginFragment.newInstance();
        PhoneLoginModel model = new PhoneLoginModel();
        // Each target fragment gets a fresh model and a presenter built around it; this class
        // keeps no reference to that presenter.
        new PhoneLoginPresenter(targetFragmentView, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), targetFragmentView, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showVisitorRegisterFragment() {
        VisitorRegisterFragment targetFragmentView = VisitorRegisterFragment.newInstance();
        // Scans the presenter's saved accounts and keeps the last one whose login type equals the
        // visitor string, because the loop never stops early. If none matches, the visitor
        // fragment opens with no arguments.
        List<UserInfo> bestAccountList = mPresenter.getLoginAccountList();
        UserInfo accountInfo = null;
        for (UserInfo info : bestAccountList) {
            if (info.getLoginType().equals(Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")))) {
                accountInfo = info;
            }
        }
        if (accountInfo != null && accountInfo.getLoginType().equals(Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")))) {
            Utils.setGlobalConfig(null, accountInfo);
            Bundle data = new Bundle();
            data.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), accountInfo);
            targetFragmentView.setArguments(data);
        }
        VisitorRegisterModel model = new VisitorRegisterModel();
        new VisitorRegisterPresenter(targetFragmentView, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), targetFragmentView, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showWkAccountLoginFragment(boolean isLogin) {
        WyAccountRegisterOrLoginFragment targetFragmentView = WyAccountRegisterOrLoginFragment.newInstantce();
        Bundle data = new Bundle();
        // The boolean stored under wy_key_is_login_view tells the account fragment whether to open
        // in login mode (true) or not.
        data.putBoolean(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")), isLogin);
        targetFragmentView.setArguments(data);
        WyAccountRegisterOrLoginModel wyAccountRegisterOrLoginModel = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(targetFragmentView, wyAccountRegisterOrLoginModel);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), targetFragmentView, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showWxLoginFragment(String code) {
        VisitorRegisterFragment targetFragmentView = VisitorRegisterFragment.newInstance();
        Bundle data = new Bundle();
        data.putString("wx_login_code", code);
        targetFragmentView.setArguments(data);
        VisitorRegisterModel model = new VisitorRegisterModel();
        new VisitorRegisterPresenter(targetFragmentView, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), targetFragmentView, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    // 一键登录可用时，恢复包含 one_click 的完整登录方式列表
    public void updateData() {
        // Replaces the shown list with a fresh copy of dataList, so one_click returns at its
        // LOGIN_TYPES position, and redraws the row. dataList must be non-null;
        // setOneClickLoginShow checks that before calling. Repeated calls produce the same list.
        if (noOneLoginDataList != null && noOneLoginDataList.size() > 0) {
            noOneLoginDataList.clear();
        }
        noOneLoginDataList = new ArrayList<>(dataList);
        refreshLoginMethodList();
    }

    @Override
    public void setPresenter(FirstLogin.Presenter presenter) {
        // Must be called before any presenter-backed button is tapped, and before onResume finds a
        // saved WeChat code, because onResume uses mPresenter without checking it.
        this.mPresenter = presenter;
    }
}

/*
 * Shows a previously used account for one-tap login, lets the user pick another saved account from
 * a drop-down list or remove one, and opens the other login screens. The selected UserInfo arrives
 * in the fragment arguments and is drawn by refreshAccountInfo. It can be replaced from the popup
 * list, whose rows are rebuilt from the shared mAccountList after each removal. A
 * SwitchLoginAccount.Presenter must be supplied through setPresenter before the list, delete or
 * login actions do anything. The methods overridden from SwitchLoginAccount.View, such as
 * initPopupViewAndShow, dismissDialog and the show...Fragment methods, are the entry points the
 * presenter side can call back, and pressing login hides this page and posts mLoginTask to the
 * handler.
 */
package com.lorlenix.sdk.user.login.second.select;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionSupport;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.first.FirstLoginModel;
import com.lorlenix.sdk.user.login.first.FirstLoginPresenter;
import com.lorlenix.sdk.user.login.phone.PhoneLoginFragment;
import com.lorlenix.sdk.user.login.phone.PhoneLoginModel;
import com.lorlenix.sdk.user.login.phone.PhoneLoginPresenter;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.ImgUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * @Description: 类描述: 切换登录账号用于展示的fragment类
 */
public class SwitchLoginAccountFragment extends BaseFragment implements SwitchLoginAccount.View, View.OnClickListener {

    /**
     * 当前账户切换按钮，点击后出现账号列表，点击列表子项后消失
     */
    private LinearLayout mSwitchAccountLl;

    /**
     * 当前选择的账号的UserInfo对象
     */
    private UserInfo mCurrentUserInfo;

    /**
     * 显示当前选择的账号名
     */
    private TextView mAccountTv;

    /**
     * 其他登陆方式按钮
     */
    private TextView mOtherLoginWayIv;

    /**
     * 点击后进行实际的登录（类似其他类型页面登录按钮）
     */
    private Button mLoginBtn;

    /**
     * Root layout of the page; its only use is receiving the theme background colour in init.
     */
    private LinearLayout fragment_switch_login_account_reLy;


    /**
     * 账号的UserInfo对象集合，用于列表的展示
     */
    private List<UserInfo> mAccountList;

    /**
     * Set from outside through setPresenter and null until then. Every action that needs it passes
     * checkPresenterInit first; mLoginTask is only posted after that check in showDialog.
     */
    private SwitchLoginAccount.Presenter mPresenter;
    /**
     * 根据当前登录账号的对应类型，以图标的样式展示给用户
     */
    private ImageView mAccountTypeIconIv;

    /**
     * 游戏Logo图标
     */
    private ImageView wkGameIv;
    /**
     * Text title showing the app name; init shows either this or the logo image, never both.
     */
    private TextView mTitleTv;
    /**
     * 是否显示关闭按钮
     */
    private ImageView mChannelCloseIv;
    Bitmap wyLogoBitmap = null;

    /**
     * 登录任务
     */
    private Runnable mLoginTask = new Runnable() {
        @Override
        public void run() {
            // The task runs later on the handler, so by then the activity may be gone or no
            // account may be selected. In that case the failure toast is shown and dismissDialog
            // shows this page again instead of leaving it hidden.
            if (getActivity() != null && mCurrentUserInfo != null) {
                mPresenter.checkTokenOrLogin(mCurrentUserInfo);
            } else {
                showMsg(Utils.getString(Utils.getIdentifier("wy_login_fail", "string")));
                dismissDialog();
            }
        }
    };

    /**
     * 监测当前的Presenter是否初始化成功
     *
     * @return true:已经成功初始化；false:presenter为null，没有成功初始化
     */
    private boolean checkPresenterInit() {
        // Logs and toasts a message naming this class, so a missing setPresenter call shows up as
        // a visible message rather than a NullPointerException further on.
        boolean success = true;
        if (mPresenter == null) {
            String msg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) + ",msg :" + this.getClass().getSimpleName() + " mPresenter is null";
            L.de(msg);
            ToastUtils.showShort(msg);
            success = false;
        }
        return success;
    }

    /**
     * 其他登陆方式按钮点击事件
     */
    public void showFirstLoginFragment() {
        // Opens the full login screen with isSwitchAccount set to true, placed in the
        // wy_base_fragment container like the other screens opened here.
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSwitchAccount", true);
        fragment.setArguments(bundle);

        FirstLoginModel model = new FirstLoginModel();
        // The presenter instance is not stored; the fragment and model are handed to its
        // constructor.
        new FirstLoginPresenter(fragment, model);

        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    /**
     * 选择账号列表点击事件逻辑：
     * 1.列表未显示时，显示列表项；没有列表实例时，先获取数据再创建并显示
     * 2.列表已显示时，直接隐藏列表项
     */
    private void clickSwitchAccountLl() {
        // Three states: if the popup is showing it is closed; if it was built but is hidden it is
        // shown again with its existing rows; if it was never built the presenter is asked for the
        // account list. The popup itself is only created in initPopupViewAndShow.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // 没有显示且存在此实例，应该直接使用
                mPopupWindow.showAsDropDown(mSwitchAccountLl, 0, (int) Utils.getDimen(Utils.getIdentifier("wy_switch_account_down_interval", "dimen")));
            }
        } else {
            // 没有显示且没有实例，应该重新获取数据，然后创建实例并显示
            if (checkPresenterInit()) {
                mPresenter.getLoginAccountListShowPopupView();
            }
        }
    }

    /**
     * Created once in initPopupViewAndShow and reused afterwards. Later openings show the rows
     * built at that time, which only refreshAccountList changes after removals.
     */
    private PopupWindow mPopupWindow;
    /**
     * Vertical list inside the popup's ScrollView. It is null until the popup is built, and
     * refreshAccountList does nothing while it is null.
     */
    private LinearLayout mAccountListContainer;

    /**
     * 账号选择条目操作监听
     */
    interface AccountActionListener {
        /**
         * 点击条目
         *
         * @param position
         */
        void onItemClick2(int position);

        /**
         * 点击删除按钮
         *
         * @param position
         */
        void onClearButtonClick2(int position);
    }

    /**
     * 创建单个登录账号列表项条目
     *
     * @param userInfo           账号相关信息
     * @param position           当前条目的位置，方便点击事件更改数据
     * @param itemClickListener  监听
     * @param accountAllItemSize 当前条目的总数，方便条目的显示与隐藏
     * @return 创建的条目View
     */
    private View createAccountItemView(UserInfo userInfo, int position, AccountItemClickListener itemClickListener, int accountAllItemSize) {
        // Inflated with no parent, so the caller supplies the layout params when adding the row.
        View view = LayoutInflater.from(Utils.getContext()).inflate(Utils
                        .getIdentifier("wy_item_login_account", "layout"),
                null);
        ImageView mAccountTypeIconIv = view.findViewById(Utils
                .getIdentifier("wy_account_type_icon_iv", "id"));
        TextView mSwitchExistingAccountTv = view.findViewById(Utils
                .getIdentifier("wy_existing_account_tv", "id"));
        Button mClearBtn = view.findViewById(Utils
                .getIdentifier("wy_clear_btn", "id"));
        //条目展示账号
        mSwitchExistingAccountTv.setText(userInfo.getAccount());
        //获取账号类型
        String loginType = userInfo.getLoginType();
        // Login types are matched against string resources. Any value other than the visitor,
        // wk_account or wx strings, including null, gets the phone icon here.
        if (Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")).equals(loginType)) {
            mAccountTypeIconIv.setImageResource(Utils
                    .getIdentifier("wy_iv_visitor_login", "drawable"));
        } else if (Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string")).equals(loginType)) {
            mAccountTypeIconIv.setImageResource(Utils
                    .getIdentifier("wy_iv_account_login", "drawable"));
        } else if (Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")).equals(loginType)) {
            mAccountTypeIconIv.setImageResource(Utils
                    .getIdentifier("wy_iv_wx_login", "drawable"));
        } else {
            mAccountTypeIconIv.setImageResource(Utils
                    .getIdentifier("wy_iv_phone_login", "drawable"));
        }
        ViewMagageUtils.themeColor(mAccountTypeIconIv);
        //条目事件监听
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is built, so rows must be rebuilt after
                // any removal to keep positions matching the list; refreshAccountList does this.
                itemClickListener.onItemClick(position);
            }
        });
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClearButtonClick(position);

            }
        });
        // With a single account the clear button is hidden, so the last saved account cannot be
        // removed from this list. When removals leave one account, the rebuild hides the button
        // again.
        if (accountAllItemSize == 1) {
            mClearBtn.setVisibility(View.GONE);
        }
        return view;
    }

    /***
     * @Description 获取图片地址，传入地址为空时读取本地保存的地址
     *
     * @param imgUrlKey 本地保存地址的键
     * @param initUrl 传入的地址
     * @return 图片地址，均没有时为空字符串
     */
    private String getImgUrl(String imgUrlKey, String initUrl) {
        String url;
        // Order of preference: the passed URL, then the value stored under imgUrlKey, then an
        // empty string. For example, an empty initUrl with a stored value returns the stored
        // value, while a non-empty initUrl is returned even when a stored value exists.
        if (TextUtils.isEmpty(initUrl)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(imgUrlKey))) {
                url = SharedPrefUtils.getInstance().getString(imgUrlKey);
            } else {
                url = "";
            }
        } else {
            url = initUrl;
        }
        return url;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void init(View view) {
        // Every view is looked up by resource name through Utils.getIdentifier at run time, so
        // these names must match the ids in the wy_dialog_switch_account layout.
        mSwitchAccountLl = (LinearLayout) view.findViewById(Utils.getIdentifier("wy_switch_account_ll", "id"));
        mAccountTv = (TextView) view.findViewById(Utils.getIdentifier("xx_account_tv", "id"));
        mAccountTypeIconIv = (ImageView) view.findViewById(Utils
                .getIdentifier("wy_account_type_icon_iv", "id"));
        mOtherLoginWayIv = (TextView) view.findViewById(Utils.getIdentifier("wy_other_login_way_iv", "id"));
        mLoginBtn = (Button) view.findViewById(Utils.getIdentifier("wy_login_btn", "id"));

        fragment_switch_login_account_reLy = (LinearLayout) view.findViewById(Utils
                .getIdentifier("wy_fragment_switch_existing_account_ly", "id"));
        wkGameIv = (ImageView) view.findViewById(Utils.getIdentifier("wy_logo_iv", "id"));
        mTitleTv = (TextView) view.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        mChannelCloseIv = (ImageView) view.findViewById(Utils.getIdentifier("wy_channel_switch_close_btn", "id"));
        // Called after mChannelCloseIv is looked up, because the method returns early when that
        // view is null.
        setupChannelCloseButton();

        mSwitchAccountLl.setOnClickListener(this);
        mOtherLoginWayIv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mTitleTv.setText(DeviceUtils.getAppName());
        // ParamsConfig.wyLogoImUrl is preferred, and the saved wyLogoImUrl preference is the
        // fallback.
        String wyLogoImUrlStr = getImgUrl("wyLogoImUrl", ParamsConfig.wyLogoImUrl);
        // A non-empty logo URL shows the logo image loaded by ImgUtils and hides the text title;
        // otherwise the app-name title is shown and themed.
        if (!TextUtils.isEmpty(wyLogoImUrlStr)) {
            //加载游戏icon
            wkGameIv.setVisibility(View.VISIBLE);
            mTitleTv.setVisibility(View.GONE);
            ImgUtils.glideLoadImgUrl(wyLogoImUrlStr, wkGameIv);
        } else {
            wkGameIv.setVisibility(View.GONE);
            mTitleTv.setVisibility(View.VISIBLE);
            ViewMagageUtils.themeColor(mTitleTv);
        }
        ViewMagageUtils.themeBackGroundColor(fragment_switch_login_account_reLy);
        ViewMagageUtils.themeColor(mAccountTypeIconIv);
        ViewMagageUtils.themeColor(mLoginBtn);
        ViewMagageUtils.themeColor(mOtherLoginWayIv);

    }

    public SwitchLoginAccountFragment() {

    }

    /**
     * 创建此Fragment实例
     *
     * @return
     */
    public static SwitchLoginAccountFragment newInstance() {
        return new SwitchLoginAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selected account is read with the same resource-named key that
        // showAskBindPhoneFragment and showRealNameFragment use for their arguments. Without
        // arguments, mCurrentUserInfo stays null and the login task reports failure.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurrentUserInfo = bundle.getParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_switch_account", "layout"), container, false);
        view.setOnTouchListener(this);
        init(view);
        return view;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void setPresenter(SwitchLoginAccount.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The account line is filled here, after init in onCreateView has bound mAccountTv and the
        // type icon.
        refreshAccountInfo();
    }

    /**
     * 刷新显示当前选择的账号
     */
    private void refreshAccountInfo() {
        // A null account leaves the text and icon as inflated. Unlike the list rows, a login type
        // matching none of the four strings leaves the current icon in place rather than falling
        // back to the phone icon.
        if (mCurrentUserInfo != null) {
            mAccountTv.setText(mCurrentUserInfo.getAccount());
            String loginType = mCurrentUserInfo.getLoginType();
            if (Utils.getString(Utils.getIdentifier("wy_login_type_visitor", "string")).equals(loginType)) {
                mAccountTypeIconIv.setImageResource(Utils.getIdentifier("wy_iv_visitor_login", "drawable"));
            } else if (Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string")).equals(loginType)) {
                mAccountTypeIconIv.setImageResource(Utils.getIdentifier("wy_iv_account_login", "drawable"));
            } else if (Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")).equals(loginType)) {
                mAccountTypeIconIv.setImageResource(Utils.getIdentifier("wy_iv_wx_login", "drawable"));
            } else if (Utils.getString(Utils.getIdentifier("wy_login_type_phone_verification_code", "string")).equals(loginType)) {
                mAccountTypeIconIv.setImageResource(Utils.getIdentifier("wy_iv_phone_login", "drawable"));
            }
        }
    }

    /**
     * 创建所有登录账号列表项条目
     */
    private void refreshAccountList() {
        // Rebuilds every row from mAccountList so the positions captured in each row match the
        // list again after a removal; n accounts yield n rows and n-1 dividers.
        if (mAccountListContainer != null) {
            mAccountListContainer.removeAllViews();
            for (int i = 0; i < mAccountList.size(); i++) {
                View accountItemView = createAccountItemView(mAccountList.get(i), i, new AccountItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //点击款项后展示账号信息
                        mCurrentUserInfo = mAccountList.get(position);
                        refreshAccountInfo();
                        dismissPopupWindow();
                    }

                    @Override
                    public void onClearButtonClick(int position) {
                        //点击直接删除对应数据
                        if (checkPresenterInit()) {
                            // The removed entry is kept so its uid can be sent to the presenter
                            // after the view is updated. Example: with [A, B, C] and A current,
                            // clearing position 0 leaves [B, C], rebuilds rows with positions 0
                            // and 1, and makes B current. Clearing position 2 instead leaves [A,
                            // B] and keeps A.
                            UserInfo userInfo = mAccountList.get(position);
                            mAccountList.remove(position);
                            refreshAccountList();
                            // Only removal of the first entry moves the selection, and it moves to
                            // the new first entry. Removing any other position leaves
                            // mCurrentUserInfo as it was.
                            if (position == 0 && mAccountList.size() > 0) {
                                mCurrentUserInfo = mAccountList.get(0);
                                refreshAccountInfo();
                            }
                            mPresenter.deleteAccount(userInfo.getUid());
                        }
                    }
                }, mAccountList.size());
                LinearLayout.LayoutParams accountItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mAccountListContainer.addView(accountItemView, accountItemLayoutParams);
                // 添加分割线（除了最后一个条目外）
                if (i < mAccountList.size() - 1) {
                    View divider = new View(Utils.getContext());
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1); // 1像素高
                    divider.setBackgroundColor(0xFFDDDDDD); // 浅灰色分割线
                    mAccountListContainer.addView(divider, dividerParams);
                }
            }
        }
    }

    /**
     * Does nothing when the popup was never built or is already hidden.
     */
    public void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 创建账号列表弹窗并显示
     *
     * @param accounts 账号的UserInfo对象集合
     */
    @Override
    public void initPopupViewAndShow(List<UserInfo> accounts) {
        // The list is stored by reference, so removals through the accounts parameter in these row
        // listeners and through mAccountList in refreshAccountList change the same list.
        mAccountList = accounts;
        ScrollView scrollView = new ScrollView(Utils.getContext());
        scrollView.setBackgroundResource(Utils.getIdentifier("wy_shape_popup_window", "drawable"));
        scrollView.setFillViewport(true); // 让ScrollView内容适应视图高度
        // 创建账号列表容器
        mAccountListContainer = new LinearLayout(Utils.getContext());
        mAccountListContainer.setOrientation(LinearLayout.VERTICAL);
        mAccountListContainer.setBackgroundResource(Utils.getIdentifier("wy_shape_popup_window", "drawable"));
        LinearLayout.LayoutParams AccountListContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAccountListContainer.setLayoutParams(AccountListContainerParams);
        // The same dimension is used as padding on all four sides.
        int dp8ToPx = (int) Utils.getDimen(Utils.getIdentifier("wy_switch_account_down_padding", "dimen"));
        mAccountListContainer.setPadding(dp8ToPx, dp8ToPx, dp8ToPx, dp8ToPx);
        // 将LinearLayout添加到ScrollView中
        scrollView.addView(mAccountListContainer);
        // 创建并添加账号列表项
        for (int i = 0; i < accounts.size(); i++) {
            // These listeners act on the accounts parameter. After the first removal the rows are
            // replaced by refreshAccountList, whose listeners use mAccountList, which is the same
            // list.
            View accountItemView = createAccountItemView(accounts.get(i), i, new AccountItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //点击款项后展示账号信息
                    mCurrentUserInfo = accounts.get(position);
                    refreshAccountInfo();
                    dismissPopupWindow();
                }

                @Override
                public void onClearButtonClick(int position) {
                    //点击直接删除对应数据
                    if (checkPresenterInit()) {
                        UserInfo userInfo = accounts.get(position);
                        accounts.remove(position);
                        refreshAccountList();
                        if (position == 0 && accounts.size() > 0) {
                            mCurrentUserInfo = accounts.get(0);
                            refreshAccountInfo();
                        }
                        mPresenter.deleteAccount(userInfo.getUid());
                    }
                }
            }, accounts.size());
            LinearLayout.LayoutParams accountItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mAccountListContainer.addView(accountItemView, accountItemLayoutParams);
            // 添加分割线（除了最后一个条目外）
            if (i < accounts.size() - 1) {
                View divider = new View(Utils.getContext());
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1); // 1像素高
                divider.setBackgroundColor(0xFFDDDDDD); // 浅灰色分割线
                mAccountListContainer.addView(divider, dividerParams);
            }
        }
        // The popup width is taken from the anchor's width at creation time. It drops below the
        // anchor, offset by the wy_switch_account_down_interval dimension, as clickSwitchAccountLl
        // does for later openings.
        mPopupWindow = new PopupWindow(scrollView, mSwitchAccountLl.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAsDropDown(mSwitchAccountLl, 0, (int) Utils.getDimen(Utils.getIdentifier("wy_switch_account_down_interval", "dimen")));
    }

    /**
     * Row callbacks passed to createAccountItemView; the index is the position the row had when it
     * was built.
     */
    private interface AccountItemClickListener {
        void onItemClick(int index);

        void onClearButtonClick(int index);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the popup together with the view so it is not left showing after its anchor is
        // gone.
        dismissPopupWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Resource ids come from a run-time name lookup rather than compile-time constants, so an
        // if chain is used instead of a switch.
        if (view.getId() == Utils.getIdentifier("wy_switch_account_ll", "id")) {
            clickSwitchAccountLl();
        } else if (view.getId() == Utils.getIdentifier("wy_other_login_way_iv", "id")) {
            showFirstLoginFragment();
        } else if (view.getId() == Utils.getIdentifier("wy_login_btn", "id")) {
            // The login button goes through showDialog, which hides this page before posting the
            // login task.
            showDialog();
        }
    }

    @Override
    public void finishActivity(boolean success, UserInfo uInfo, String errorMsg) {
        // Hands the login outcome, the account and any error text to WyMiddle.removeLoginView.
        WyMiddle.removeLoginView(success, uInfo, errorMsg);
    }

    @Override
    public void dismissDialog() {
        // The way back after the page was hidden for a login attempt: it shows this fragment
        // again, as mLoginTask does on failure.
        showFragment();
    }

    /**
     * 隐藏当前页面并开始登录
     */
    private void showDialog() {
        // The presenter check comes before hideFragment, so a missing presenter leaves the page
        // visible with only the error toast.
        if (checkPresenterInit()) {
            // Hiding first and posting with zero delay runs the task on a later pass of mHandler's
            // message queue, after this click handler has returned.
            hideFragment();
            //开启此次的登录任务
            mHandler.postDelayed(mLoginTask, 0);
        }
    }

    /**
     * 显示账号注册或登录页面
     */
    private void showOtherLoginMethodFragment() {
        // Opens the account register-or-login screen in login mode, without a prefilled account.
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstantce();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")), true);
        fragment.setArguments(bundle);
        WyAccountRegisterOrLoginModel model = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(fragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showAskBindPhoneFragment(UserInfo info) {
        // The account is passed under the wy_key_account_info key. Unlike the phone and account
        // login screens, no model or presenter is created for this fragment.
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), info);
        fragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showRealNameFragment(UserInfo info) {
        // Uses the same argument key and container as showAskBindPhoneFragment, again without
        // creating a presenter.
        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("wy_key_account_info", "string")), info);
        fragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showPhoneLoginFragment(String phone) {
        // The phone number is passed under the wy_key_phone_num key to the phone login screen,
        // which gets a new model and presenter.
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_key_phone_num", "string")), phone);
        fragment.setArguments(bundle);
        PhoneLoginModel model = new PhoneLoginModel();
        new PhoneLoginPresenter(fragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    public void showWkAccountLoginFragment(String wkAccount) {
        // Works like showOtherLoginMethodFragment, with the account name added under the
        // wy_key_wk_account key.
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstantce();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")), true);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_key_wk_account", "string")), wkAccount);
        fragment.setArguments(bundle);
        WyAccountRegisterOrLoginModel model = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(fragment, model);

        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }
    /**
     * 设置是否显示切换登录流程的关闭按钮
     */
    private void setupChannelCloseButton() {
        // Any Throwable, including one from FusionSupport, is caught and logged so the page still
        // builds. The button keeps its layout visibility when the view is missing or FusionSupport
        // says not to show it.
        try {
            if (mChannelCloseIv == null) {
                return;
            }
            if (!FusionSupport.shouldShowUnifiedLoginCloseButton()) {
                return;
            }
            mChannelCloseIv.setVisibility(View.VISIBLE);
            mChannelCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FusionSupport.onSdkLoginClosedReturnToUnified(getActivity());
                }
            });
        } catch (Throwable t) {
            L.de("setupChannelCloseButton error:" + t);
        }
    }

}

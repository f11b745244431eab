/*
 * Shows the customer-service contact screen of the forgotten-password flow, offering a QQ chat, a
 * phone number and a web link read from ParamsConfig. onCreateView inflates the layout and binds
 * and themes the views in init. onActivityCreated runs after that and hides each contact entry
 * whose configured value is empty. onClick dispatches by view id: QQ and phone open external apps
 * and fall back to a toast, the button opens the URL, and seven taps on the service icon within
 * two seconds put WyCheckInfoFragment into the shared container.
 */
package com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {


    //客服电话
    private LinearLayout mPleaseCallCustomerPhoneLy;
    //客服电话热区
    private TextView mPleaseCallCustomerPhoneTv;
    //游戏客服Q
    private LinearLayout mPleaseCallCustomerQLy;
    //游戏客服Q热区
    private TextView mPleaseCallCustomerQTv;
    private TextView mpleaseCallCustomerServiceTv;
    //根布局
    private LinearLayout mRootLl;

    /**
     * The URL button and the service icon take clicks; the other three icons are only themed.
     */
    private Button wyCustomerUrlBtn;
    private ImageView wyCustomerIv;
    private ImageView wyCustomerTimeIv;
    private ImageView wyCustomerQIv;
    private ImageView wyCustomerPhoneIv;
    //连续点击多少次打开信息界面
    private int COUNTS = 7;
    //mHits是产生数字个数的最大值
    private long[] mHits = new long[COUNTS];
    //DURATION规定时间内产生的点击事件最大值
    private long DURATION = 2 * 1000;


    /**
     * Every view is found by resource name through Utils.getIdentifier, so renaming a layout id
     * means changing the string here and in onClick.
     */
    private void init(View root) {
        mRootLl = root.findViewById(Utils.getIdentifier("wy_root_ll", "id"));
        wyCustomerUrlBtn = root.findViewById(Utils.getIdentifier("wy_contact_customer", "id"));
        wyCustomerIv = root.findViewById(Utils.getIdentifier("wy_customer_icon_iv", "id"));
        mPleaseCallCustomerQLy = root.findViewById(Utils.getIdentifier("wy_please_call_customer_q_ll", "id"));
        mPleaseCallCustomerPhoneLy = root.findViewById(Utils.getIdentifier("wy_please_call_customer_phone_ll", "id"));
        mpleaseCallCustomerServiceTv = root.findViewById(Utils.getIdentifier("wy_please_call_customer_service_tv", "id"));
        mPleaseCallCustomerQTv = root.findViewById(Utils.getIdentifier("wy_please_call_customer_q_tv", "id"));
        mPleaseCallCustomerPhoneTv = root.findViewById(Utils.getIdentifier("wy_please_call_customer_phone_tv", "id"));
        wyCustomerTimeIv = root.findViewById(Utils.getIdentifier("wy_please_call_customer_service_iv", "id"));
        wyCustomerQIv = root.findViewById(Utils.getIdentifier("wy_please_call_customer_q_iv", "id"));
        wyCustomerPhoneIv = root.findViewById(Utils.getIdentifier("wy_please_call_customer_phone_iv", "id"));
        // Only these four views get this fragment as listener, and onClick must compare against
        // the same id names.
        wyCustomerUrlBtn.setOnClickListener(this);
        mPleaseCallCustomerQTv.setOnClickListener(this);
        mPleaseCallCustomerPhoneTv.setOnClickListener(this);
        wyCustomerIv.setOnClickListener(this);

        // Colours are applied once at bind time; texts set later in onActivityCreated keep the
        // font colour set here.
        ViewMagageUtils.themeBackGroundColor(mRootLl);
        ViewMagageUtils.themeColor(wyCustomerUrlBtn);
        ViewMagageUtils.themeColor(wyCustomerIv);
        ViewMagageUtils.themeColor(wyCustomerTimeIv);
        ViewMagageUtils.themeColor(wyCustomerQIv);
        ViewMagageUtils.themeColor(wyCustomerPhoneIv);
        ViewMagageUtils.themeFontColor(mpleaseCallCustomerServiceTv);
        ViewMagageUtils.themeFontColor(mPleaseCallCustomerQTv);
        ViewMagageUtils.themeFontColor(mPleaseCallCustomerPhoneTv);
    }

    public ForgetPwdFragment() {
        // Requires empty public constructor
    }

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }


    /**
     * Places the diagnostics screen in the wy_base_fragment container through FragmentUtils;
     * WyCheckInfoFragment closes itself with popBackStack.
     */
    private void showCheckInfoFragment() {
        WyCheckInfoFragment wyAccountRegisterFragment = WyCheckInfoFragment.newInstance();
        FragmentUtils.addFragmentToActivity(getFragmentManager(), wyAccountRegisterFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    private void showWkAccountLoginFragment() {
        WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment = WyAccountRegisterOrLoginFragment.newInstantce();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_key_is_login_view", "string")), true);
        wyAccountRegisterOrLoginFragment.setArguments(bundle);
        WyAccountRegisterOrLoginModel model = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(wyAccountRegisterOrLoginFragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), wyAccountRegisterOrLoginFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null or empty sCustomerUrlBtn hides the button, and the click handler checks the value
        // again before opening it.
        if (TextUtils.isEmpty(ParamsConfig.sCustomerUrlBtn)) {
            wyCustomerUrlBtn.setVisibility(View.GONE);
        }
        // Each contact entry stays visible only when its config value is set, and its label from
        // resources is prefixed to the raw value.
        if (!TextUtils.isEmpty(ParamsConfig.sCustomerServerQq)) {
            String qrCode = Utils.getString(Utils.getIdentifier("wy_contact_customer_q", "string"));
            mPleaseCallCustomerQTv.setText(qrCode + ParamsConfig.sCustomerServerQq);
        } else {
            mPleaseCallCustomerQLy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ParamsConfig.sCustomerServerPhone)) {
            String phone = Utils.getString(Utils.getIdentifier("wy_contact_customer_service", "string"));
            mPleaseCallCustomerPhoneTv.setText(phone + ParamsConfig.sCustomerServerPhone);
        } else {
            mPleaseCallCustomerPhoneLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Utils.getIdentifier("wy_back_login_btn", "id")) {
            this.getFragmentManager().popBackStack();
        } else if (view.getId() == Utils.getIdentifier("wy_please_call_customer_q_tv", "id")) {

            try {
                // If no installed app handles the mqqwpa scheme, startActivity throws
                // ActivityNotFoundException and the toast asks the user to check the client is
                // installed.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + ParamsConfig.sCustomerServerQq + "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException anfe) {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
            }
        } else if (view.getId() == Utils.getIdentifier("wy_please_call_customer_phone_tv", "id")) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; devices without a dialer get the same toast.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ParamsConfig.sCustomerServerPhone)));
            } catch (ActivityNotFoundException anfe) {
                ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
            }
        } else if (view.getId() == Utils.getIdentifier("wy_customer_icon_iv", "id")) {
            // mHits keeps the last COUNTS tap times: shift left, append now, and fire when the
            // oldest is within DURATION of now. Taps at uptime 10000, 10300, and so on up to 11800
            // leave mHits[0]=10000, and 10000 >= 11800-2000 opens the screen; if the seventh tap
            // came at 12100 instead, 10000 < 10100 and nothing happens.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // Unfilled slots hold 0, which never passes once the device has been up longer than
            // DURATION, so fewer than seven taps cannot trigger.
            if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                showCheckInfoFragment();

                //重写对mHits赋值，否则无论点击几次都会打开该界面
                mHits = new long[COUNTS];
            }
        } else if (view.getId() == Utils.getIdentifier("wy_contact_customer", "id")) {
            if (!TextUtils.isEmpty(ParamsConfig.sCustomerUrlBtn)) {
                Utils.openUrlToWeb(ParamsConfig.sCustomerUrlBtn);
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must bind the fields on this inflated view before onActivityCreated reads them.
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_forget_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        init(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

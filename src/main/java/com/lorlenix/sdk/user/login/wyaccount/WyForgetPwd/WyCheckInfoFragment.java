/*
 * Shows a diagnostics screen listing server, package, channel and device parameters, and offers a
 * hidden trigger for sending SDK report data. init binds and themes the views and builds the whole
 * info text once. It shows the input field only for packages that are neither original nor channel
 * packages. Seven taps on the title row within two seconds, while the input holds the product id,
 * call FusionUtil.fusionSdkReportData.
 */
package com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.utils.JsonUtils;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

public class WyCheckInfoFragment extends BaseFragment implements View.OnClickListener {


    private EditText inputEt;

    private LinearLayout mRootLl;
    private LinearLayout mWySdkInfoTitleLl;
    private TextView mWySdkInfoTv;
    private TextView mCloseTv;
    /**
     * Stays empty unless the run environment is "test"; either way it is followed by a blank line
     * in the text.
     */
    private String roleInfo = "";


    //点击多少次激活输入校验码
    private int COUNTS = 7;
    //mHits是产生数字个数的最大值
    private long[] mHits = new long[COUNTS];
    //DURATION规定时间内产生的点击事件最大值
    private long DURATION = 2 * 1000;


    private void init(View root) {
        mRootLl = root.findViewById(Utils.getIdentifier("wy_root_ll", "id"));
        mWySdkInfoTitleLl = root.findViewById(Utils.getIdentifier("wy_server_version_title_ll", "id"));
        inputEt = root.findViewById(Utils.getIdentifier("wy_server_version_et", "id"));
        mWySdkInfoTv = root.findViewById(Utils.getIdentifier("wy_check_info_tv", "id"));
        mCloseTv = root.findViewById(Utils.getIdentifier("wy_close_check_info_tv", "id"));

        mWySdkInfoTitleLl.setOnClickListener(this);
        mCloseTv.setOnClickListener(this);
        ViewMagageUtils.themeBackGroundColor(mRootLl);
        ViewMagageUtils.themeColor(mCloseTv);
        // wyServerRunEnv must be non-null here, or init throws while the view is being created.
        if (ParamsConfig.wyServerRunEnv.equals("test")) {
            roleInfo = ParamsConfig.wyRoleInfo;
        }
        // Built once at creation, so later changes to these values appear only when the screen is
        // opened again; the last entry is the device-extend object formatted by JsonUtils.
        mWySdkInfoTv.setText(
                "server_version：" + ParamsConfig.wyServerVersion + "\n \n"
                        + " run_env：" + ParamsConfig.wyServerRunEnv + "\n \n"
                        + "timestamp：" + ParamsConfig.wyServerTimestamp + "\n \n"
                        + "product_id：" + ParamsConfig.wyProductId + "\n \n"
                        + "versionId：" + ParamsConfig.WY_VERSION_ID + "\n \n"
                        + "packageId：" + ParamsConfig.WY_PACKAGE_ID + "\n \n"
                        + "campaignId：" + ParamsConfig.WY_CAMPAIGN_ID + "\n \n"
                        + "pkgExtend：" + ParamsConfig.WY_PACKAGE_EXTEND + "\n \n"
                        + "otherChannelId：" + FusionUtil.getInstance().getOtherChannelId(Utils.getContext()) + "\n \n"
                        + "otherClickId：" + FusionUtil.getInstance().getOtherClickId(Utils.getContext()) + "\n \n"
                        + "wySdkVersion：" + ParamsConfig.WK_GAME_SDK_VERSION_CODE + "\n \n"
                        + "packageId：" + Utils.getContext().getPackageName() + "\n \n"
                        + roleInfo + "\n \n"
                        + JsonUtils.format(ParamsUtils.getInstance().getInitDeviceExtend().toString())
        );
        ViewMagageUtils.themeFontColor(mWySdkInfoTv);
        // The net effect is GONE for original or channel packages and VISIBLE otherwise; the inner
        // checks only skip calls that would change nothing.
        if (FusionUtil.getInstance().isOriginalPackage() || FusionUtil.getInstance().isChannelPackage()) {
            if (inputEt.getVisibility() == View.VISIBLE) {
                inputEt.setVisibility(View.GONE);
            }
        } else {
            if (inputEt.getVisibility() == View.GONE) {
                inputEt.setVisibility(View.VISIBLE);
            }
        }
    }

    public WyCheckInfoFragment() {
        // Requires empty public constructor
    }

    public static WyCheckInfoFragment newInstance() {
        return new WyCheckInfoFragment();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Utils.getIdentifier("wy_close_check_info_tv", "id")) {
            // Closing pops the back stack, returning to the screen that added this one.
            this.getFragmentManager().popBackStack();
        } else if (view.getId() == Utils.getIdentifier("wy_server_version_title_ll", "id")) {
            // Same seven-taps-in-two-seconds window as the service icon: shift out the oldest
            // time, append now, then compare the oldest with now minus DURATION.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                if (inputEt != null) {
                    if (inputEt.getText() != null) {
                        // The typed text must equal wyProductId exactly. A wrong value leaves
                        // mHits as it is, so each further tap while seven quick taps remain in the
                        // window checks the field again.
                        if (inputEt.getText().toString().equals(ParamsConfig.wyProductId)) {
                            FusionUtil.getInstance().fusionSdkReportData(getActivity());
                            //重写对mHits赋值，否则之后每次点击都会触发上报
                            mHits = new long[COUNTS];

                        }
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_check_info", "layout"), container, false);
        // The info text is assembled during view creation, so the ParamsConfig values must already
        // be loaded when this screen opens.
        view.setOnTouchListener(this);
        init(view);
        return view;
    }


}

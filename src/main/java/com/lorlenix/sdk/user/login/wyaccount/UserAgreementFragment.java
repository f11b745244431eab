/*
 * Shows the privacy policy or the user agreement in a WebView, chosen by the isUserPrivacy
 * argument, with a matching title. The isShowDialog argument only decides whether theme colors are
 * applied to the root and title. Missing arguments count as false, so a fragment from newInstance
 * with no Bundle shows the user agreement with theme colors.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

/**
 * 用户隐私政策 / 用户协议页面，返回键（wy_back_iv）由 BaseFragment 处理
 */
public class UserAgreementFragment extends BaseFragment {

    public static UserAgreementFragment newInstance() {
        return new UserAgreementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view ids are looked up by name through Utils.getIdentifier, so renaming those
        // resources means changing these strings too.
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_user_agreement", "layout"), container, false);
        view.setOnTouchListener(this);
        // isUserPrivacy：true 隐私政策，false 用户协议；isShowDialog：从隐私弹窗（WyUserAgreementActivity）打开
        boolean isUserPrivacy = getArguments() != null && getArguments().getBoolean("isUserPrivacy", false);
        boolean isShowDialog = getArguments() != null && getArguments().getBoolean("isShowDialog", false);
        LinearLayout rootLl = view.findViewById(Utils.getIdentifier("wy_root_ll", "id"));
        TextView titleTv = view.findViewById(Utils.getIdentifier("wy_title_tv", "id"));
        WebView webView = view.findViewById(Utils.getIdentifier("wy_user_agreement_wv", "id"));
        titleTv.setText(Utils.getString(Utils.getIdentifier(isUserPrivacy ? "wy_user_privacy" : "wy_user_agreement", "string")));
        // 登录弹窗内使用主题色，隐私弹窗内保持布局默认背景
        if (!isShowDialog) {
            ViewMagageUtils.themeBackGroundColor(rootLl);
            ViewMagageUtils.themeColor(titleTv);
        }
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(isUserPrivacy ? ParamsConfig.sWyUserPrivacyUrl : ParamsConfig.sWyUserAgreementUrl);
        return view;
    }
}

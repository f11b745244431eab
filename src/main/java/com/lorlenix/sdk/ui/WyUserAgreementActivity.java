/*
 * Gates the app behind a privacy-policy consent screen. onCreate reads the main activity class
 * name from the "xx_main_activity" metadata. If the "showPrivacyPolicy" preference is already
 * true, it treats the visit as consent at once; otherwise it wires the two buttons and the
 * tappable policy links. Every choice goes through finishActivity. Consent may start the main
 * activity and leads onDestroy to report success, while refusal reports failure and, when the SDK
 * handles the flow, ends the process. Leaving the screen without a choice also ends the process,
 * through onStop.
 */
package com.lorlenix.sdk.ui;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.base.BaseActivity;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.user.login.wyaccount.UserAgreementFragment;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.Utils;

public class WyUserAgreementActivity extends BaseActivity implements View.OnClickListener {
    private Button mConsentBtn;
    private Button mRefuseBtn;
    private TextView mUserAgreementTv;
    private boolean isUserClick = false;
    boolean mIsConsent = false;
    private String gameMainActivity = "";

    /**
     * Sets isUserClick before finish() so that the onStop which follows does not take the exit
     * path. mIsConsent is what onDestroy later checks before reporting success.
     */
    private void finishActivity(boolean isConsent, String msg) {
        L.de("用户隐私政策：" + msg);
        mIsConsent = isConsent;
        if (isConsent) {
            // The consent is stored only when ParamsConfig.isProcessedBySdk is set, so otherwise
            // this screen appears again on the next launch.
            if (ParamsConfig.isProcessedBySdk) {
                SharedPrefUtils.getInstance().putBoolean("showPrivacyPolicy", true);
            }
            // gameMainActivity is a class name inside this app's own package. An empty or null
            // value skips the launch, and only this screen closes.
            if (!TextUtils.isEmpty(gameMainActivity)) {
                Intent mainIntent = new Intent();
                mainIntent.setComponent(new ComponentName(
                        Utils.getContext().getPackageName(),
                        gameMainActivity));
                startActivity(mainIntent);
            }
        } else {
            if (WySDK.sCallBackListenerPrivacyPolicy != null) {
                WySDK.sCallBackListenerPrivacyPolicy.onFail(msg);
            }
            if (ParamsConfig.isProcessedBySdk) {
                WyActivityManager.getInstance().appExit(Utils.getContext());
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }

        isUserClick = true;
        finish();
    }

    /**
     * 初始化View
     */
    private void init() {
        mUserAgreementTv = findViewById(Utils.getIdentifier("wy_user_agreement_tv", "id"));
        mConsentBtn = findViewById(Utils.getIdentifier("wy_privacy_policy_consent_btn", "id"));
        mRefuseBtn = findViewById(Utils.getIdentifier("wy_privacy_policy_refuse_btn", "id"));
        mConsentBtn.setOnClickListener(this);
        mRefuseBtn.setOnClickListener(this);
        setTextColorAndClick();
    }

    /**
     * Left empty so the back key cannot close the screen without a choice.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("wy_privacy_policy_refuse_btn", "id")) {
            finishActivity(false, "用户拒绝隐私协议");
        } else if (v.getId() == Utils.getIdentifier("wy_privacy_policy_consent_btn", "id")) {
            finishActivity(true, "用户同意隐私协议");
        }
    }

    /**
     * 展示用户隐私/协议
     */
    private void showUserPrivacyFragment(boolean isUserPrivacy) {
        Fragment fragment = UserAgreementFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserPrivacy", isUserPrivacy);
        bundle.putBoolean("isShowDialog", true);
        fragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("wy_dialog_privacy_policy", "layout"));
        gameMainActivity = WySDK.getXmlMeta("xx_main_activity");

        // A previously stored consent closes the screen straight away by running the same consent
        // path as the button, including the launch and the success callback.
        if (SharedPrefUtils.getInstance().getBoolean("showPrivacyPolicy", false)) {
            finishActivity(true, "用户同意隐私协议");
        } else {
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsConsent) {
            if (WySDK.sCallBackListenerPrivacyPolicy != null) {
                WySDK.sCallBackListenerPrivacyPolicy.onSuccess("用户同意隐私协议");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop not caused by a button choice, such as moving to the home screen, exits the app
        // and kills the process.
        if (!isUserClick) {
            WyActivityManager.getInstance().appExit(Utils.getContext());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 给部分字体做点击，设置颜色
     */
    public void setTextColorAndClick() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(Utils.getString(Utils.getIdentifier("wy_privacy_policy_content", "string")));

        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The offsets are fixed character positions in the wy_privacy_policy_content string: [59,
        // 65) and [66, 72), six characters each. Any change to that text must keep both links at
        // those indices, or the spans land on the wrong words.
        span.setSpan(underlineSpan, 59, 65, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(underlineSpan, 66, 72, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showUserPrivacyFragment(false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Utils.getColor(Utils.getIdentifier("wy_base_bg", "color")));
            }
        };

        ClickableSpan privateProtocol = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showUserPrivacyFragment(true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Utils.getColor(Utils.getIdentifier("wy_base_bg", "color")));
            }
        };


        // The first range opens UserAgreementFragment with isUserPrivacy false and the second with
        // true. LinkMovementMethod is needed for the spans to receive taps.
        span.setSpan(userAgreement, 59, 65, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(privateProtocol, 66, 72, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mUserAgreementTv.setText(span);
        mUserAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

/*
 * Shows the SDK user-center panel as a borderless dialog fragment that hosts a WebView, and turns
 * custom links clicked in that page into SDK actions. Callers get the single instance through
 * get() and then call showCenterBallDialog(Activity). onCreateView picks a layout, and initView
 * binds the views, sizes the web container, configures the WebView and loads the page through
 * refreshWebView. The WebViewClient runs links that match string-resource prefixes as account,
 * binding, copy, payment or app-launch actions. Static flags such as mOpenType, mqttOpenUrl and
 * isShowBingPhone are set elsewhere and read once here, and refreshWebView clears the two URL
 * values after use.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.sdk.api.InitUtil;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.ui.JsInterface;
import com.lorlenix.sdk.ui.SplUtil;
import com.lorlenix.sdk.utils.ApkInfoUtils;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.GzipUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.NetworkUtils;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.UrlParse;
import com.lorlenix.sdk.utils.UrlTools;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class UserCenterSidebarFrameLayout extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Overlay shown while a WeChat authorization request is pending; onResume hides it again when
     * the user returns.
     */
    private LinearLayout mWxLoginProgressLy;
    private WebView webView;
    private ProgressBar mProgressBar;
    private ImageView sCenterBallDisplayIv;
    private TextView sCenterBallErrorTv;
    private LinearLayout mLyCenterBall;
    private LinearLayout mLySharkShow;
    private ImageView sSharkShowCloseIv;
    private ImageView sCenterBallCloseIv;
    private RelativeLayout mCenterBallCloseLy;
    private RelativeLayout mDrawerLayout;
    private RelativeLayout centerWebViewLy;

    /**
     * Cleared when a WeChat authorization request is sent; while it is false,
     * onConfigurationChanged leaves the panel in place instead of removing it.
     */
    public static boolean isBackEnable = true;
    /**
     * Set when the page opens phone binding; setVisibility(true) reads and clears it, reloading
     * the page only if isShowBingPhoneSuccess is also true.
     */
    public static boolean isShowBingPhone;
    public static boolean isShowBingPhoneSuccess;

    /**
     * Consumed once: the next refreshWebView appends it as the open_page parameter and then resets
     * it to empty.
     */
    public static String mOpenType = "";
    /**
     * Consumed once: when non-empty, the next refreshWebView loads this URL as given, skipping the
     * configured URL and its parameters, then resets it.
     */
    public static String mqttOpenUrl = "";
    private IWXAPI api;
    /**
     * Volatile so that the double-checked locking in get() sees a fully built instance; onRemove
     * nulls it so the next get() builds a new fragment.
     */
    private static volatile UserCenterSidebarFrameLayout mInstance;
    /**
     * Set by the error callbacks only when the network check fails, then read and reset by
     * onPageFinished, so each failed load shows the retry view once.
     */
    private boolean isNetError = false;
    /**
     * Pending file-chooser callback from the page. At most one is held, and each must be answered
     * exactly once, with null meaning cancelled.
     */
    private ValueCallback<Uri[]> uploadMessage;
    /**
     * Request code used by onShowFileChooser and checked in onActivityResult to pick out the
     * chooser result.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;



    // 切换样式
    private void changeNewUi() {
        ViewGroup.LayoutParams lp = centerWebViewLy.getLayoutParams();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        centerWebViewLy.measure(widthSpec, heightSpec);
        int screenWidth = DeviceUtils.getScreenRealWidth();
        int screenHeight = DeviceUtils.getScreenRealHeight();
        //判断是否横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = 0;
            if (!TextUtils.isEmpty(ParamsConfig.sCenterH5SizePercent)) {
                // Example: percent "0.45" on a 1080px real width gives 486.0, which the int cast
                // truncates to 486px.
                width = (int) (screenWidth * Float.parseFloat(ParamsConfig.sCenterH5SizePercent));
            } else if(!TextUtils.isEmpty(ParamsConfig.sCenterH5Size)){
                // This value is used as raw pixels. Only the 420 fallback below goes through
                // dp2px.
                width = Integer.parseInt(ParamsConfig.sCenterH5Size);
            }else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Size"))) {
                width = Integer.parseInt(SharedPrefUtils.getInstance().getString("sCenterH5Size"));
            }
            // Zero counts as unset, so a configured "0" also falls back to 420dp.
            if (width == 0) {
                width = DeviceUtils.dp2px(420);
            }
            lp.width = width;
            centerWebViewLy.setLayoutParams(lp);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int height =0;
            if (!TextUtils.isEmpty(ParamsConfig.sCenterH5SizePercent)) {
                height = (int) (screenHeight * Float.parseFloat(ParamsConfig.sCenterH5SizePercent));
            } else if(!TextUtils.isEmpty(ParamsConfig.sCenterH5Size)){
                height = Integer.parseInt(ParamsConfig.sCenterH5Size);
            }else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Size"))) {
                height = Integer.parseInt(SharedPrefUtils.getInstance().getString("sCenterH5Size"));
            }
            if (height == 0) {
                height = DeviceUtils.dp2px(420);
            }
            lp.height = height;
            centerWebViewLy.setLayoutParams(lp);
        }
    }

    // 切换样式
    private void changeUi(View convertView) {
        // These three views are looked up here rather than in initView because only this older
        // style wires them. Their clicks go to onClick.
        mCenterBallCloseLy = convertView.findViewById(Utils.getIdentifier("wy_ly_center_ball_close", "id"));
        sCenterBallCloseIv = convertView.findViewById(Utils.getIdentifier("wy_center_ball_close_iv", "id"));
        sCenterBallDisplayIv = convertView.findViewById(Utils.getIdentifier("wy_center_ball_display_iv", "id"));
        //判断是否横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams lp = centerWebViewLy.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            centerWebViewLy.measure(widthSpec, heightSpec);
            int width = 0;
            // Unlike changeNewUi, this value is in dp: a configured "360" becomes dip2px(360),
            // which is 1080px at density 3. Portrait reuses the same width setting as the panel
            // height.
            if (!TextUtils.isEmpty(ParamsConfig.sCenterH5Width)) {
                width = Integer.parseInt(ParamsConfig.sCenterH5Width);
            } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Width"))) {
                width = Integer.parseInt(SharedPrefUtils.getInstance().getString("sCenterH5Width"));
            }
            if (width == 0) {
                width = 420;
            }
            lp.width = DeviceUtils.dip2px(width);
            centerWebViewLy.setLayoutParams(lp);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams lp = centerWebViewLy.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            centerWebViewLy.measure(widthSpec, heightSpec);
            int height = 0;
            if (!TextUtils.isEmpty(ParamsConfig.sCenterH5Width)) {
                height = Integer.parseInt(ParamsConfig.sCenterH5Width);
            } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Width"))) {
                height = Integer.parseInt(SharedPrefUtils.getInstance().getString("sCenterH5Width"));
            }
            if (height == 0) {
                height = 420;
            }
            lp.height = DeviceUtils.dip2px(height);
            centerWebViewLy.setLayoutParams(lp);
            sCenterBallErrorTv.setText("加载超时，请检查您的网络\n点击页面重试");
        }
        // The retry hint is set for every orientation. Tapping it goes through onClick to
        // refreshWebView.
        sCenterBallErrorTv.setText("加载超时，请检查您的网络\n点击页面重试");
        mCenterBallCloseLy.setOnClickListener(this);
        sCenterBallCloseIv.setOnClickListener(this);
        sCenterBallDisplayIv.setOnClickListener(this);
    }

    private void initView(View convertView) {
        // Every view must be bound before the sizing methods, which use centerWebViewLy and
        // sCenterBallErrorTv, and before refreshWebView, which uses mProgressBar and webView.
        mDrawerLayout = convertView.findViewById(Utils.getIdentifier("wy_drawer_layout", "id"));
        mWxLoginProgressLy = convertView.findViewById(Utils.getIdentifier("wy_center_ball_wx_login_progress_ll", "id"));
        mLyCenterBall = convertView.findViewById(Utils.getIdentifier("wy_ly_center_ball", "id"));
        mLySharkShow = convertView.findViewById(Utils.getIdentifier("wy_ly_shark_show", "id"));
        sSharkShowCloseIv = convertView.findViewById(Utils.getIdentifier("wy_ly_shark_show_close_iv", "id"));
        sCenterBallErrorTv = convertView.findViewById(Utils.getIdentifier("wy_center_ball_error_tv", "id"));
        mProgressBar = convertView.findViewById(Utils.getIdentifier("wy_center_ball_progress", "id"));
        centerWebViewLy = convertView.findViewById(Utils.getIdentifier("wy_center_web_view_ly", "id"));

        // The flag is compared with "1" by calling equals on it, so sIsNewVersionCenter must be
        // non-null before the panel is created.
        if(ParamsConfig.sIsNewVersionCenter.equals("1")){
            changeNewUi();
        }else{
            changeUi(convertView);
        }

        // initWebview must run before refreshWebView, because the load needs the configured client
        // to drive the progress and error views.
        initWebview(convertView);
        refreshWebView();
        // onClick has no branch for this overlay's id, so taps on it do nothing.
        mWxLoginProgressLy.setOnClickListener(this);
        mLySharkShow.setOnClickListener(this);
        sSharkShowCloseIv.setOnClickListener(this);
        sCenterBallErrorTv.setOnClickListener(this);
    }

    private void initWebview(View convertView) {
        // JavaScript is enabled and caching is off, so each load fetches the page again.
        // JsInterface is exposed to page scripts as the global WyGameSdk.
        webView = convertView.findViewById(Utils.getIdentifier("wy_center_ball_wv", "id"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.addJavascriptInterface(new JsInterface(getActivity(), webView), "WyGameSdk");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        if(ParamsConfig.sIsNewVersionCenter.equals("1")){
            // The new-style layout draws its own background, so the WebView is made transparent to
            // let it show through.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setBackground(null);
        }
        // Alert, confirm and prompt keep their default behaviour; the chrome client only changes
        // file choosing.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A chooser still open from an earlier request is answered with null before being
                // replaced, so the WebView is never left waiting on a dropped callback.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;
                // Starting the intent from the fragment sends the result back to this fragment's
                // onActivityResult. If no activity can handle it, the callback is dropped and
                // false is returned, telling the WebView the chooser was not shown.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                } catch (Exception e) {
                    uploadMessage = null;
                    return false;
                }
                return true;
            }
        });

        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                if (!isNetError) {
                    sCenterBallErrorTv.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    isNetError = false;
                    sCenterBallErrorTv.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                L.de("center onReceivedError:" + error.getDescription());
                if (!NetworkUtils.isConnectIsNomarl()) {
                    isNetError = true;
                    mProgressBar.setVisibility(View.GONE);
                }

            }

            // HTTP status errors, such as a 404, are handled the same way and are ignored while
            // the network check passes.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                L.de("center onReceivedHttpError:" + errorResponse.getStatusCode());
                if (!NetworkUtils.isConnectIsNomarl()) {
                    isNetError = true;
                    mProgressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Switching accounts asks for confirmation first. On OK the panel is removed, then
                // the account is switched or the user logged out depending on isAutoSwitchAccount,
                // and the listener is told. H5 games with a JumpLink also get SplUtil's notice.
                // The dialog closes either way.
                if (url.equals(Utils.getString(Utils.getIdentifier("wy_switch_account_url", "string")))) {
                    new CommonDialog(mActivity, true, Utils.getIdentifier("wy_my_dialog", "style"), Utils.getString(Utils.getIdentifier("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean isOk) {
                            if (isOk) {
                                CenterMagnetView.removeCenterBallSidebar();
                                if (ParamsConfig.isAutoSwitchAccount) {
                                    WySDK.switchAccount();
                                } else {
                                    WySDK.logout(getActivity());
                                }

                                if (WySDK.sSwitchAccountListener != null) {
                                    L.de("sSwitchAccountListener.onLogout()");
                                    WySDK.sSwitchAccountListener.onLogout();
                                    if (!TextUtils.isEmpty(ParamsConfig.JumpLink) && ParamsConfig.isH5Game) {
                                        SplUtil.switchAccountNotify();
                                    }
                                }
                            }
                            dialog.dismiss();
                        }
                    }).setPositiveButton(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setNegativeButton
                            (Utils.getString(Utils.getIdentifier("wy_game_cancel", "string"))).setTitle(Utils.getString(Utils.getIdentifier("wy_is_switch_account", "string"))).show();
                } else if (url.equals(Utils.getString(Utils.getIdentifier("wy_re_login_url", "string")))) {
                    // Re-login needs no confirmation: the panel is removed, the listener told and
                    // the account switched, whatever isAutoSwitchAccount says.
                    finishActivity();
                    SwitchAccountListener switchAccountListener = WySDK.sSwitchAccountListener;
                    if (switchAccountListener != null) {
                        switchAccountListener.onLogout();
                    }
                    WySDK.switchAccount();
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_bind_phone_url", "string")))) {// 绑定手机回调
                    // The panel is hidden, not removed, so this instance survives.
                    // setVisibility(true) later uses the flag to decide whether to reload after
                    // binding.
                    UserCenterSidebarFrameLayout.isShowBingPhone = true;
                    CenterMagnetView.hideCenterBallSidebar();
                    WyMiddle.showBindMobileFragment(false);

                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_change_password_url", "string")))) {// 修改密码回调
                    CenterMagnetView.hideCenterBallSidebar();
                    WyMiddle.showChangePwdFragment(false);
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_call_phone_url", "string")))) {// 拨打电话
                    // The phone number is whatever follows the prefix. Example: prefix "P:" with
                    // URL "P:12345" passes "12345".
                    Utils.callPhone(url.substring(Utils.getString(Utils.getIdentifier("wy_call_phone_url", "string")).length()));
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_open_other_url", "string")))) { // 跳转外部链接
                    // The whole URL is decoded before the prefix length is cut off. This relies on
                    // decoding leaving the prefix itself unchanged.
                    Utils.openUrlToWeb(Utils.decodeText(url).substring(Utils.getString(Utils.getIdentifier("wy_open_other_url", "string")).length()));
                } else if (url.equals(Utils.getString(Utils.getIdentifier("wy_app_back", "string"))) || url.equals(Utils.getString(Utils.getIdentifier("wy_app_close", "string")))) { // 关闭/返回
                    CenterMagnetView.removeCenterBallSidebar();

                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_app_wx_login", "string")))) { // 微信登录授权
                    // The app id follows the prefix in encoded form and is decoded by GzipUtils.
                    // It is stored in ParamsConfig.wxAppId for the rest of the login flow, and an
                    // empty result only shows a parameter-error toast.
                    ParamsConfig.wxAppId = GzipUtils.getGzipBaseData(url.substring(Utils.getString(Utils.getIdentifier("wy_app_wx_login", "string")).length()));
                    if (!TextUtils.isEmpty(ParamsConfig.wxAppId)) {
                        api = WXAPIFactory.createWXAPI(Utils.getContext(), ParamsConfig.wxAppId, false);
                        api.registerApp(ParamsConfig.wxAppId);
                        if (api.isWXAppInstalled()) {
                            // While the auth request is out, the overlay is shown and isBackEnable
                            // is cleared, so a rotation does not tear the panel down mid-login.
                            mWxLoginProgressLy.setVisibility(View.VISIBLE);
                            mWxLoginProgressLy.setOnClickListener(null);
                            isBackEnable = false;
                            final SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            api.sendReq(req);
                        } else {
                            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_no_install_wx", "string")));
                        }
                    } else {
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_wx_login_parameter_error", "string")));
                    }
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {//跳转支付宝或微信
                    try {
                        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                        // needed to start the external app. A missing client only shows a toast.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException localActivityNotFoundException) {
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                    }
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")))) {//复制
                    try {
                        // The text after the prefix is decoded and placed on the clipboard. Any
                        // failure is logged and the toast is skipped.
                        ClipboardManager manager = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", Utils.decodeText(url.substring(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")).length())));
                        manager.setPrimaryClip(clipData);
                        ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_copy_success", "string")));
                    } catch (Exception e) {
                        L.e("copy text error");
                    }
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_app_wx_share", "string")))) { // 微信分享

                    // Share links are fully parsed and run by UrlTools.
                    UrlTools.urlResolveToClick(url);

                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {//跳转qq
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException localActivityNotFoundException) {
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                    }

                } else if (Utils.getString(Utils.getIdentifier("wy_return_game", "string")).endsWith(url)) {//返回游戏
                    refreshWebView();
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_popup_web_view", "string")))) { // 打开弹窗网页
                    WyMiddle.analysisUrl(url);
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_open_center", "string")))) { // 重新打开用户中心侧边栏
                    // The optional url query parameter is decoded and passed to reopen the panel
                    // on that page. Without it, the panel reopens with empty arguments.
                    Uri uri = Uri.parse(url);
                    String s = UrlParse.getUriParam(uri, "url");
                    if (!TextUtils.isEmpty(s)) {
                        CenterMagnetView.initCenterBallSidebar(Utils.decodeText(s), "");
                    } else {
                        CenterMagnetView.initCenterBallSidebar("", "");
                    }
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_close_center", "string")))) { // 关闭悬浮球面板
                    CenterMagnetView.removeCenterBallSidebar();
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_open_real_name", "string")))) { // 打开实名制
                    Uri uri = Uri.parse(url);
                    // force=0 selects the optional real-name flow; any other value selects the
                    // mandatory one before the real-name screen opens.
                    String s = UrlParse.getUriParam(uri, "force");
                    ParamsConfig.sLoginResultActionType = s.equals("0") ? "real_name" : "real_name_must";
                    WyMiddle.showRealNameFragment(false);
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_open_xxbox", "string")))) { // 打开已安装的盒子应用
                    // The page names another app's package and an activity. Only if that package
                    // is installed is its launch intent started, carrying an sdkData bundle with
                    // the activity name, isSdkOpen=true and this app's package name. Otherwise
                    // nothing happens, but the navigation is still cancelled.
                    Uri uri = Uri.parse(url);
                    String activity = UrlParse.getUriParam(uri, "activity");
                    String package_name = UrlParse.getUriParam(uri, "package_name");
                    boolean apkInstalled = ApkInfoUtils.isApkInstalled(Utils.getContext(), package_name);
                    if (apkInstalled) {
                        Intent mIntent = Utils.getContext().getPackageManager().getLaunchIntentForPackage(package_name);
                        Bundle data = new Bundle();// 传数据
                        data.putString("activity",activity);
                        data.putBoolean("isSdkOpen",true);
                        mIntent.setAction(Intent.ACTION_MAIN);
                        mIntent.addCategory("start");
                        data.putString("package_name",Utils.getContext().getPackageName());
                        mIntent.putExtra("sdkData",data);
                        startActivity(mIntent);
                    }
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_account_remove", "string")))) {//账号注销跳转
                    // Account removal is passed entirely to Api, with the host activity.
                    Api.getInstance().accountRemove(getActivity());

                } else {
                    // http://、https://的前缀，执行WebView的默认行为
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // Returning the default result lets the WebView load ordinary web links
                        // itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    // 其他前缀直接拦截，避免 ERR_FILE_NOT_FOUND
                    return true;
                }
                return true;
            }
        };
        webView.setWebViewClient(client);
    }

    /**
     * 根据横竖屏设置不同的进入布局的动画效果
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animation style is looked up by name at runtime. In any orientation other than
        // portrait or landscape, the window keeps its default animation.
        if (getDialog().getWindow() != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏，从下向上
                getDialog().getWindow().getAttributes().windowAnimations = Utils.getIdentifier("wy_fragment_dialog_down_up_animation", "style");
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏，从右向左
                getDialog().getWindow().getAttributes().windowAnimations = Utils.getIdentifier("wy_fragment_dialog_animation", "style");
            }
        }
    }

    /**
     * 回调处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with no pending callback, are ignored so a stale
        // result cannot answer a newer chooser.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || uploadMessage == null) {
            return;
        }
        // A single pick arrives as the data string; several picks arrive as ClipData, for example
        // 3 files give a 3-element array. Cancel or empty data leaves null, which the WebView
        // reads as cancelled.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else {
                    if (data.getClipData() != null) {
                        final int numSelectedFiles = data.getClipData().getItemCount();
                        results = new Uri[numSelectedFiles];
                        for (int i = 0; i < numSelectedFiles; i++) {
                            results[i] = data.getClipData().getItemAt(i).getUri();
                        }
                    }
                }
            }
        }
        // The callback is always answered and then cleared, so the next chooser starts with none
        // pending.
        uploadMessage.onReceiveValue(results);
        uploadMessage = null;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click, since the layouts are resolved by name as well.
        if (v.getId() == Utils.getIdentifier("wy_center_ball_close_iv", "id") || v.getId() == Utils.getIdentifier("wy_ly_center_ball_close", "id")) {
            finishActivity();
        } else if (v.getId() == Utils.getIdentifier("wy_center_ball_display_iv", "id")) {//点击隐藏小窗口
            hideCenterBallLy();
        } else if (v.getId() == Utils.getIdentifier("wy_ly_shark_show_close_iv", "id")) { // 结束闪烁
            // Ending the flashing prompt hides this panel, clears InitUtil.isShowCenterBall and
            // hides the floating ball itself.
            CenterMagnetView.hideCenterBallSidebar();
            InitUtil.isShowCenterBall = false;
            WyMiddle.hideCenterBall();
        } else if (v.getId() == Utils.getIdentifier("wy_center_ball_error_tv", "id")) {
            refreshWebView();
        }
    }

    private void finishActivity() {
        // Only removes the panel through CenterMagnetView; no activity is finished here.
        CenterMagnetView.removeCenterBallSidebar();
    }

    /**
     * 处理手机屏幕的切换
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout and sizes are chosen by orientation only at creation, so a rotation removes
        // the panel. The exception is while a WeChat login is pending and isBackEnable is false.
        if (isBackEnable) {
            //屏幕切换结束悬浮球
            CenterMagnetView.removeCenterBallSidebar();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless style with the transparent theme lets the inflated layout control the whole
        // visible panel.
        setStyle(DialogFragment.STYLE_NO_FRAME, Utils.getIdentifier("wy_transparent_theme", "style"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = null;
        // The new style uses one layout in both orientations; the older style has separate
        // portrait and landscape layouts.
        if(ParamsConfig.sIsNewVersionCenter.equals("1")){
            convertView = inflater.inflate(Utils.getIdentifier("wy_dialog_user_center_sidebar_new", "layout"), container, false);
        }else{
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                convertView = inflater.inflate(Utils.getIdentifier("wy_dialog_user_center_sidebar_portrait", "layout"), container, false);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                convertView = inflater.inflate(Utils.getIdentifier("wy_dialog_user_center_sidebar", "layout"), container, false);
            }
        }

        initView(convertView);
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the WeChat login overlay when the fragment resumes, for example after returning
        // from the authorization screen. The null check covers a resume before any view was bound.
        if (mWxLoginProgressLy != null) {
            mWxLoginProgressLy.setVisibility(View.GONE);
        }
    }

    public void onRemove() {
        // dismissAllowingStateLoss also works after the host has saved its state. Clearing
        // mInstance makes the next get() build a fresh fragment. The WebView is destroyed
        // afterwards, so this instance's page must not be used again.
        if (mInstance != null) {
            try {
                mInstance.dismissAllowingStateLoss();
                mInstance = null;
            } catch (Exception e) {
                L.e("dismiss e");
            }
        }
        webView.removeAllViews();
        webView.destroy();
    }

    public void refreshWebView() {
        // The progress bar is shown first; onPageFinished hides it, and the no-URL case below
        // hides it again before returning.
        mProgressBar.setVisibility(View.VISIBLE);
        Map<String, String> header = new HashMap<>();
        // A pending mqttOpenUrl takes priority and is loaded as given. Only the kds-token header
        // is added, with no token, landscape or open_page parameters.
        if (!TextUtils.isEmpty(mqttOpenUrl)) {
            header.clear();
            header.put("kds-token", ParamsConfig.sCurrentToken);
            webView.loadUrl(mqttOpenUrl, header);
            mqttOpenUrl = "";
        } else {
            String url;
            // The URL comes from the runtime config first, then from the saved preference. If
            // neither exists, the error view is shown and nothing is loaded.
            if (!TextUtils.isEmpty(ParamsConfig.sCenterH5Url)) {
                url = ParamsConfig.sCenterH5Url;
            } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Url"))) {
                url = SharedPrefUtils.getInstance().getString("sCenterH5Url");
            } else {
                mProgressBar.setVisibility(View.GONE);
                sCenterBallErrorTv.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                return;
            }
            int screen = 0;
            // Example: a 2340x1080 screen gives screen=1 (landscape); a square screen counts as 2
            // because the test is strictly greater.
            if (DeviceUtils.getScreenWidth() > DeviceUtils.getScreenHeight()) {
                screen = 1;
            } else {
                screen = 2;
            }
            if (ParamsConfig.sIsCenterH5UrlAddToken.equals("1")) {//添加Token
                if (url.contains("?")) {
                    url = url + "&token=" + ParamsConfig.sCurrentToken + "&landscape=" + screen;
                } else {
                    url = url + "?token=" + ParamsConfig.sCurrentToken + "&landscape=" + screen;
                }
            } else {//不添加Token
                if (url.contains("?")) {//添加横竖屏
                    url = url + "&landscape=" + screen;
                } else {
                    url = url + "?landscape=" + screen;
                }
            }
            if (!TextUtils.isEmpty(mOpenType)) { // 指定打开的页面
                // The separator is always "&" because the landscape parameter above guarantees a
                // query string already exists.
                url = url + "&open_page=" + mOpenType;
                mOpenType = "";
            }
            header.clear();
            // The token is sent both as the kds-token header and, when enabled, in the query
            // string.
            header.put("kds-token", ParamsConfig.sCurrentToken);
            webView.loadUrl(url, header);
        }
    }

    private void hideCenterBallLy() {
        // The ball layout is hidden before the confirmation and stays hidden if the user cancels.
        // On OK, the ball flag is cleared, the ball hidden and mActivity finished with a left-push
        // animation.
        mLyCenterBall.setVisibility(View.GONE);
        new CommonDialog(mActivity, true, Utils.getIdentifier("wy_my_dialog", "style"), Utils.getString(Utils.getIdentifier("wy_shark_phone_show_center", "string")), new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean isOk) {
                if (isOk) {
                    InitUtil.isShowCenterBall = false;
                    WyMiddle.hideCenterBall();
                    mActivity.finish();
                    mActivity.overridePendingTransition(Utils.getIdentifier("wy_push_left_in", "animator"), Utils.getIdentifier("wy_push_left_out", "animator"));
                }
                dialog.dismiss();
            }
        }).setPositiveButton(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setNegativeButton(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string"))).setTitle(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))).show();
    }

    /**
     * 生成实例
     */
    public static UserCenterSidebarFrameLayout get() {
        // Double-checked locking: the unlocked check avoids the lock once the instance exists, and
        // the locked check stops two threads from each creating one.
        if (mInstance == null) {
            synchronized (UserCenterSidebarFrameLayout.class) {
                if (mInstance == null) {
                    mInstance = new UserCenterSidebarFrameLayout();
                }
            }
        }
        return mInstance;
    }

    /**
     * 弹出usercenter粘性侧边栏
     */
    public void showCenterBallDialog(Activity mActivity) {
        if (mActivity != null) {
            // The activity is kept for the dialogs and finish() calls made later. The fragment is
            // only shown if it is not already added, which prevents a duplicate show.
            this.mActivity = mActivity;
            if (!this.isAdded()) {
                try {
                    // The call acts on mInstance, so get() must have run first.
                    // setCancelable(false) keeps back presses and outside taps from dismissing the
                    // panel. An IllegalStateException, for example after the host saved its state,
                    // is only logged.
                    mInstance.show(mActivity.getFragmentManager(), "center");
                    mInstance.setCancelable(false);
                } catch (IllegalStateException isse) {
                    L.de("Failed to show dialog: " + isse.getMessage());
                }

            }
        } else {
            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_center_parameters_error", "string")));
            L.e(Utils.getString(Utils.getIdentifier("wy_center_parameters_error", "string")));
        }
    }

    /**
     * 设置布局可见与不可见
     */
    public void setVisibility(boolean visibility) {
        // Showing the panel again after phone binding reloads the page only when binding
        // succeeded. The binding flag is cleared either way, so a later show does not reload.
        if (visibility) {
            mDrawerLayout.setVisibility(View.VISIBLE);
            if (isShowBingPhone) {
                if (isShowBingPhoneSuccess) {
                    refreshWebView();
                }
                isShowBingPhone = false;
            }
        } else {
            mDrawerLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Host activity set by showCenterBallDialog; the confirmation dialogs use it, and
     * hideCenterBallLy finishes it.
     */
    public Activity mActivity;
}

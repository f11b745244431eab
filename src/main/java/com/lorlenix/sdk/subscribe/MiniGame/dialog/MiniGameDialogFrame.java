/*
 * Hosts a web page, typically a mini game, in a frameless dialog fragment. The page can be resized
 * to a requested size or rotated to a requested orientation, and navigations to custom URLs are
 * turned into SDK actions such as account switching, relogin, binding a phone, payment apps,
 * clipboard copy and opening the sidebar. Callers go through showPopupDialog, which stores every
 * parameter with setParameter before show; onCreateView later reads those fields in initView. A
 * non-null pay listener puts the dialog in continue-recharge mode: close actions show a loading
 * dialog, report the pay state, and a Timer posts message 99 to the handler to hide it. hidePopup
 * and showPopup pause and resume the game through the JsInterface.
 */
package com.lorlenix.sdk.subscribe.MiniGame.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyMiniGame;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.ui.JsInterface;
import com.lorlenix.sdk.ui.WyActivityManager;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.GzipUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.UrlParse;
import com.lorlenix.sdk.utils.UrlTools;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MiniGameDialogFrame extends BaseDialogFragment implements MiniGame.View {
    private ImageView webViewCloseIv;
    private FrameLayout webViewLy;
    private ProgressBar mPogressBar;
    private FrameLayout mRelaLy;
    private String mUrl;
    /**
     * Orientation request compared in initView: "2" rotates the content when the device is
     * landscape, "1" when it is portrait, and any other value leaves it unrotated.
     */
    private String mLandscape = "0";
    private boolean mIsCanBack;
    private String mPayType;
    private String BASE_URL;
    private View outsideView;
    private WebView webView;
    private int mWidth, mHeight;
    /**
     * Non-null only in continue-recharge mode; it decides what close, outside and continue actions
     * do, and hideLoadingDialog sets it back to null.
     */
    private CallBackListener<String> mOrderExtraIRsult;

    private boolean mIsClickClose;

    private boolean mIsShowCloseBtn;

    private JsInterface jsInterface;

    /**
     * Both are read once, when the fragment is constructed, so a main activity that is set later
     * is not seen through this field.
     */
    private Context context = Utils.getContext();
    private Activity activity = WyMiddle.mainActivity;
    private IWXAPI api;
    private ProgressDialog mProgressDialog;
    private Timer mHideTimer;
    private boolean mIsAlpha;
    private boolean isLandscape = false;
    /**
     * Flips callBackPayState from onSuccess to onFail; it is set by cancelPay and reset right
     * after the failure is reported.
     */
    private boolean isCancelPay = false;//标记是否是取消 续充状态
    /**
     * The handler is bound to the looper of the thread that constructs the fragment, so the Timer
     * thread's message 99 makes hideLoadingDialog run there and not on the timer thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    hideLoadingDialog();
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    /**
     * Reports the pay outcome only when a listener exists, always with an empty string; a
     * cancelled state is consumed here, so a second call reports success.
     */
    private void callBackPayState() {
        if (mOrderExtraIRsult != null) {
            if (!isCancelPay) {
                mOrderExtraIRsult.onSuccess("");
            } else {
                mOrderExtraIRsult.onFail("");
                isCancelPay = false;
            }
        }
    }

    //取消支付 标记为取消状态并关闭订单弹窗
    private void cancelPay() {
        // The flag must be set before the popup is removed so that the later callBackPayState
        // reports onFail instead of onSuccess.
        isCancelPay = true;
        WyMiddle.removePopupDialog();
    }

    //点击 继续充值 弹出loadingDialog 并开启隐藏定时器
    private void continuePay() {
        // The "coin_h5" pay type closes the popup at once with no loading dialog or timer; an
        // empty or null pay type falls through to the loading path.
        if (!TextUtils.isEmpty(mPayType) && mPayType.equals("coin_h5")) {
            //平币兑换
            WyMiddle.removePopupDialog();
        } else {
            // Shows the loading dialog, which also reports the pay state and starts the hide
            // timer.
            showLoadingDialog(getActivity(), "正在等待支付中...");
        }
    }

    /**
     * Reads its arguments, not the fields, so onCreateView passes the values that setParameter
     * stored; it must run before refreshWebView, because BASE_URL is set here.
     */
    private void initView(View view, int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn) {
        mRelaLy = view.findViewById(Utils.getIdentifier("wy_mqtt_web_view_ly", "id"));
        outsideView = view.findViewById(Utils.getIdentifier("wy_mqtt_web_outside_view", "id"));
        mPogressBar = view.findViewById(Utils.getIdentifier("wy_center_ball_progress", "id"));
        webView = view.findViewById(Utils.getIdentifier("wy_mqtt_web_wv", "id"));
        webViewLy = view.findViewById(Utils.getIdentifier("wy_mqtt_web_ly", "id"));
        webViewCloseIv = view.findViewById(Utils.getIdentifier("wy_mqtt_web_close", "id"));
        // Tints the close icon with a colour resource looked up by name at runtime.
        webViewCloseIv.setColorFilter(Utils.getColor(Utils.getIdentifier("wy_light_black_text_color", "color")));

        if (!isShowCloseBtn) {
            webViewCloseIv.setVisibility(View.GONE);
        }
        // On a BACK key-up it asks the SDK to exit and kills the process in onExit; returning true
        // for every key means this listener consumes all key events sent to the WebView.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction() && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (WyMiddle.mainActivity != null) {
                        WySDK.exit(WyMiddle.mainActivity, new OnExitListener() {
                            @Override
                            public void onExit() {
                                WyMiddle.removeCenterBall();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                    }
                }
                return true;
            }
        });
        // Resizes only when the size is below the screen size. Example: width 800 and height 0 on
        // a 1080x1920 screen set only the width to 800, and the height stays as the layout gives
        // it.
        if (width > 0 || height > 0) {
            //判断屏幕尺寸，当不是全屏时 才设置宽高
            if (width < DeviceUtils.getScreenWidth() || height < DeviceUtils.getScreenHeight()) {
                ViewGroup.LayoutParams linearParams = webViewLy.getLayoutParams();
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Measures with UNSPECIFIED specs for both axes before the layout params are
                // edited.
                webViewLy.measure(w, h);

                if (width < DeviceUtils.getScreenWidth() && width > 0)
                    linearParams.width = width;

                if (height < DeviceUtils.getScreenHeight() && height > 0)
                    linearParams.height = height;

                webViewLy.setLayoutParams(linearParams); //设置布局参数
            }
        }

        // Checks orientation against the activity captured at construction; when it is null, no
        // rotation is applied.
        if (activity != null) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                isLandscape = true;
                // Landscape device with a portrait request: the box is given swapped sides,
                // rotated -90 degrees over 800 ms, then shifted to sit centred. Example: width
                // 1000, height 600 on a real screen of 2340x1080 gives params 600x1000,
                // translationX -((600-2340)/2)=870 and translationY (1080-1000)/2=40, using
                // integer division.
                if (mLandscape.equals("2")) {
                    // Math.min keeps a zero or negative width or height as it is, so such a
                    // request yields a zero-sized box here.
                    int dialogWidth = Math.min(width, DeviceUtils.getScreenWidthReal());
                    int dialogHeight = Math.min(height, DeviceUtils.getScreenHeightReal());
                    if (webViewLy != null) {
                        //手机屏幕长短边 对调   以及屏幕尺寸的坐标 对调
                        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(dialogHeight, dialogWidth);
                        webViewLy.setLayoutParams(lps);
                        ObjectAnimator.ofFloat(webViewLy, "rotation", new float[]{-90}).setDuration(800).start();
                        //旋转后平移 使弹窗居中
                        webViewLy.setTranslationX(-((dialogHeight - DeviceUtils.getScreenWidthReal()) / 2));
                        webViewLy.setTranslationY((DeviceUtils.getScreenHeightReal() - dialogWidth) / 2);
                    }
                }
            } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                isLandscape = false;
                // Portrait device with a landscape request: the same swap and centring as the
                // branch above, but rotated +90 degrees.
                if (mLandscape.equals("1")) {
                    int dialogWidth = Math.min(width, DeviceUtils.getScreenWidthReal());
                    int dialogHeight = Math.min(height, DeviceUtils.getScreenHeightReal());
                    if (webViewLy != null) {
                        //手机屏幕长短边 对调   以及屏幕尺寸的坐标 对调
                        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(dialogHeight, dialogWidth);

                        webViewLy.setLayoutParams(lps);
                        ObjectAnimator.ofFloat(webViewLy, "rotation", new float[]{90}).setDuration(800).start();
                        //旋转后平移 使弹窗居中
                        webViewLy.setTranslationX(-((dialogHeight - DeviceUtils.getScreenWidthReal()) / 2));
                        webViewLy.setTranslationY((DeviceUtils.getScreenHeightReal() - dialogWidth) / 2);
                    }
                }
            }
        }

        //点击弹窗外部是否关闭弹窗
        if (isClickClose) {
            // When isClickClose is false, no listener is set, so taps on the outside view do
            // nothing.
            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果是续充弹窗的环境 点击四周 则自动调用继续支付
                    if (mOrderExtraIRsult != null) {
                        // In recharge mode a tap outside counts as continuing the payment, not as
                        // a plain close.
                        continuePay();
                    } else {
                        WyMiddle.removePopup(false);
                    }
                }
            });
        }

        //初始化webview
        initWebview(webView, isAlpha);

        // An empty url skips the load, and BASE_URL stays as it was, possibly null.
        if (!TextUtils.isEmpty(url)) {
            BASE_URL = url;
            refreshWebView();
        }

        webViewCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是续充弹窗的环境 点击关闭按钮 则自动调用继续支付
                if (mOrderExtraIRsult != null) {
                    continuePay();
                } else {
                    WyMiddle.removePopup(false);
                }
            }

        });

    }

    /**
     * The JsInterface must be registered before the first loadUrl, because an added JavaScript
     * interface only shows up to pages loaded after the call. The page gets JavaScript and may
     * open windows itself, but has no cache and no DOM storage.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview(WebView webView, boolean isAlpha) {
        //自定义内部对外对象
        jsInterface = new JsInterface(getActivity(), webView);
        WebSettings webSettings = webView.getSettings();
        //允许JS加载
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        //对外接口声明
        webView.addJavascriptInterface(jsInterface, "WyGameSdk");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(false);
        //背景: 透明或者setBackgroundResource  允许有透明的地方 只要白色地方设置为#00000000
        if (isAlpha) {
            // Clears both the colour and the background drawable's alpha so that transparent areas
            // of the page show what lies behind the dialog.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
        }
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            // Every finished page load hides the spinner and resumes the game, so a navigation
            // inside the page also resumes a game that was paused.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPogressBar.setVisibility(View.GONE);
                jsInterface.continueMiniGame();//新开界面所有操作结束后 肯定是继续状态
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPogressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mPogressBar.setVisibility(View.GONE);
            }

            // The branches are tested in order and the first match wins, each against a string
            // resource: equals for exact URLs and startsWith for URLs that carry a payload after
            // the prefix. Every handled branch returns true, so the WebView never loads these URLs
            // itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                //处理 SDK内部 微信 支付宝等的连接
                if (s.equals(Utils.getString(Utils.getIdentifier("wy_switch_account_url", "string")))) {
                    //拦截切换账号的url 弹出确认切换账号的弹窗
                    if (WyMiddle.mainActivity != null) {
                        // The dismiss call runs for both buttons; only confirm removes the
                        // sidebar, notifies onLogout, then switches account or logs out according
                        // to ParamsConfig.isAutoSwitchAccount.
                        new CommonDialog(WyMiddle.mainActivity, true, Utils.getIdentifier("wy_my_dialog", "style"), Utils.getString(Utils.getIdentifier("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    CenterMagnetView.removeCenterBallSidebar();
                                    if (WySDK.sSwitchAccountListener != null) {
                                        WySDK.sSwitchAccountListener.onLogout();
                                    }
                                    if (ParamsConfig.isAutoSwitchAccount) {
                                        WySDK.switchAccount();
                                    } else {
                                        //退出登录
                                        WySDK.logout(WyMiddle.mainActivity);
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).setPositiveButton(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setNegativeButton(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string")))
                                .setTitle(Utils.getString(Utils.getIdentifier("wy_is_switch_account", "string")))
                                .show();
                    }
                    return true;
                } else if (s.equals(Utils.getString(Utils.getIdentifier("wy_re_login_url", "string")))) {
                    //拦截重新登录的url 隐藏所有弹窗 并且切换账号
                    WyMiddle.removePopup(false);
                    if (WySDK.sSwitchAccountListener != null) {
                        WySDK.sSwitchAccountListener.onLogout();
                    }
                    WySDK.switchAccount();
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_bind_phone_url", "string")))) {
                    //拦截绑定手机的url 隐藏所有弹窗 并且弹出绑定手机界面
                    WyMiddle.removePopup(false);
                    WyMiddle.showBindMobileFragment(false);
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_change_password_url", "string")))) {
                    //拦截修改密码的url 隐藏所有弹窗 并且弹出修改密码界面
                    WyMiddle.removePopup(false);
                    WyMiddle.showChangePwdFragment(false);
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_call_phone_url", "string")))) {
                    //拦截拨打电话的url 拨打电话
                    Utils.callPhone(s.substring(Utils.getString(Utils.getIdentifier("wy_call_phone_url", "string")).length()));
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_open_other_url", "string")))) {
                    //拦截打开其他网页的url 不通过webview
                    Utils.openUrlToWeb(Utils.decodeText(s).substring(Utils.getString(Utils.getIdentifier("wy_open_other_url", "string")).length()));
                    return true;
                } else if (s.equals(Utils.getString(Utils.getIdentifier("wy_app_back", "string"))) || s.equals(Utils.getString(Utils.getIdentifier("wy_app_close", "string")))) {
                    //拦截关闭弹窗的url
                    WyMiniGame.getInstance().exitMiniGame();
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_app_wx_login", "string")))) {
                    //拦截微信登陆的url
                    String wxAppId = GzipUtils.getGzipBaseData(s.substring(Utils.getString(Utils.getIdentifier("wy_app_wx_login", "string")).length()));
                    ParamsConfig.wxAppId = wxAppId;
                    if (!TextUtils.isEmpty(wxAppId)) {
                        api = WXAPIFactory.createWXAPI(Utils.getContext(), ParamsConfig.wxAppId, false);
                        api.registerApp(ParamsConfig.wxAppId);
                        if (!api.isWXAppInstalled()) {
                            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_no_install_wx", "string")));
                        } else {
                            // Disables sidebar back navigation before the login request hands
                            // control to the other app.
                            UserCenterSidebarFrameLayout.isBackEnable = false;
                            // 启动微信登陆功能
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            api.sendReq(req);
                        }
                    } else {
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_wx_login_parameter_error", "string")));
                    }
                    return true;
                } else if (s.startsWith("weixin:") || s.startsWith("alipays:") || s.startsWith("alipay")) {//拦截微信 支付宝支付
                    try {
                        // NEW_TASK is needed because the activity is started from the application
                        // context and not from an activity; a missing handler app shows a toast.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                    }
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")))) {//拦截复制的url
                    try {
                        ClipboardManager clipboard = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The payload after the prefix is decoded twice before it is copied; any
                        // exception only logs an error, so the success toast is skipped.
                        ClipData clip = ClipData.newPlainText("Label", Utils.decodeText(Utils.decodeText(s.substring(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")).length()))));
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_copy_success", "string")));
                    } catch (Exception e) {
                        L.e("copy text error");
                    }
                    return true;
                } else if (s.startsWith("mqqwpa:") || s.startsWith("mqqapi:")) {//QQ代码
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                    }
                    return true;
                } else if ((Utils.getString(Utils.getIdentifier("wy_return_game", "string"))).endsWith(s)) {
                    //拦截返回游戏的url 并刷新当前的webView
                    MiniGameDialogFrame.this.refreshWebView();
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_click_popup_web_view", "string")))) {
                    //拦截 用户在webView内点击按钮的 跳转动作  转而跳转至弹窗界面
                    WyMiddle.analysisUrl(s);
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_click_open_center", "string")))) {
                    //拦截 webView内点击按钮的 跳转动作  转而跳转至用户中心的某个界面
                    Uri uri = Uri.parse(s);
                    String url = UrlParse.getUriParam(uri, "url");
                    String str = UrlParse.getUriParam(uri, "action");

                    if (!TextUtils.isEmpty(url)) {
                        CenterMagnetView.initCenterBallSidebar(Utils.decodeText(url), "");
                    } else {
                        CenterMagnetView.initCenterBallSidebar("", "");
                    }
                    if (str.equals("close")) {
                        WyMiddle.removePopup(false);
                    }
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_click_close_center", "string")))) {
                    //拦截 webView内点击按钮的 跳转动作  转而关闭用户中心
                    CenterMagnetView.removeCenterBallSidebar();
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_app_wx_share", "string")))) {
                    //拦截 分享的url 分享文字到微信
                    String base64Text = s;
                    // The full URL, prefix included, is handed on for parsing.
                    UrlTools.urlResolveToClick(base64Text);
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_click_pay_continue", "string")))) {
                    //拦截点击继续支付的链接
                    if (mOrderExtraIRsult != null) {
                        continuePay();
                    } else {
                        WyMiddle.removePopup(false);
                    }
                    return true;
                } else if (s.startsWith(Utils.getString(Utils.getIdentifier("wy_click_pay_cancel", "string")))) {
                    //拦截点击取消支付的链接
                    if (mOrderExtraIRsult != null) {
                        cancelPay();
                    } else {
                        WyMiddle.removePopup(false);
                    }
                    return true;
                } else if (!s.startsWith("http://") && !s.startsWith("https://")) {
                    //拦截非http 或者 https 开头的url 不处理
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
    }

    //设置弹窗参数
    private void setParameter(int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn, String landscape, boolean canBack, String payType, CallBackListener<String> listener) {
        mWidth = width;
        mHeight = height;
        mUrl = url;
        mIsClickClose = isClickClose;
        mIsAlpha = isAlpha;
        mIsShowCloseBtn = isShowCloseBtn;
        mLandscape = landscape;
        mIsCanBack = canBack;
        mPayType = payType;
        mOrderExtraIRsult = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogAndroidP(getDialog());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with a transparent theme looked up by name, set in onCreate before the
        // dialog is built.
        setStyle(STYLE_NO_FRAME, Utils.getIdentifier("wy_transparent_theme", "style"));
        MiniGameModel model = new MiniGameModel();
        // The presenter is kept only as a local here, and setPresenter below ignores its argument.
        MiniGamePresenter mPresenter = new MiniGamePresenter(this, model);
        mPresenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_mqtt_popup_web", "layout"), container, false);
        //初始化布局
        initView(view, mWidth, mHeight, mUrl, mIsClickClose, mIsAlpha, mIsShowCloseBtn);
        // Key handling is set on the dialog and not on the view; the BACK key closes only when
        // mIsCanBack is true. Without a pay type the whole popup is removed, otherwise only the
        // pay popup. Returning false leaves the dialog's own handling in place.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mIsCanBack) {
                    if (TextUtils.isEmpty(mPayType)) {
                        WyMiddle.removePopup(false);
                    } else {
                        WyMiddle.removePopupDialog();
                    }

                }
                return false;
            }
        });
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //如果处于续充环境 在弹窗onPause情况下 将Loading窗口dismiss
        if (mOrderExtraIRsult != null && mProgressDialog != null) {
            hideLoadingDialog();
        }
    }


    /**
     * The pay state is reported first, while the listener may still be set, then the WebView is
     * torn down and the dialog dismissed; the WebView cannot be used after this.
     */
    public void onRemove() {
        //移除webView相关属性 以及其聚合的控件
        callBackPayState();
        webView.removeAllViews();
        webView.destroy();
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        //如果处于续充环境 在弹窗onStop情况下 将Loading窗口dismiss
        if (mOrderExtraIRsult != null && mProgressDialog != null) {
            hideLoadingDialog();
        }

    }

    /**
     * The token header is added only to this top-level request; BASE_URL is null until initView
     * gets a non-empty url.
     */
    public void refreshWebView() {
        Map<String, String> header = new HashMap<>();
        header.put("kds-token", ParamsConfig.sCurrentToken);
        webView.loadUrl(BASE_URL, header);
    }

    //设置一个定时器 隐藏Loading窗口
    public void schedulerHideTimer() {
        callBackPayState();
        mHideTimer = new Timer();
        mHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message mdg = new Message();
                mdg.what = 99;
                handler.sendMessage(mdg);
            }
        }, Utils.getInt(Utils.getIdentifier("wy_delayed_pay_duration", "integer")));
    }

    @Override
    public void setPresenter(MiniGame.Presenter presenter) {

    }

    /**
     * One ProgressDialog is reused across calls and only its message changes; it cannot be
     * cancelled by the user, so only the timer or a pause or stop closes it.
     */
    public void showLoadingDialog(Context context, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        //开启定时器 延时后 隐藏loadingDialog
        schedulerHideTimer();

    }

    //隐藏进度条
    public void hideLoadingDialog() {
        if (mOrderExtraIRsult != null) {
            mOrderExtraIRsult = null;
        }
        if (mHideTimer != null) {
            mHideTimer.cancel();
            mHideTimer = null;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            //删除当前的"续充" 弹窗界面 防止重复多次连续调用
            WyMiddle.removePopupDialog();

        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Hides the dialog without destroying the WebView, so showPopup can bring it back; the game is
     * paused through the JS bridge.
     */
    public void hidePopup() {
        getDialog().hide();
        jsInterface.pauseMiniGame();//隐藏所有界面所有操作暂停
    }

    //显示弹窗
    public void showPopup() {
        getDialog().show();
        jsInterface.continueMiniGame();//显示所有界面所有操作继续
    }

    //显示弹窗
    public void showPopupDialog(Activity activity, int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn, final String landscape, boolean isRepeat, boolean canBack, String payType, CallBackListener<String> listener) {
        //赋值弹窗相关参数
        setParameter(width, height, url, isClickClose, isAlpha, isShowCloseBtn, landscape, canBack, payType, listener);
        //如果activity为空 则使用主activity  如果主activity也为空 则使用栈顶activity 都为空则返回
        Activity mainActivity = activity;
        if (mainActivity == null) {
            if (WyMiddle.mainActivity == null) {
                if (WyActivityManager.getInstance().getTopActivity() == null) {
                    return;
                }
                mainActivity = WyActivityManager.getInstance().getTopActivity();
            } else {
                mainActivity = WyMiddle.mainActivity;
            }
        }
        //移除中部拖动球
        if (isRepeat) {
            CenterMagnetView.removeCenterBallSidebar();
        }

        if (mainActivity != null) {
            show(mainActivity.getFragmentManager(), "miniGame");
            // Set after show, so taps outside do not dismiss the dialog and BACK is handled only
            // by the key listener from onCreateView.
            setCancelable(false);//禁止点击外部关闭对话框
        } else {
            L.e("创建popup异常");
        }
    }
}

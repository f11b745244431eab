/*
 * Shows a web page in a transparent, frameless DialogFragment popup and turns special links in
 * that page into SDK actions such as account switching, binding, payment and sharing.
 * showPopupDialog stores every option through setParameter before showing the fragment, and
 * onCreateView reads those stored fields to size, rotate and wire the views and then load BASE_URL
 * with the current token header. When a payment callback is supplied, the close button, an outside
 * tap and the pay links go through continuePay or cancelPay, a timed loading dialog and
 * callBackPayState, which reports onSuccess or onFail to that callback. File chooser requests from
 * the page are held in uploadMessage until onActivityResult delivers the chosen URIs.
 */
package com.lorlenix.sdk.subscribe.MqttPopup.dialog;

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
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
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
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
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

/**
 * Acts as the Popup view for a PopupPresenter, but keeps no presenter reference, and most
 * behaviour is driven by the stored options and the WebView clients.
 */
public class PopupDialogFrame extends BaseDialogFragment implements Popup.View {
    private ImageView webViewCloseIv;
    private FrameLayout mRelaLy;

    /**
     * URL given to showPopupDialog; it is copied into BASE_URL only when it is non-empty.
     */
    private String mUrl;

    private WebView webView;
    private ProgressBar mPogressBar;
    private View outsideView;

    /**
     * Requested frame size in pixels; a value of zero or less, or one not below the screen size,
     * leaves the layout's own size for that axis.
     */
    private int mWidth;
    private int mHeight;
    private FrameLayout webViewLy;
    /**
     * URL that refreshWebView loads; it stays null when the popup was opened with an empty URL.
     */
    private String BASE_URL;
    private boolean mIsClickClose;
    private boolean mIsAlpha;
    private boolean mIsShowCloseBtn;
    /**
     * Pending file chooser callback; only one is held, and an older one is completed with null
     * before it is replaced.
     */
    private ValueCallback<Uri[]> uploadMessage;
    private Context context = Utils.getContext();
    /**
     * Captured when the fragment is constructed; initView uses it, not the activity passed to
     * showPopupDialog, to read the current orientation.
     */
    private Activity activity = WyMiddle.mainActivity;
    private final static int FILE_CHOOSER_REQUEST_CODE = 1;// 表单的结果回调
    private IWXAPI api;
    private boolean isLandscape = false;
    /**
     * Orientation request: "2" on a landscape screen rotates the frame by -90 degrees, "1" on a
     * portrait screen rotates it by 90, and any other value leaves it unrotated.
     */
    private String mLandscape = "0";

    private ProgressDialog mProgressDialog;
    /**
     * Payment result callback; while it is non-null, close actions start the payment flow instead
     * of removing the popup, and hideLoadingDialog drops it.
     */
    private CallBackListener<String> mOrderExtraIRsult;
    private Timer mHideTimer;
    private boolean mIsCanBack;
    private String mPayType;
    /**
     * Set by cancelPay and consumed by callBackPayState, which reports onFail once and then resets
     * it.
     */
    private boolean isCancelPay = false;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so the
     * timer's message 99 runs hideLoadingDialog there instead of on the Timer thread.
     */
    private final Handler handler = new android.os.Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 99 is the only code the timer sends; every message is reported as
                // handled.
                case 99:
                    hideLoadingDialog();
                    break;
            }
            return true;
        }
    });

    /**
     * Fragments need a public no-argument constructor; options arrive only through
     * showPopupDialog, so an instance built any other way keeps default field values.
     */
    public PopupDialogFrame() {
    }

    /**
     * Activity lookup falls back from the argument to WyMiddle.mainActivity and then to the top
     * tracked activity, and the method returns without showing anything when none exists.
     */
    public void showPopupDialog(Activity activity, int w, int h, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn, String landscape, boolean isRemoveBall, boolean isCanBack, String payType, CallBackListener<String> callBackListener) {

        setParameter(w, h, url, isClickClose, isAlpha, isShowCloseBtn, landscape, isCanBack, payType, callBackListener);

        if (activity == null) {
            activity = WyMiddle.mainActivity;
            if (activity == null) {
                if (WyActivityManager.getInstance().getTopActivity() == null) {
                    return;
                }
                activity = WyActivityManager.getInstance().getTopActivity();
            }
        }

        if (isRemoveBall) CenterMagnetView.removeCenterBallSidebar();

        if (activity != null) {
            show(activity.getFragmentManager(), "popup");
            // Non-cancelable, so back and outside taps do not dismiss the dialog by themselves;
            // the key and click listeners set up below decide what closes it.
            setCancelable(false);
        } else {
            L.e("创建popup异常");
        }
    }

    /**
     * 创建DialogFragment时，回调次方法。我们在此初始化Presneter类
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is given this view and started, but setPresenter stores nothing, so this
        // fragment never calls it back.
        super.onCreate(savedInstanceState);
        //设置全透明
        setStyle(STYLE_NO_FRAME, Utils.getIdentifier("wy_transparent_theme", "style"));

        // Create the presenter
        PopupModel model = new PopupModel();
        new PopupPresenter(this, model).start();
    }

    /**
     * 在onCreate后回调。在此构建视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(Utils.getIdentifier("wy_dialog_mqtt_popup_web", "layout"), container, false);

        initView(root, mWidth, mHeight, mUrl, mIsClickClose, mIsAlpha, mIsShowCloseBtn);

        // The back key acts only when mIsCanBack is set: without a pay type the popup is removed,
        // otherwise the popup dialog is. The event action is not checked, so this runs on both key
        // down and key up, and returning false leaves the event to default handling.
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
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only matters during a payment flow; hideLoadingDialog also removes the popup dialog if a
        // loading dialog was showing.
        if (mOrderExtraIRsult != null) {
            hideLoadingDialog();
        }


    }

    @Override
    public void onStop() {
        super.onStop();

        // Same cleanup as onPause, repeated in case the fragment stops.
        if (mOrderExtraIRsult != null) {
            hideLoadingDialog();
        }

    }

    @Override
    public void setPresenter(Popup.Presenter presenter) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMsg(String msg) {

        ToastUtils.showShort(msg);
    }

    /**
     * Called from onCreateView with the stored options; it looks up views by resource name,
     * applies size and rotation, wires the close paths, then configures the WebView before the
     * first load.
     */
    private void initView(View rootView, int w, int h, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn) {
        mRelaLy = (FrameLayout) rootView.findViewById(Utils.getIdentifier("wy_mqtt_web_view_ly", "id"));
        outsideView = rootView.findViewById(Utils.getIdentifier("wy_mqtt_web_outside_view", "id"));
        mPogressBar = rootView.findViewById(Utils.getIdentifier("wy_center_ball_progress", "id"));
        webView = (WebView) rootView.findViewById(Utils.getIdentifier("wy_mqtt_web_wv", "id"));
        webViewLy = (FrameLayout) rootView.findViewById(Utils.getIdentifier("wy_mqtt_web_ly", "id"));
        webViewCloseIv = rootView.findViewById(Utils.getIdentifier("wy_mqtt_web_close", "id"));
        webViewCloseIv.setColorFilter(Utils.getColor(Utils.getIdentifier("wy_light_black_text_color", "color")));


        if (!isShowCloseBtn) {
            webViewCloseIv.setVisibility(View.GONE);
        }
        // Back released inside the WebView asks the SDK exit flow and, on confirmation, removes
        // the center ball and kills the whole process. Returning true consumes every key event
        // sent to the WebView.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction() && keyCode == KeyEvent.KEYCODE_BACK) {
                    //这是手机的返回键
                    Activity activity = WyMiddle.mainActivity;
                    if (activity != null) {
                        WySDK.exit(activity, new OnExitListener() {
                            @Override
                            public void onExit() {
                                WyMiddle.removeCenterBall();
                                Process.killProcess(Process.myPid());
                            }
                        });
                    }
                }
                return true;
            }
        });

        // Only a positive value below the screen size is applied per axis; for example w=600, h=0
        // on a 1080-pixel-wide screen sets width 600 and keeps the layout height.
        if (w > 0 || h > 0) {
            if (w < DeviceUtils.getScreenWidth() || h < DeviceUtils.getScreenHeight()) {
                ViewGroup.LayoutParams params = webViewLy.getLayoutParams();
                int w2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                webViewLy.measure(w2, h2);

                if (w < DeviceUtils.getScreenWidth() && w > 0) {
                    params.width = w;

                }
                if (h < DeviceUtils.getScreenHeight() && h > 0) {
                    params.height = h;

                }

                webViewLy.setLayoutParams(params);
            }
        }


        if (activity != null) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
                // The frame gets swapped dimensions and is rotated over 800 ms, then shifted by
                // half the size difference. With w=800, h=1000 on a 2000x1000 screen, the frame is
                // 1000 wide and 800 tall, roundX=-500 and roundY=100, giving translations of 500
                // and 100.
                if (mLandscape.equals("2")) {
                    int webViewLandscapeWidth = Math.min(w, DeviceUtils.getScreenWidthReal());
                    int webViewLandscapeHeight = Math.min(h, DeviceUtils.getScreenHeightReal());

                    if (webViewLy != null) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(webViewLandscapeHeight, webViewLandscapeWidth);
                        webViewLy.setLayoutParams(layoutParams);

                        ObjectAnimator animator = ObjectAnimator.ofFloat(webViewLy, "rotation", -90f);
                        animator.setDuration(800);
                        animator.start();

                        int roundX = (webViewLandscapeHeight - DeviceUtils.getScreenWidthReal()) / 2;
                        int roundY = (DeviceUtils.getScreenHeightReal() - webViewLandscapeWidth) / 2;
                        webViewLy.setTranslationX(-roundX);         // 向左平移
                        webViewLy.setTranslationY(roundY);
                    }

                }
            } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                isLandscape = false;
                // Mirror of the landscape case: a portrait screen asked for "1" gets the same swap
                // and shift, but rotated by +90 degrees.
                if (mLandscape.equals("1")) {
                    int webViewPortraitWidth = Math.min(w, DeviceUtils.getScreenWidthReal());
                    int webViewPortraitHeight = Math.min(h, DeviceUtils.getScreenHeightReal());

                    if (webViewLy != null) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(webViewPortraitHeight, webViewPortraitWidth);
                        webViewLy.setLayoutParams(layoutParams);

                        ObjectAnimator animator = ObjectAnimator.ofFloat(webViewLy, "rotation", 90f);
                        animator.setDuration(800);
                        animator.start();
                        int roundX = (webViewPortraitHeight - DeviceUtils.getScreenWidthReal()) / 2;
                        int roundY = (DeviceUtils.getScreenHeightReal() - webViewPortraitWidth) / 2;
                        webViewLy.setTranslationX(-roundX);         // 向左平移
                        webViewLy.setTranslationY(roundY);
                    }
                }
            }
        }

        // Outside taps close only when requested; with a payment callback they continue the
        // payment instead of removing the popup.
        if (isClickClose) {
            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderExtraIRsult != null) {
                        continuePay();
                    } else {
                        WyMiddle.removePopup(false);
                    }
                }
            });
        }

        // The settings and clients must be in place before refreshWebView loads, so that the first
        // page already sees the JS interface and link routing.
        initWebview(webView, isAlpha);
        if (!TextUtils.isEmpty(url)) {
            BASE_URL = url;
            refreshWebView();
        }
        // The close button follows the same routing as the outside tap, whether or not the button
        // is visible.
        webViewCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderExtraIRsult != null) {
                    continuePay();
                } else {
                    WyMiddle.removePopup(false);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview(WebView webview, boolean isAlpha) {
        WebSettings webSettings = webview.getSettings();
        // 启用android的JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webview.setScrollContainer(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);

        // 定义处理类对象为JsInterface，并命名为WyGameSdk，供H5调用
        webview.addJavascriptInterface(new JsInterface(getActivity()), "WyGameSdk");

        // 允许通过JS代码自动打开或关闭窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //DOM storage API
        webSettings.setDomStorageEnabled(false);

        // 透明
        if (isAlpha) {
            // Both the colour and the background drawable alpha are cleared so the popup's
            // transparent theme shows through.
            webview.setBackgroundColor(0);
            webview.getBackground().setAlpha(0);
        }

        // 聚焦，否则Web不能出现滚动条
        webview.requestFocus(View.FOCUS_DOWN);

        // The JS alert, confirm and prompt overrides only defer to the default behaviour.
        webview.setWebChromeClient(new WebChromeClient() {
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

            // The chooser is launched from the fragment, so its result reaches this class's
            // onActivityResult. If the launch throws, the callback is dropped and false tells the
            // WebView that no chooser was shown.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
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

        //通过WebViewClient处理页面中的链接或是事件
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPogressBar.setVisibility(View.GONE);  //加载完网页进度条消失
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPogressBar.setVisibility(View.VISIBLE);  //开始加载网页时显示进度条

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mPogressBar.setVisibility(View.GONE);  //出错时隐藏进度条

            }


            // The URL is checked against string resources in order and the first match wins. Every
            // matched special link returns true so the WebView does not load it; only unmatched
            // http and https URLs fall through to normal loading, and any other unmatched scheme
            // is swallowed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ((url.equals(Utils.getString(Utils.getIdentifier("wy_switch_account_url", "string"))))) {

                    if (WyMiddle.mainActivity != null) {
                        // The confirmation dialog is shown only when a main activity exists;
                        // otherwise the link is silently ignored.
                        CommonDialog commonDialog = new CommonDialog(WyMiddle.mainActivity, true, Utils.getIdentifier("wy_my_dialog", "style"), Utils.getString(Utils.getIdentifier("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    CenterMagnetView.removeCenterBallSidebar();

                                    if (WySDK.sSwitchAccountListener != null) {
                                        WySDK.sSwitchAccountListener.onLogout();
                                    }

                                    // After the logout listener fires, the config flag picks
                                    // between switching account directly and a plain logout.
                                    if (ParamsConfig.isAutoSwitchAccount) {
                                        WySDK.switchAccount();
                                    } else {
                                        WySDK.logout(WyMiddle.mainActivity);
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).setPositiveButton(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string"))).setNegativeButton(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string"))).setTitle(Utils.getString(Utils.getIdentifier("wy_is_switch_account", "string")));
                        commonDialog.show();
                    }

                } else if (url.equals(Utils.getString(Utils.getIdentifier("wy_re_login_url", "string")))) {
                    // Unlike the confirmed path, re-login removes the popup first and always
                    // switches account, with no prompt.
                    WyMiddle.removePopup(false);

                    if (WySDK.sSwitchAccountListener != null) {
                        WySDK.sSwitchAccountListener.onLogout();
                    }

                    WySDK.switchAccount();

                } else if ((url.startsWith(Utils.getString(Utils.getIdentifier("wy_bind_phone_url", "string"))))) {
                    WyMiddle.removePopup(false);
                    WyMiddle.showBindMobileFragment(false);

                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_change_password_url", "string")))) {
                    WyMiddle.removePopup(false);
                    WyMiddle.showChangePwdFragment(false);
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_call_phone_url", "string")))) {
                    // Everything after the resource prefix is passed on as the phone number.
                    String substring = url.substring(Utils.getString(Utils.getIdentifier("wy_call_phone_url", "string")).length());
                    Utils.callPhone(substring);
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_open_other_url", "string")))) {
                    // The whole URL is decoded before the prefix length is cut off, so the
                    // remainder is taken from the decoded text.
                    String decodeOpenUrl = Utils.decodeText(url);
                    String substring = decodeOpenUrl.substring(Utils.getString(Utils.getIdentifier("wy_open_other_url", "string")).length());
                    Utils.openUrlToWeb(substring);
                } else if (url.equals(Utils.getString(Utils.getIdentifier("wy_app_back", "string"))) || url.equals(Utils.getString(Utils.getIdentifier("wy_app_close", "string")))) {
                    WyMiddle.removePopup(true);
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_app_wx_login", "string")))) {
                    // The part after the prefix is unpacked by GzipUtils into an app id stored
                    // globally in ParamsConfig. Authorization is requested only when that id is
                    // non-empty and the app is installed, and sidebar back is disabled while it is
                    // pending.
                    String substring = url.substring(Utils.getString(Utils.getIdentifier("wy_app_wx_login", "string")).length());
                    String gzipBaseData = GzipUtils.getGzipBaseData(substring);
                    ParamsConfig.wxAppId = gzipBaseData;
                    if (!TextUtils.isEmpty(ParamsConfig.wxAppId)) {

                        api = WXAPIFactory.createWXAPI(Utils.getContext(), ParamsConfig.wxAppId, false);
                        api.registerApp(ParamsConfig.wxAppId);

                        if (api.isWXAppInstalled()) {
                            UserCenterSidebarFrameLayout.isBackEnable = false;
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            api.sendReq(req);
                        } else {
                            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_no_install_wx", "string")));
                        }
                    } else {
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_wx_login_parameter_error", "string")));

                    }
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                    }
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")))) {
                    try {
                        ClipboardManager cm = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                        String substring = url.substring(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")).length());
                        // The suffix is decoded twice before copying; any failure here is only
                        // logged.
                        String copyText = Utils.decodeText(Utils.decodeText(substring));
                        ClipData mClipData = ClipData.newPlainText("Label", copyText);

                        cm.setPrimaryClip(mClipData);
                        ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_copy_success", "string")));
                    } catch (Exception e) {
                        L.e("copy text error");
                    }
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                    }
                } else if (Utils.getString(Utils.getIdentifier("wy_return_game", "string")).endsWith(url)) {
                    refreshWebView();
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_popup_web_view", "string")))) {
                    WyMiddle.analysisUrl(url);
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_open_center", "string")))) {
                    // Reads the url and action query parameters; a present url is decoded and
                    // opened in the sidebar, otherwise the sidebar opens with empty values, and
                    // action "close" also removes the popup.
                    Uri uri = Uri.parse(url);
                    String centerUrl = UrlParse.getUriParam(uri, "url");
                    String mAction = UrlParse.getUriParam(uri, "action");
                    if (!TextUtils.isEmpty(centerUrl)) {
                        centerUrl = Utils.decodeText(centerUrl);
                        CenterMagnetView.initCenterBallSidebar(centerUrl, "");
                    } else {
                        CenterMagnetView.initCenterBallSidebar("", "");
                    }

                    if (mAction.equals("close")) {
                        WyMiddle.removePopup(false);
                    }
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_close_center", "string")))) {
                    CenterMagnetView.removeCenterBallSidebar();
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_app_wx_share", "string")))) {
                    // Share links are handed whole to UrlTools for parsing.
                    UrlTools.urlResolveToClick(url);
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_pay_continue", "string")))) {
                    // 继续支付
                    if (mOrderExtraIRsult != null) {
                        // Continue and cancel links act on the payment only when a callback is
                        // held; otherwise they just remove the popup.
                        continuePay();
                    } else {
                        WyMiddle.removePopup(false);
                    }
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_pay_cancel", "string")))) {
                    // 取消支付
                    if (mOrderExtraIRsult != null) {
                        cancelPay();
                    } else {
                        WyMiddle.removePopup(false);
                    }
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }

    /**
     * Only sets the flag and removes the popup dialog; the failure is reported when
     * callBackPayState next runs.
     */
    private void cancelPay() {
        isCancelPay = true;
        WyMiddle.removePopupDialog();
    }

    /**
     * Any pay type other than "coin_h5", including an empty one, shows the waiting dialog, which
     * also reports the pay state and starts the hide timer; "coin_h5" removes the popup dialog at
     * once.
     */
    private void continuePay() {

        if (TextUtils.isEmpty(mPayType) || !mPayType.equals("coin_h5")) {
            showLoadingDialog(getActivity(), "正在等待支付中...");
        } else {
            WyMiddle.removePopupDialog();
        }
    }

    /**
     * Sends the current SDK token in a kds-token header; it reloads BASE_URL, so it only works
     * after a non-empty URL was stored.
     */
    public void refreshWebView() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("kds-token", ParamsConfig.sCurrentToken);
        webView.loadUrl(BASE_URL, extraHeaders);
    }


    /**
     * Must run before onCreateView, because initView reads these fields instead of receiving them
     * again.
     */
    private void setParameter(int w, int h, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn, String landscape, boolean isCanBack, String payType, CallBackListener<String> callBackListener) {
        mWidth = w;
        mHeight = h;
        mUrl = url;
        mIsClickClose = isClickClose;
        mIsAlpha = isAlpha;
        mIsShowCloseBtn = isShowCloseBtn;
        mLandscape = landscape;
        mIsCanBack = isCanBack;
        mPayType = payType;
        mOrderExtraIRsult = callBackListener;
    }

    /**
     * The pay state is reported before the WebView is destroyed; afterwards webView cannot be
     * reused, so refreshWebView must not be called.
     */
    public void onRemove() {
        callBackPayState();

        webView.removeAllViews();
        webView.destroy();

        dismiss();
    }


    public void showPopup() {
        getDialog().show();
    }

    /**
     * Hiding keeps the dialog and WebView alive, so showPopup can redisplay the same page.
     */
    public void hidePopup() {
        getDialog().hide();
    }

    /**
     * A single ProgressDialog is reused across calls and made non-cancelable, so only the hide
     * timer or hideLoadingDialog closes it.
     */
    public void showLoadingDialog(Context context, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        schedulerHideTimer();
    }

    public void schedulerHideTimer() {
        // Reports the pay state as soon as waiting starts, so the callback gets onSuccess unless
        // cancelPay set the flag.
        callBackPayState();

        mHideTimer = new Timer();
        // The delay comes from an integer resource and is read by Timer as milliseconds.
        mHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread cannot touch views, so it posts message 99 to the handler,
                // which runs hideLoadingDialog.
                Message msg = new Message();
                msg.what = 99;
                handler.sendMessage(msg);
            }
        }, Utils.getInt(Utils.getIdentifier("wy_delayed_pay_duration", "integer")));
    }

    public void hideLoadingDialog() {

        // The callback is dropped only when a loading dialog exists, which stops a later onRemove
        // from reporting the payment a second time.
        if (mOrderExtraIRsult != null && mProgressDialog != null) {
            mOrderExtraIRsult = null;
        }
        if (mHideTimer != null) {
            mHideTimer.cancel();
            mHideTimer = null;
        }
        // The popup dialog is removed only when a loading dialog was actually showing, so onPause
        // or onStop without one leaves the popup open.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            WyMiddle.removePopupDialog();
        }
    }

    /**
     * Does nothing without a callback; otherwise onSuccess is sent unless the cancel flag is set,
     * in which case onFail is sent and the flag reset. The callback itself is kept, so each call
     * reports again.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellation or missing data still delivers null, which the WebView needs to end the
        // chooser request. A single pick arrives as the data string; a multi-pick with, say, three
        // items and no data string becomes a three-element array.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (uploadMessage == null)
                return;
            Uri[] result = null;

            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                } else if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }
            }
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }
}

/*
 * Hosts a payment page for the SDK. onCreate reads the order id, the pay URL and a show-web flag
 * from the arguments, and stores the order id in the shared static WyMiddle.wyOrderId.
 * onCreateView either shows the page layout or hides it behind a waiting dialog, and
 * onActivityCreated sets up the WebView and loads the URL. Wallet-app URLs are handed to the
 * system and lead to CheckPayStatusFragment, while closing goes through finishActivity. A Timer
 * and a Handler dismiss the waiting dialog after a delay taken from a resource.
 */
package com.lorlenix.sdk.user.order.spl;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

public class SplPayFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Argument key read in onCreate for isShowH5Web; callers put a boolean under it.
     */
    public static final String ISSHOWWEB = "is_show_web_pay";

    /** 关闭按钮 **/
    private ImageView mCloseBtn;
    /** 支付页面（ WebView ） **/
    private WebView mPayWv;
    /** 支付链接 **/
    private String mPayUrl;
    /** 是否显示网页 **/
    private boolean isShowH5Web = false;
    /** 是否正在结束 **/
    private boolean mIsFinishing = false;
    /** ProgressDialog **/
    private ProgressDialog mProgressDialog;
    /** 延迟关闭定时器 **/
    private Timer mHideTimer;

    private RelativeLayout mRelaLy;

    /** handler 和 handlerCallback 用于处理消息 **/
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 99) {
                hideLoadingDialog();
            }
            return true;
        }
    });

    public static SplPayFragment newInstance() {
        return new SplPayFragment();
    }

    /**
     * Runs once per instance: mIsFinishing is set and never cleared, so a second close click or
     * URL event does nothing. For example, after a failed app launch the order id is cleared to
     * "", so the else branch removes the pay activity even when the web page was shown.
     */
    private void finishActivity() {
        if (mIsFinishing) return;
        mIsFinishing = true;
        if (isShowH5Web && !TextUtils.isEmpty(WyMiddle.wyOrderId)) {
            showCheckPayStatusFragment();
        } else {
            WyMiddle.removePayActivity();
        }
        hideLoadingDialog();
    }

    private void init(View view) {

        // View ids are looked up by resource name at runtime, so the layout must define these ids
        // or findViewById returns null and the next calls throw.
        mRelaLy = view.findViewById(Utils.getIdentifier("wy_h5_pay_ll", "id"));

        mPayWv = view.findViewById(Utils.getIdentifier("wy_pay_wv", "id"));
        mCloseBtn = view.findViewById(Utils.getIdentifier("wy_close_btn", "id"));
        mCloseBtn.setOnClickListener(this);
        //不显示网页时隐藏布局并显示等待框
        if (!isShowH5Web && !ParamsConfig.isShowSplUi) {
            mRelaLy.setVisibility(View.GONE);
            showLoadingDialog(getActivity(), "正在等待支付中...");
        }
    }

    private void initWebView() {
        //设置相关属性：
        mPayWv.getSettings().setJavaScriptEnabled(true);                                // 设置启用 JavaScript 执行
        mPayWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);            // JS代码（特别是 window.open）去调用JS去打开新窗口
        mPayWv.getSettings().setDomStorageEnabled(true);                                // DOM Storage API
        mPayWv.requestFocus(View.FOCUS_DOWN);                                           // 设置可以获取焦点
        mPayWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // This callback only exists from API 23; here it only logs failed favicon requests
            // from subframes and leaves other HTTP errors to the default.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    L.de( "favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check is whether the configured return string ends with the requested URL,
                // not the other way round; a match closes the page instead of loading it.
                if (Utils.getString(Utils.getIdentifier("wy_return_game", "string")).endsWith(url)) {
                    //关闭充值页面
                    finishActivity();
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("ttcjpay:")) {
                    try {
                        // NEW_TASK is set so the launch does not depend on the context being an
                        // activity. If no app handles the scheme, startActivity throws and the
                        // catch below runs.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url))
                               .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);

                        //关闭加载dialog
                        hideLoadingDialog();
                        showCheckPayStatusFragment();
                    } catch (Exception e) {
                        // Clearing the shared order id here makes finishActivity take the
                        // removePayActivity path instead of opening the status check.
                        WyMiddle.wyOrderId = "";
                        ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                        e.printStackTrace();
                        //关闭加载dialog
                        hideLoadingDialog();
                        if (WyMiddle.sPayCallbackListener != null && WyMiddle.sPayCallbackListener != null) {
                            WyMiddle.sPayCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                        }
                        finishActivity();
                    }
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                   // For web URLs the default result is returned, so the WebView loads them
                   // itself; any other scheme falls to the else and is dropped.
                   return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }

        });
        // mPayUrl was set in onCreate, which runs before onActivityCreated; without arguments it
        // stays null.
        mPayWv.loadUrl(mPayUrl);
    }

    private void showCheckPayStatusFragment() {
        // Passes the current shared order id under the same resource-named key that onCreate
        // reads, and adds the fragment to the wy_base_fragment container.
        Fragment mCheckPayStatusFragment = new CheckPayStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")), WyMiddle.wyOrderId);
        mCheckPayStatusFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), mCheckPayStatusFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(Utils.getIdentifier("wy_dialog_spl_pay", "layout"), container, false);
        rootView.setOnTouchListener(this);
        init(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //进行WebView的相关初始化
        initWebView();
    }

    @Override
    public void onClick(View view) {
        // Compares against the id resolved by name, the same lookup used to wire the button in
        // init.
        if (view.getId() == Utils.getIdentifier("wy_close_btn", "id")) {
            finishActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Writes the shared static, so it replaces any order id left by an earlier payment.
            WyMiddle.wyOrderId = arguments.getString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")));
            mPayUrl = arguments.getString(Utils.getString(Utils.getIdentifier("wy_key_pay_url", "string")));
            isShowH5Web = arguments.getBoolean(ISSHOWWEB);
        }

    }

    /** 定时隐藏 DialogLoading **/
    public void schedulerHideTimer() {
        // If a timer is already pending, no second one starts; the first delay still applies. The
        // delay is an integer resource in milliseconds.
        if (mHideTimer == null) {
            mHideTimer = new Timer();
            mHideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Message 99 is the only code the Handler acts on.
                    Message message = new Message();
                    message.what = 99;
                    handler.sendMessage(message);
                }
            }, Utils.getInt(Utils.getIdentifier("wy_delayed_pay_duration", "integer")));
        }
    }

    /**
     * Cancels the timer first so a pending message cannot fire after the dialog is gone; safe to
     * call repeatedly because both fields are nulled.
     */
    public void hideLoadingDialog() {
        if (mHideTimer != null) {
            mHideTimer.cancel();
            mHideTimer = null;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showLoadingDialog(Context context, String text) {
        // The dialog is reused if it exists, only its message changes; it is made non-cancelable
        // so the back key cannot dismiss it and only the timer or hideLoadingDialog do.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(text);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // 定时 dismiss
        schedulerHideTimer();
    }
}

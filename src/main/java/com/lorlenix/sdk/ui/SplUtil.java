/*
 * Hosts a full-window WebView that loads a URL taken from the launch intent, or else from
 * ParamsConfig.JumpLink, then ParamsConfig.SplashLink. When ParamsConfig.WY_APP_ID is empty ("pure
 * H5" mode), user fields are appended to that URL and the "WyGameSdk" JavaScript bridge is not
 * installed. In pure H5 mode only wallet-app schemes and http(s) links are routed; otherwise
 * custom link prefixes close the page, open an external link or show the change-password screen.
 * The page's file inputs go through system choosers, and the results come back through
 * onActivityResult. Lifecycle, activity-result and permission callbacks are forwarded to WySDK,
 * and a storage-permission flow gates downloads requested through startDownload. onCreate must
 * resolve BASE_URL and the mode flags before init reads them; the static mWebGameView lets
 * switchAccountNotify reach the page.
 */
package com.lorlenix.sdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyBoxUserInfo;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.BaseActivity;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.download.DownInit;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.ui.loading.GlobalLoadingUtil;
import com.lorlenix.sdk.ui.screentool.INotchScreen;
import com.lorlenix.sdk.ui.screentool.ScreenManager;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.ImageFilePath;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.NetworkUtils;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.UrlParse;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.IOException;

/**
 * Registered as the click listener of the error text only, so a tap on it retries the load.
 */
public class SplUtil extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to requestPermissions in showPermissionsInfo and matched in
     * onRequestPermissionsResult before the storage grant is acted on.
     */
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    /**
     * onActivityResult checks FILECHOOSER_RESULTCODE first, so this branch also needs a non-null
     * mFilePathCallback before it delivers anything.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Set by the openFileChooser variants, it receives a single Uri (or null on cancel) and is
     * cleared once delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Set by onShowFileChooser, it receives a Uri array or null and is cleared after delivery so
     * the next chooser starts fresh.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * createImageFile first sets this to an absolute path, and onShowFileChooser then prefixes
     * "file:". onActivityResult falls back to it when an OK result carries no Intent.
     */
    private String mCameraPhotoPath;

    private static final int FILECHOOSER_RESULTCODE = 2;

    /**
     * Static so that static switchAccountNotify can reach it; init reassigns it each time it runs,
     * so it points at the most recently initialised view.
     */
    private static WebView mWebGameView;
    private TextView errorTv;
    private String mUrl, mPackName;
    private WyBoxUserInfo wyBoxUserInfo;
    private Window window;
    /**
     * Resolved in onCreate, loaded by init and refreshWebView, and replaced with JumpLink in
     * finishActivity before init runs again.
     */
    private String BASE_URL;
    private JsInterface jsInterface;
    /**
     * isNetError is set by onReceivedError and read then reset by onPageFinished. isCanBack comes
     * from the xxcanback URL parameter. isRefuseWrite mirrors the "isRefuseWrite" shared
     * preference.
     */
    private boolean isNetError = false, isCanBack = true, isDownInitClass = false, isPureH5 = false, isPureH5FullScreen = false, isRefuseWrite = false;

    @SuppressLint("SdCardPath")
    private File createImageFile() {
        // The fixed name tmp.png at the external storage root means every capture reuses the same
        // file. A failed createNewFile is only printed, and the File is still returned.
        File file = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
        mCameraPhotoPath = file.getAbsolutePath();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero enter and exit animations make the activity appear without a transition.
        overridePendingTransition(0, 0);
        setContentView(Utils.getIdentifier("wy_activity_spl_util", "layout"));

        // Example of the fallback order: a launch without "webGameUrl" leaves BASE_URL null, so
        // JumpLink is used; if that is empty too, SplashLink is used.
        if (getIntent() != null) {
            BASE_URL = getIntent().getStringExtra("webGameUrl");
            isPureH5FullScreen = getIntent().getBooleanExtra("webGameFullScreen", false);
            wyBoxUserInfo = getIntent().getParcelableExtra("webGameUserData");
        }

        if (TextUtils.isEmpty(BASE_URL)) {
            BASE_URL = ParamsConfig.JumpLink;
        }
        if (TextUtils.isEmpty(BASE_URL)) {
            BASE_URL = ParamsConfig.SplashLink;
        }

        // Full screen is applied when Bangs is "0" or when the caller asked for it through
        // "webGameFullScreen".
        if (ParamsConfig.Bangs.equals("0") || isPureH5FullScreen) {
            setFullScreen();
        }

        //屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        overridePendingTransition(0, 0);

        // "1" maps to portrait, "2" to landscape and "3" to sensor-driven orientation; any other
        // value leaves the manifest orientation unchanged.
        if (!TextUtils.isEmpty(ParamsConfig.Orientation)) {
            switch (ParamsConfig.Orientation) {
                case "1":
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case "2":
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case "3":
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                default:
                    break;
            }
        }

        // Pure H5 mode is defined solely by an empty WY_APP_ID and switches off the JS bridge and
        // the custom-scheme routing.
        isPureH5 = TextUtils.isEmpty(ParamsConfig.WY_APP_ID);
        if (isPureH5) {
            if (wyBoxUserInfo != null) {
                if (BASE_URL.contains("?")) {
                    BASE_URL = BASE_URL + "&uid=" + wyBoxUserInfo.getUid() + "&token=" + wyBoxUserInfo.getToken() + "&pid=" + wyBoxUserInfo.getPid() + "&appid=" + wyBoxUserInfo.getAppId() + "&nid=" + wyBoxUserInfo.getNid() + "&cid=" + wyBoxUserInfo.getCid() + "&uuid=" + wyBoxUserInfo.getUuid() + "&ext=" + wyBoxUserInfo.getExt();
                } else {
                    BASE_URL = BASE_URL + "?uid=" + wyBoxUserInfo.getUid() + "&token=" + wyBoxUserInfo.getToken() + "&pid=" + wyBoxUserInfo.getPid() + "&appid=" + wyBoxUserInfo.getAppId() + "&nid=" + wyBoxUserInfo.getNid() + "&cid=" + wyBoxUserInfo.getCid() + "&uuid=" + wyBoxUserInfo.getUuid() + "&ext=" + wyBoxUserInfo.getExt();
                }
            }
        }

        WySDK.onCreate(this);
        // When WySDK reports a logout, the page is told through a JavaScript call that the account
        // is switching.
        WySDK.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                L.de("SplUtil onLogout -->切换账号");
                switchAccountNotify();
            }
        });

        // Computed before init so that every DownInit call in this class (pause, permission grant,
        // download) is gated by the same answer.
        isDownInitClass = getDownInitClass();
        init();

        // Loads BASE_URL and shows the loading indicator, which onPageFinished later hides.
        refreshWebView();
    }

    private boolean getDownInitClass() {
        // Asks FusionUtil whether the download class is present as a channel SDK; the answer is
        // cached in isDownInitClass.
        return FusionUtil.getInstance().isChannelSdk("com.lorlenix.sdk.download.DownInit");
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // finishActivity can run init again, so every view lookup, client and listener here is
        // reassigned rather than added.
        window = getWindow();
        DeviceUtils.setHideVirtualKey(window);
        mWebGameView = (WebView) findViewById(Utils.getIdentifier("wy_spl_wv_id", "id"));
        errorTv = (TextView) findViewById(Utils.getIdentifier("wy_spl_wv_error_id", "id"));
        // Kept as a field because DownInit.startDownLoad receives it after a storage permission
        // grant.
        jsInterface = new JsInterface(this, mWebGameView);
        mWebGameView.getSettings().setJavaScriptEnabled(true);
        if (!isPureH5) {
            // The bridge is exposed to page scripts as "WyGameSdk" only outside pure H5 mode.
            mWebGameView.addJavascriptInterface(jsInterface, "WyGameSdk");
        }
        mWebGameView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        //支持滚动条
        mWebGameView.setScrollContainer(true);
        mWebGameView.setVerticalScrollBarEnabled(true);
        mWebGameView.setHorizontalScrollBarEnabled(true);
        //允许Javascript自动打开窗口
        mWebGameView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebGameView.getSettings().setDomStorageEnabled(true);
        mWebGameView.requestFocus(View.FOCUS_DOWN);
        if (!ParamsConfig.isXxBox) {
            mWebGameView.setBackgroundColor(Utils.getColor(Utils.getIdentifier("wy_black_text_color", "color")));
        }

        mWebGameView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The indicator is stopped on every finish. isNetError then picks between showing
                // the page and showing the retry text, and it is cleared so the next load starts
                // without the error state.
                stopLoading();
                if (!isNetError) {
                    errorTv.setVisibility(View.GONE);
                    mWebGameView.setVisibility(View.VISIBLE);
                } else {
                    isNetError = false;
                    errorTv.setVisibility(View.VISIBLE);
                    errorTv.setText("加载失败,请检查网络后点击重试");
                    mWebGameView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start, including redirects and in-page navigations, shows the
                // indicator again.
                showLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Losing connectivity alone marks the load as failed, whether the failing request
                // is a subresource or the main frame.
                if (!NetworkUtils.isConnectIsNomarl()) {
                    isNetError = true;
                    stopLoading();
                }

                try {
                    if (!TextUtils.isEmpty(BASE_URL)) {
                        // The switch is read from BASE_URL, not from the failing request's URL.
                        // Any exception from parsing or comparison is caught below and logged.
                        boolean isProcessingError = UrlParse.getUriParam(Uri.parse(BASE_URL), "xx_processing_error").equals("true");

                        //Only main frame loads are handled, and only when the url enables it
                        if (request.isForMainFrame() && isProcessingError) {
                            L.de("webview isForMainFrame:" + error.getErrorCode() + "," + error.getDescription());
                            ToastUtils.showLong("Wv isForMainFrame:" + error.getErrorCode() + "," + error.getDescription());

                            // Only these four codes switch to the error view; any other main-frame
                            // error only shows the toast.
                            if (error.getErrorCode() == -1 || error.getErrorCode() == -2 || error.getErrorCode() == -6 || error.getErrorCode() == -8) {
                                isNetError = true;
                                stopLoading();
                            }
                        }
                    }
                } catch (Exception e) {
                    L.de("SplUtil error:" + e);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Outside pure H5 mode three link prefixes from string resources act as commands:
                // close, open externally and change password. Plain http(s) goes to the default
                // handling, and every other scheme is consumed without loading.
                if (!isPureH5) {
                    if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_close_splash", "string")))) {
                        L.de("wy_eg");
                        finishActivity();
                        return true;
                    } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_open_other_url", "string")))) {
                        // The target is what follows the prefix in the decoded URL, cut at the
                        // prefix's length.
                        Utils.openUrlToWeb(Utils.decodeText(url).substring(Utils.getString(Utils.getIdentifier("wy_open_other_url", "string")).length()));
                        return true;
                    } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_change_password_url", "string")))) {
                        CenterMagnetView.hideCenterBallSidebar();
                        WyMiddle.showChangePwdFragment(false);
                        return true;
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        return true;
                    }
                } else {
                    // Wallet-app schemes are handed to the system. NEW_TASK is needed because the
                    // Intent is started from Utils.getContext() rather than this Activity, and a
                    // missing handler shows an install-check toast. Returning true keeps the
                    // WebView from trying to load the scheme itself.
                    if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {//跳转微信、支付宝的链接交给系统打开
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Utils.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_check_client_install", "string")));
                        }
                        return true;
                    } else{
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            return super.shouldOverrideUrlLoading(view, url);
                        } else {
                            return true;
                        }
                    }
                }
            }
        });

        mWebGameView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (mFilePathCallback != null) {
                    // Completing the previous callback with null releases the WebView's earlier
                    // request before a new one is stored.
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    // Sets mCameraPhotoPath as a side effect, which onActivityResult uses when an
                    // OK result arrives with no Intent.
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCameraPhotoPath = "file:"+ photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray = new Intent[0];

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                // Returning true tells the WebView that the callback will be invoked later, from
                // onActivityResult.
                return true;
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
            }
        });


        mWebGameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming every long press suppresses the WebView's default long-press handling.
                return true;
            }
        });
        mWebGameView.loadUrl(BASE_URL);


        errorTv.setOnClickListener(this);

        // Only an http URL with a query is inspected. For example, xxcanback=1 allows back
        // navigation, xxcanback=0 blocks it, and a missing parameter allows it.
        if (!TextUtils.isEmpty(BASE_URL) && BASE_URL.startsWith("http") && BASE_URL.contains("?")) {
            String canBack = UrlParse.getUriParam(Uri.parse(BASE_URL), "xxcanback");
            if (!TextUtils.isEmpty(canBack)) {
                isCanBack = canBack.equals("1");
            } else {
                isCanBack = true;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage){
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                String path = ImageFilePath.getPath(this, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
            mUploadMessage.onReceiveValue(result);
            // Cleared so a later result for this request code returns early instead of reusing a
            // completed callback.
            mUploadMessage = null;
        }else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;
            // A cancel delivers null, which still completes the WebView request. For an OK result
            // with no Intent, the camera path is used; otherwise the data string is wrapped as one
            // Uri.
            if (resultCode == Activity.RESULT_OK) {
                if(data == null)
                {
                    if (mCameraPhotoPath != null)
                    {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }else
                {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Every result, including the chooser ones handled above, is also forwarded to WySDK.
        WySDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The id is resolved at runtime, matching the lookup in init. The text is cleared before
        // the reload, and onPageFinished decides whether it reappears.
        if (view.getId() == Utils.getIdentifier("wy_spl_wv_error_id", "id")) {
            errorTv.setText("");
            refreshWebView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        WySDK.onDestroy(this);
        // Child views are removed before destroy, and both run after WySDK.onDestroy.
        mWebGameView.removeAllViews();
        mWebGameView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back navigation is blocked when the page history would return to SplashLink. In that
            // case, and whenever going back is not allowed, WySDK.exit runs, and the virtual keys
            // are hidden again 500 ms later.
            if (mWebGameView.canGoBack() && isCanBack) {
                WebBackForwardList mWebBackForwardList = mWebGameView.copyBackForwardList();
                // Reads the entry just before the current one; the splash check compares it with
                // SplashLink by exact string equality.
                String url = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                if (!url.equals(ParamsConfig.SplashLink)) {
                    mWebGameView.goBack();
                    return true;
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DeviceUtils.setHideVirtualKey(window);
                        }
                    }, 500);
                    WySDK.exit(this, new OnExitListener() {
                        @Override
                        public void onExit() {

                        }
                    });
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceUtils.setHideVirtualKey(window);
                    }
                }, 500);
                WySDK.exit(this, new OnExitListener() {
                    @Override
                    public void onExit() {
                    }
                });
            }
        }
        // Reached for every key except a handled goBack, so those key events, including the back
        // key on the exit paths, are reported as not consumed.
        return false;
    }

    /**
     * Public so it can be called from onCreate and from the retry tap; it always loads BASE_URL
     * rather than the current page.
     */
    public void refreshWebView() {
        mWebGameView.loadUrl(BASE_URL);
        showLoading();
    }

    private void showLoading() {
        // showLoading and stopLoading share the isXxBox guard, so the indicator is never shown or
        // stopped in that mode.
        if (!ParamsConfig.isXxBox) {
            GlobalLoadingUtil.getInstance().show(this, "", true, false);
        }
    }

    private void stopLoading() {
        if (!ParamsConfig.isXxBox) {
            GlobalLoadingUtil.getInstance().stop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        WySDK.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Download task state is saved whenever the activity pauses, but only when the download
        // class was detected in onCreate.
        if (isDownInitClass) {
            DownInit.getInstance().saveTaskData();
        }

        WySDK.onPause(this);

        try {
            // The music stream is muted on pause and unmuted in onResume; failures in either step
            // are logged and ignored.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        } catch (Exception e) {
            L.de("spl onPause:" + e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // WySDK sees every permission result before the storage request code is checked here.
        WySDK.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissions.length > 0) {
            if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
                if (grantResults.length > 0) {
                    // A grant sets the global write flag and resumes the download with the url and
                    // package stored by startDownload. A denial is persisted so that later prompts
                    // open the settings page instead.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ParamsConfig.isWritePermission = true;
                        if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mPackName)) {
                            if (isDownInitClass) {
                                DownInit.getInstance().startDownLoad(this, mUrl, mPackName, jsInterface);
                            }
                        } else {
                            ToastUtils.showLong("下载参数异常：mUrl:" + mUrl + ",mPackName:" + mPackName);
                        }
                    } else {
                        isRefuseWrite = true;
                        saveIsRefuseWrite();
                        ToastUtils.showLong("下载游戏或存储数据必须的权限，拒绝后将无法下载游戏。");
                    }
                }
            }
        }
    }

    private void getWritePermission(String url, String packName) {
        Context context = Utils.getContext();
        if (context == null) {
            return;
        }
        // checkSelfPermission needs API 23. With the permission granted, the download starts at
        // once; otherwise the explanation dialog is shown first.
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionsInfo();
        } else {
            ParamsConfig.isWritePermission = true;
            if (isDownInitClass) {
                DownInit.getInstance().startDownLoad(this, url, packName, jsInterface);
            }
        }
    }

    private void showPermissionsInfo() {
        // Re-read from preferences because a refusal may have been saved in an earlier session.
        isRefuseWrite = getIsRefuseWrite();

        new CommonDialog(this, false, Utils.getIdentifier("wy_my_dialog", "style"), "为保证正常体验所有内容，特向您申请以下权限:\n "
                + "存储权限：下载游戏或存储数据必须的权限，拒绝后将无法下载游戏。",
                new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                            //如果被拒绝不再提示的权限，跳转到应用设置页面
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                requestPermissions(mPermissionList, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                            } else {
                                if (!isRefuseWrite) {
                                    requestPermissions(mPermissionList, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                                } else {
                                    openAppSetting();
                                }
                            }
                        }
                        // The dialog closes on both confirm and cancel.
                        dialog.dismiss();
                    }
                }).setPositiveButton(Utils.getString(Utils.getIdentifier("wy_continue", "string"))).setNegativeButton("").setTitle("权限使用说明").show();
    }

    /**
     * <p>跳转到应用设置界面</p>
     */
    private void openAppSetting() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Targets this app's own details page by package name and starts it from the
            // application context; any failure shows a toast asking the user to grant the
            // permission manually.
            intent.setData(Uri.fromParts("package", Utils.getContext().getPackageName(), null));
            Utils.getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showLong("跳转应用设置页失败，请手动打开应用授权设置页进行授权操作。");
        }
    }

    private void saveIsRefuseWrite() {
        // This class only ever stores true, so once saved the refusal stays set.
        SharedPrefUtils.getInstance().putBoolean("isRefuseWrite", true);
    }

    private boolean getIsRefuseWrite() {
        return SharedPrefUtils.getInstance().getBoolean("isRefuseWrite", false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        WySDK.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        DeviceUtils.setHideVirtualKey(window);

        WySDK.onResume(this);

        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } catch (Exception e) {
            L.de("spl onResume:" + e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        WySDK.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        WySDK.onStop(this);
    }

    private void finishActivity() {
        // When both links are configured, the close command reloads JumpLink in place by
        // re-running init instead of finishing. In either case a waiting init callback is then
        // notified of success.
        if (!TextUtils.isEmpty(ParamsConfig.SplashLink) && !TextUtils.isEmpty(ParamsConfig.JumpLink)) {
            BASE_URL = ParamsConfig.JumpLink;
            init();
        } else {
            finish();
        }

        if (ParamsConfig.isWaitResult && WyMiddle.sInitCallbackListener != null) {
            WyMiddle.sInitCallbackListener.onSuccess(Utils.getString(Utils.getIdentifier("wy_init_success", "string")));
        }
    }

    /**
     * Runs the page's wySwitchAccountListener function in whichever view init last assigned.
     */
    public static void switchAccountNotify() {
        mWebGameView.loadUrl("javascript:wySwitchAccountListener()");
    }

    public void startDownload(String url, String packName) {
        // The url and package are stored so onRequestPermissionsResult can start the download
        // after a later grant; an empty value shows a toast and stops.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(packName)) {
            this.mUrl = url;
            this.mPackName = packName;
            getWritePermission(url, packName);
        } else {
            ToastUtils.showLong("下载参数异常：url:" + url + ",packName:" + packName);
        }
    }

    private void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * WySDK makes the window full screen first; any exception from the notch query is logged
     * without undoing that.
     */
    private void setFullScreen() {
        WySDK.setScreenFull(this);

        try {
            ScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
                @Override
                public void onResult(INotchScreen.NotchScreenInfo info) {
                    if (info != null) {
                        //notchRects：刘海区域的Rect集合，取第一个计算刘海宽高
                        if (info.notchRects != null && info.notchRects.size() > 0) {
                            // The first notch rect is scaled down by DeviceUtils.getScale(). For
                            // example, 300 px wide at a scale of 3.0 gives 100; the int cast
                            // truncates, so 301 px also gives 100.
                            ParamsConfig.notchWidth = (int) (info.notchRects.get(0).width() / DeviceUtils.getScale());
                            ParamsConfig.notchHeight = (int) (info.notchRects.get(0).height() / DeviceUtils.getScale());
                            L.de("setFullScreen notchHeight:" + ParamsConfig.notchHeight + ",Scale:" + DeviceUtils.getScale());
                        }
                    }
                }
            });
        } catch (Exception e) {
            L.de("setFullScreen getNotchInfo:" + e);
        }
    }

}

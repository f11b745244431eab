/*
 * Adapts the XSDK API to the channel provider interface. fusionAppInit records whether the XSDK
 * class named in sdkPath is available, and the init, share and ad methods return early when it is
 * not, so fusionAppInit must be called first. Sharing maps the type string onto an XSDK platform
 * enum and packs the arguments into an XShareInfo. Showing ads stores the WebView, builds an
 * XAdsInfo and turns each ad callback into a numeric code passed to the page's onAdsResult
 * function on the WebView's thread.
 */
package com.lorlenix.sdk.fusion.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.fusion.channel.BaseChannelProvider;
import com.lorlenix.sdk.utils.L;
import com.wygamex.xsdk.api.XSDK;
import com.wygamex.xsdk.api.info.XAdsInfo;
import com.wygamex.xsdk.api.info.XShareInfo;
import com.wygamex.xsdk.api.listener.XCallBackAdsListener;
import com.wygamex.xsdk.api.listener.XCallBackListener;
import com.wygamex.xsdk.utils.XImgUtils;

import java.util.ArrayList;
import java.util.Map;

public class XSdkProvider extends BaseChannelProvider {
    private String sdkPath = "com.wygamex.xsdk.api.XSDK";
    /**
     * Stays false until fusionAppInit finds the XSDK class, so calls made before that do nothing
     * but log.
     */
    private boolean isXSdkPackage = false;
    /**
     * Holds the WebView of the latest fusionShowAds call; callbacks from an earlier ad report to
     * this newer view.
     */
    private WebView mWebView;
    private Context context;

    public XSdkProvider(Context context) {
        this.context = context;
    }

    @Override
    public void fusionAppInit(Context context) {
        // Result of the FusionUtil check on the class name in sdkPath; the other methods only read
        // this flag.
        isXSdkPackage = FusionUtil.getInstance().isChannelSdk(sdkPath);
        if (!isXSdkPackage) {
            L.de("no xsdk service!");
            return;
        }
        XSDK.xSdkAppInit(context);
    }

    @Override
    public void fusionInit(Activity activity, Map<Object, Object> params) {
        if (!isXSdkPackage) {
            L.de("no xsdk service!");
            return;
        }
        XSDK.xSdkInit(activity, params);
    }

    @Override
    public void fusionShare(Activity activity, String type, String title, String text, String[] hashTags, String imgUrl, String imgLocalPath, ArrayList<Uri> imgUris, String labelId) {
        if (!isXSdkPackage) {
            L.de("当前渠道不是XSdk包，请检查");
            return;
        }
        XShareInfo.SharePlatformType[] values = XShareInfo.SharePlatformType.values();
        XShareInfo.SharePlatformType shareType = null;
        for (XShareInfo.SharePlatformType value : values) {
            // Exact, case-sensitive match on enum constant names; a type matching no constant
            // leaves shareType null.
            if (value.name().equals(type)) {
                shareType = value;
                break;
            }
        }

        // Only TapTap shares keep the given image URIs; other platforms get an empty list
        ArrayList<Uri> uris = new ArrayList<>();
        // For TapTap, given URIs are kept; without them, a non-empty local path becomes a single
        // URI, and with no path an empty list is used.
        if (shareType.equals(XShareInfo.SharePlatformType.TAPTAP)) {
            if (imgUris == null && !TextUtils.isEmpty(imgLocalPath)) {
                uris.add(XImgUtils.getLocalImageUri(imgLocalPath));
                imgUris = uris;
            } else if (imgUris == null) {
                imgUris = uris;
            }
        } else {
            imgUris = uris;
        }

        XShareInfo shareInfo = new XShareInfo();
        shareInfo.setSharePlatformType(shareType);
        shareInfo.setShareTitle(title);
        shareInfo.setShareText(text);
        shareInfo.setShareHashTags(hashTags);
        shareInfo.setImageUrl(imgUrl);
        shareInfo.setShareImagePath(imgLocalPath);
        shareInfo.setShareImageUris(imgUris);
        shareInfo.setShareGroupLabelId(labelId);
        XSDK.xShare(activity, shareInfo, new XCallBackListener<String>() {
            @Override
            public void onSuccess(String msg) {
                L.de(msg);
            }

            public void onFail(String msg) {
                L.de(msg);
            }
        });
    }

    @Override
    public void fusionShowAds(Activity activity, WebView webView, String adsType, String adsId, String extend) {
        if (!isXSdkPackage) {
            L.de("当前渠道不是XSdk包，请检查");
            // A WebView is stored only further down, so before any successful call this -1000 is
            // only logged by postResultToJs.
            postResultToJs(-1000);
            return;
        }
        mWebView = webView;

        XAdsInfo adsInfo = new XAdsInfo();
        adsInfo.setAdsId(adsId);
        // Other adsType values leave the ad type unset on adsInfo.
        if (adsType.equals("FullScreenVideoAd")) {
            adsInfo.setAdsType(XAdsInfo.AdsType.FullScreenVideoAd);
        } else if (adsType.equals("REWARD")) {
            adsInfo.setAdsType(XAdsInfo.AdsType.REWARD);
        }
        adsInfo.setExtend(extend);

        // Codes sent to the page: -1000 failure, 1000 rewarded, 1001 preloaded, 1002 shown, 1003
        // clicked, 1004 closed, 1005 skipped, 1006 playback ended.
        XSDK.xShowAds(null, adsInfo, new XCallBackAdsListener<String>() {

            public void onFail(String msg, XAdsInfo.AdsType type) {
                L.de("穿山甲广告播放失败：" + msg + "  广告类型：" + type);
                postResultToJs(-1000);
            }

            @Override
            public void onAdRewarded(String msg, XAdsInfo.AdsType type) {
                L.de(msg + "  广告类型：" + type);
                postResultToJs(1000);
            }

            public void onAdPreLoadSuccess(XAdsInfo.AdsType type) {
                L.de("穿山甲广告预加载成功:" + type);
                postResultToJs(1001);
            }

            public void onAdShow(XAdsInfo.AdsType type) {
                L.de("穿山甲广告开始播放:" + type);
                postResultToJs(1002);
            }

            public void onAdVideoBarClick(XAdsInfo.AdsType type) {
                L.de("穿山甲广告点击:" + type);
                postResultToJs(1003);
            }

            public void onAdClosed(XAdsInfo.AdsType type) {
                L.de("穿山甲广告已关闭：" + type);
                postResultToJs(1004);
            }

            public void onAdSkipped(XAdsInfo.AdsType type) {
                L.de("穿山甲广告已跳过：" + type);
                postResultToJs(1005);
            }

            public void onAdPlayEnd(XAdsInfo.AdsType type) {
                L.de("穿山甲广告播放结束:" + type);
                postResultToJs(1006);
            }
        });
    }

    private void postResultToJs(int msg) {
        if (mWebView == null) {
            L.de("postResultToJs fail: WebView is null");
            return;
        }
        // Example: code 1004 produces "javascript:onAdsResult(1004)".
        String script = String.format("javascript:onAdsResult(%d)", msg);
        // evaluateJavascript must run on the WebView's UI thread, while SDK callbacks can arrive
        // on other threads, so the call is posted to the view.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
                L.de("postResultToJs:" + script);
            }
        });

    }

}

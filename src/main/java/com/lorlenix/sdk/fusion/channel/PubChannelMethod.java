/*
 * Routes SDK lifecycle, share and ad requests to channel providers looked up by channel name, and
 * every public entry point targets the XSdk channel. fusionAppInit must run first: it fills the
 * provider map from ChannelFactory for each ChannelNames constant, then app-initialises XSdk.
 * Before that the map is empty, so every later call finds no provider and only logs. Each private
 * helper looks up the provider, forwards the call and catches any exception so a provider failure
 * never reaches the caller. The share and ad helpers also treat an EmptyChannelProvider as
 * unavailable and report failure through adsCallBack.
 */
package com.lorlenix.sdk.fusion.channel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PubChannelMethod {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile PubChannelMethod sInstance;

    /**
     * Keyed by ChannelNames constant name; empty until fusionAppInit fills it, so any lookup
     * before then returns null.
     */
    private Map<String, IChannelProvider> channelProviders = new HashMap<>();

    /**
     * 定义支持的渠道名称枚举
     */
    public enum ChannelNames {
        XSdk,
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static PubChannelMethod getInstance() {
        if (sInstance == null) {
            synchronized (PubChannelMethod.class) {
                if (sInstance == null) {
                    sInstance = new PubChannelMethod();
                }
            }

        }

        return sInstance;
    }

    /**
     * Exceptions from the provider are caught and logged, so a failing channel does not abort app
     * start-up; a missing provider is only logged.
     */
    private void appInitChannel(Context context, String channelName) {
        try {
            IChannelProvider provider = getChannel(channelName);
            if (provider != null) {
                L.de("Channel app initialized: " + channelName);
                provider.fusionAppInit(context);
            } else {
                L.dd("Failed to app initialize channel: " + channelName + ", provider is null");
            }
        } catch (Exception e) {
            L.de("app initChannel fail for channel: " + channelName + ", error: " + e.getMessage());
        }
    }
    /**
     * 初始化指定渠道
     */
    private void initChannel(Activity activity, String channelName, Map<Object, Object> params) {
        try {
            IChannelProvider provider = getChannel(channelName);
            if (provider != null) {
                L.de("Channel initialized: " + channelName);
                provider.fusionInit(activity, params);
            } else {
                L.dd("Failed to initialize channel: " + channelName + ", provider is null");
            }
        } catch (Exception e) {
            L.de("initChannel fail for channel: " + channelName + ", error: " + e.getMessage());
        }
    }

    private void onDestroyChannel(Activity activity, String channelName) {
        try {
            IChannelProvider provider = getChannel(channelName);
            if (provider != null) {
                L.de("Channel initialized: " + channelName);
                provider.fusionOnDestroy(activity);
            } else {
                L.dd("Failed to onDestroyChannel channel: " + channelName + ", provider is null");
            }
        } catch (Exception e) {
            L.de("onDestroyChannel fail for channel: " + channelName + ", error: " + e.getMessage());
        }
    }

    /**
     * 调用指定渠道的分享方法
     */
    private void shareChannel(Activity activity, String channelName, String type, String title, String text, String[] hashTags, String imgUrl, String imgLocalPath, ArrayList<Uri> arrayList, String groupLabelId) {
        try {
            IChannelProvider provider = getChannel(channelName);
            // Unlike the init and destroy helpers, which call any non-null provider, this also
            // rejects an EmptyChannelProvider and reports it as a failure.
            if (provider != null && !(provider instanceof EmptyChannelProvider)) {
                provider.fusionShare(activity, type, title, text, hashTags, imgUrl, imgLocalPath, arrayList, groupLabelId);
            } else {
                String msg = "shareChannel not found or disabled: " + channelName;
                L.dd(msg);
                //通知给出去
                adsCallBack(false, msg);
            }
        } catch (Exception e) {
            // Both failure paths log the same message that is passed to adsCallBack with success
            // false.
            String msg = "shareChannel failed for channel " + channelName + ": " + e.getMessage();
            L.dd(msg);
            //通知给出去
            adsCallBack(false, msg);
        }
    }

    private void showAdsChannel(Activity context, String channelName, WebView webView, String adsType, String adsId, String extend) {
        try {
            IChannelProvider provider = getChannel(channelName);
            if (provider != null && !(provider instanceof EmptyChannelProvider)) {
                // The comparison is case-sensitive: only exactly "REWARD" or "FullScreenVideoAd"
                // can swap the id, and any other type keeps the caller's adsId. A null adsType
                // throws here and ends in the catch below.
                if (adsType.equals("REWARD")) {
                    // If a non-empty value is stored under this key, the caller's adsId is
                    // replaced with that stored value before the ad is shown.
                    String spData = Utils.getSpData("sWyCsjDevRewardId", ParamsConfig.sWyCsjDevRewardId);
                    if (!TextUtils.isEmpty(spData)) {
                        adsId = spData;
                        L.de("REWARD广告位Id替换为：" + spData);
                    }
                } else if (adsType.equals("FullScreenVideoAd")) {
                    // Example: if the lookup for "sWyCsjDevFullScreenId", with
                    // ParamsConfig.sWyCsjDevFullScreenId as default, gives a non-empty string,
                    // that string replaces adsId; an empty result keeps the caller's id.
                    String sWyCsjDevFullScreenId = Utils.getSpData("sWyCsjDevFullScreenId", ParamsConfig.sWyCsjDevFullScreenId);
                    if (!TextUtils.isEmpty(sWyCsjDevFullScreenId)) {
                        adsId = sWyCsjDevFullScreenId;
                        L.de("FullScreenVideoAd广告位Id替换为：" + sWyCsjDevFullScreenId);
                    }
                }
                provider.fusionShowAds(context, webView, adsType, adsId, extend);
            } else {
                String msg = "showAdsChannel not found or disabled: " + channelName;
                L.dd(msg);
                //通知给出去
                adsCallBack(false, msg);
            }
        } catch (Exception e) {
            String msg = "showAdsChannel failed for channel " + channelName + ": " + e.getMessage();
            L.dd(msg);
            //通知给出去
            adsCallBack(false, msg);
        }
    }

    private void adsCallBack(boolean success, String msg) {

    }

    public void fusionAppInit(Context context) {
        // The factory result is stored as is for each constant; if it is null, later helpers log
        // "provider is null" instead of calling it.
        for (ChannelNames channelName : ChannelNames.values()) {
            IChannelProvider channelProvider = ChannelFactory.getInstance(context).getChannel(channelName.name());
            channelProviders.put(channelName.name(), channelProvider);
        }
        // Runs only after the map is filled, otherwise getChannel would return null for XSdk.
        appInitChannel(context, ChannelNames.XSdk.name());
    }

    /**
     * 初始化默认的渠道
     */
    public void fusionInit(Activity activity, Map<Object, Object> params) {
        // Depends on fusionAppInit having filled the map first; otherwise nothing is initialised
        // and only a log line is written.
        initChannel(activity, ChannelNames.XSdk.name(), params);
    }

    public void fusionOnDestroy(Activity activity) {
        onDestroyChannel(activity, ChannelNames.XSdk.name());
    }

    /**
     * 发起分享
     */
    public void fusionShare(Activity activity, String type, String title, String text, String[] hashTags, String imgUrl, String imgLocalPath, ArrayList<Uri> imgUris, String labelId) {
        shareChannel(activity, ChannelNames.XSdk.name(), type, title, text, hashTags, imgUrl, imgLocalPath, imgUris, labelId);
    }


    public void fusionShowAds(Activity activity, WebView webView, String adsType, String adsId, String extend) {
        showAdsChannel(activity, ChannelNames.XSdk.name(), webView, adsType, adsId, extend);
    }


    /**
     * 根据渠道名称获取渠道提供者实例
     * <p>
     * 若渠道名称为空或未找到对应渠道，返回 null
     */
    public IChannelProvider getChannel(String channelName) {
        // Null and "" both return null without touching the map.
        if (TextUtils.isEmpty(channelName)) {
            L.de("getChannel failed: channelName is empty");
            return null;
        }
        return channelProviders.get(channelName);
    }
}

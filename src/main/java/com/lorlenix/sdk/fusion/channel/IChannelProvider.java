/*
 * Contract every channel integration fills: app-level init with a Context, activity init with a
 * params map, teardown, sharing with text and image sources, and ad display tied to a WebView.
 */
package com.lorlenix.sdk.fusion.channel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 渠道提供者，PubChannelMethod 按渠道名调用
 */
public interface IChannelProvider {

    void fusionAppInit(Context context);

    void fusionInit(Activity activity, Map<Object, Object> params);

    void fusionOnDestroy(Activity activity);

    void fusionShare(Activity activity, String type, String title, String text, String[] hashTags, String imgUrl, String imgLocalPath, ArrayList<Uri> imgUris, String labelId);

    void fusionShowAds(Activity activity, WebView webView, String adsType, String adsId, String extend);
}

/*
 * Implements every IChannelProvider method with an empty body, so ChannelFactory always has a
 * provider to return and callers need no null check.
 */
package com.lorlenix.sdk.fusion.channel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 未知渠道名时使用，所有方法不做处理
 */
public class EmptyChannelProvider implements IChannelProvider {

    @Override
    public void fusionAppInit(Context context) {
    }

    @Override
    public void fusionInit(Activity activity, Map<Object, Object> params) {
    }

    @Override
    public void fusionOnDestroy(Activity activity) {
    }

    @Override
    public void fusionShare(Activity activity, String type, String title, String text, String[] hashTags, String imgUrl, String imgLocalPath, ArrayList<Uri> imgUris, String labelId) {
    }

    /**
     * Shows nothing and calls nothing back, so a caller waiting on an ad result gets none.
     */
    @Override
    public void fusionShowAds(Activity activity, WebView webView, String adsType, String adsId, String extend) {
    }
}

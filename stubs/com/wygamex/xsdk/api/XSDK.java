// Stand-in for the XSDK ad/share add-on (com.wygamex.xsdk): init succeeds; every ad is shown and closed at once; shares fail (no share app).
package com.wygamex.xsdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wygamex.xsdk.api.info.XAdsInfo;
import com.wygamex.xsdk.api.info.XShareInfo;
import com.wygamex.xsdk.api.listener.XCallBackAdsListener;
import com.wygamex.xsdk.api.listener.XCallBackListener;

import java.util.Map;

public class XSDK {
    // 无需初始化
    public static void xSdkAppInit(Context context) {
    }

    // 无需初始化
    public static void xSdkInit(Activity activity, Map<Object, Object> params) {
    }

    public static void xShare(Activity activity, XShareInfo shareInfo, final XCallBackListener<String> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail("share app not installed");
            }
        });
    }

    // 广告展示后关闭，激励广告在关闭前发放奖励
    public static void xShowAds(Activity activity, final XAdsInfo adsInfo, final XCallBackAdsListener<String> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                XAdsInfo.AdsType type = adsInfo.getAdsType();
                listener.onAdShow(type);
                if (type == XAdsInfo.AdsType.REWARD) {
                    listener.onAdRewarded("reward", type);
                }
                listener.onAdClosed(type);
            }
        });
    }
}

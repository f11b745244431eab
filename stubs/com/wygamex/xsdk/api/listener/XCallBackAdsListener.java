// Stand-in for the XSDK ad/share add-on (com.wygamex.xsdk): ad progress callbacks.
package com.wygamex.xsdk.api.listener;

import com.wygamex.xsdk.api.info.XAdsInfo;

public interface XCallBackAdsListener<T> {
    void onFail(String msg, XAdsInfo.AdsType type);

    void onAdRewarded(T msg, XAdsInfo.AdsType type);

    void onAdPreLoadSuccess(XAdsInfo.AdsType type);

    void onAdShow(XAdsInfo.AdsType type);

    void onAdVideoBarClick(XAdsInfo.AdsType type);

    void onAdClosed(XAdsInfo.AdsType type);

    void onAdSkipped(XAdsInfo.AdsType type);

    void onAdPlayEnd(XAdsInfo.AdsType type);
}

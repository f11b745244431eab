/*
 * Reports an ad failure with its message and the WyAdsInfo.AdsType involved.
 */
package com.lorlenix.sdk.api.listener;

import com.lorlenix.sdk.api.info.WyAdsInfo;

/**
 * 广告结果回调
 */
public interface CallBackAdsListener<T> {
    void onFail(String msg, WyAdsInfo.AdsType adsType);
}

/*
 * Describes one ad request: a container view, an ad slot ID and an AdsType. checkRequiredParams
 * decides whether the request can proceed. A null type fails. BANNER needs a non-null viewGroup.
 * Every other type passes whatever viewGroup or adsId hold.
 */
package com.lorlenix.sdk.api.info;

import android.view.ViewGroup;

/**
 * 广告
 */
public class WyAdsInfo {

    //视图容器
    private ViewGroup viewGroup;
    //广告位ID
    private String adsId;
    //广告类型枚举值
    public enum AdsType {
        SPLASH,//开屏
        FullScreenVideoAd,//全屏视频
        BANNER,//横幅
        REWARD;//奖励

    }

    private AdsType adsType;

    public WyAdsInfo() {
    }


    public WyAdsInfo(ViewGroup viewGroup, String adsId, AdsType adsType) {
        this.viewGroup = viewGroup;
        this.adsId = adsId;
        this.adsType = adsType;
    }

    public String getAdsId() {
        return adsId;
    }

    public AdsType getAdsType() {
        return adsType;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setAdsType(AdsType adsType) {
        this.adsType = adsType;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * 判断参数是否合法，横幅广告需要视图容器
     */
    public boolean checkRequiredParams() {

        // Example: BANNER with a null viewGroup gives false. REWARD with a null viewGroup gives
        // true. Any type with a null adsId still passes.
        if (adsType == null) return false;

        if (AdsType.BANNER.equals(adsType)) {
            if (viewGroup != null) {
                return true;
            }
        } else {
            return true;
        }

        return false;

    }

    @Override
    public String toString() {
        return "WyAdsInfo{" +
                "adsId='" + adsId + '\'' +
                ", adsType=" + adsType +
                ", viewGroup=" + viewGroup +
                '}';
    }
}

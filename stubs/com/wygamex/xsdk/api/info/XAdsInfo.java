// Stand-in for the XSDK ad/share add-on (com.wygamex.xsdk): an ad request.
package com.wygamex.xsdk.api.info;

public class XAdsInfo {
    private String adsId;
    private AdsType adsType;
    private String extend;

    public enum AdsType {
        FullScreenVideoAd, REWARD
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public AdsType getAdsType() {
        return adsType;
    }

    public void setAdsType(AdsType adsType) {
        this.adsType = adsType;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}

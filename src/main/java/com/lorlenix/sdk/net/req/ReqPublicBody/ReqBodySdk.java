/*
 * SDK block of the common request parameters: platform, type, version and several campaign and
 * packaging strings, each written through its own setter and never read back in this class.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * 请求公共参数: sdk信息
 */
public class ReqBodySdk {
    private String platform;
    private String type;
    private String version;
    /**
     * Two separate campaign values are kept, campaign and otherCampaign, and setting one leaves
     * the other untouched.
     */
    private String campaign;
    private String pkg_extend;
    private String otherCampaign;
    private String box;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setPkg_extend(String pkg_extend) {
        this.pkg_extend = pkg_extend;
    }

    public void setOtherCampaign(String otherCampaign) {
        this.otherCampaign = otherCampaign;
    }

    public void setBox(String box) {
        this.box = box;
    }
}

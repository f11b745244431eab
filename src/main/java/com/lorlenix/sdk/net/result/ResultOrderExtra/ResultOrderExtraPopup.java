package com.lorlenix.sdk.net.result.ResultOrderExtra;

/**
 * 弹窗网页参数, 开关为"1"/"0"
 */
public class ResultOrderExtraPopup {
    private String url;
    private String is_alpha;
    private String close_button;
    private String shade_close;
    private String is_can_back;
    private ResultOrderExtraPopupStyle style;

    public String getUrl() {
        return url;
    }

    public String getIs_alpha() {
        return is_alpha;
    }

    public String getClose_button() {
        return close_button;
    }

    public String getShade_close() {
        return shade_close;
    }

    public String getIs_can_back() {
        return is_can_back;
    }

    public ResultOrderExtraPopupStyle getStyle() {
        return style;
    }
}

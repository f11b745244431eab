/*
 * Popup web page settings read through getters; the flags and sizes all stay strings, and the
 * sizes are grouped in the nested Style.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * 弹窗配置（登录前弹窗、支付弹窗），开关字段为 "1"/"0"，style 尺寸单位 dp，landscape 为横竖屏
 */
public class ResultInitActionsPopup {

    /**
     * Address of the page that the popup shows.
     */
    private String url;
    private String is_alpha;
    private String close_button;
    private String shade_close;
    private String is_can_back;
    private Style style;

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

    public Style getStyle() {
        return style;
    }

    /**
     * Size and orientation of the popup; width and height are dp values held as strings, so they
     * must be parsed before use.
     */
    public static class Style {
        private String landscape;
        private String width;
        private String height;

        public String getLandscape() {
            return landscape;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}

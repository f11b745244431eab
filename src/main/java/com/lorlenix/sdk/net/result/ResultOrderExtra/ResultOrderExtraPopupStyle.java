package com.lorlenix.sdk.net.result.ResultOrderExtra;

/**
 * 弹窗尺寸(dp)和横竖屏
 */
public class ResultOrderExtraPopupStyle {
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

// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): auth page look; the builder keeps every value set.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ShanYanUIConfig {
    final Map<String, Object> values;

    private ShanYanUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object... value) {
            values.put(key, value.length == 1 ? value[0] : Arrays.asList(value));
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return put("dialogTheme", isDialog, width, height, offsetX, offsetY, isBottom);
        }
        public Builder setAuthBGImgPath(Drawable v) { return put("authBGImgPath", v); }
        public Builder setNavText(String v) { return put("navText", v); }
        public Builder setNavReturnImgPath(Drawable v) { return put("navReturnImgPath", v); }
        public Builder setNavReturnBtnWidth(int v) { return put("navReturnBtnWidth", v); }
        public Builder setNavReturnBtnHeight(int v) { return put("navReturnBtnHeight", v); }
        public Builder setNavReturnBtnOffsetX(int v) { return put("navReturnBtnOffsetX", v); }
        public Builder setNavReturnBtnOffsetRightX(int v) { return put("navReturnBtnOffsetRightX", v); }
        public Builder setLogoHidden(boolean v) { return put("logoHidden", v); }
        public Builder setNumFieldOffsetY(int v) { return put("numFieldOffsetY", v); }
        public Builder setNumberBold(boolean v) { return put("numberBold", v); }
        public Builder setNumberSize(int v) { return put("numberSize", v); }
        public Builder setSloganOffsetY(int v) { return put("sloganOffsetY", v); }
        public Builder setSloganTextSize(int v) { return put("sloganTextSize", v); }
        public Builder setLogBtnOffsetY(int v) { return put("logBtnOffsetY", v); }
        public Builder setLogBtnWidth(int v) { return put("logBtnWidth", v); }
        public Builder setLogBtnHeight(int v) { return put("logBtnHeight", v); }
        public Builder setLogBtnText(String v) { return put("logBtnText", v); }
        public Builder setLogBtnTextSize(int v) { return put("logBtnTextSize", v); }
        public Builder setLogBtnImgPath(Drawable v) { return put("logBtnImgPath", v); }
        public Builder setCheckBoxHidden(boolean v) { return put("checkBoxHidden", v); }
        public Builder setCheckBoxWH(int w, int h) { return put("checkBoxWH", w, h); }
        public Builder setPrivacyOffsetX(int v) { return put("privacyOffsetX", v); }
        public Builder setcheckBoxOffsetXY(int x, int y) { return put("checkBoxOffsetXY", x, y); }
        public Builder setPrivacyOffsetBottomY(int v) { return put("privacyOffsetBottomY", v); }
        public Builder setPrivacyOffsetGravityLeft(boolean v) { return put("privacyOffsetGravityLeft", v); }
        public Builder setPrivacyTextSize(int v) { return put("privacyTextSize", v); }
        public Builder setOperatorPrivacyAtLast(boolean v) { return put("operatorPrivacyAtLast", v); }
        public Builder setPrivacySmhHidden(boolean v) { return put("privacySmhHidden", v); }
        public Builder setAppPrivacyColor(int base, int color) { return put("appPrivacyColor", base, color); }
        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", name, url); }
        public Builder setPrivacyText(String t1, String t2, String t3, String t4, String t5) {
            return put("privacyText", t1, t2, t3, t4, t5);
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(new HashMap<>(values));
        }
    }
}

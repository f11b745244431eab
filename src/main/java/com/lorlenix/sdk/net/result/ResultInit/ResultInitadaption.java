/*
 * Adaptation section: four logo and colour strings without getters, plus the login skin, which is
 * the only value exposed here.
 */
package com.lorlenix.sdk.net.result.ResultInit;

/**
 * 界面适配：logo、主题色（字段名同 ParamsConfig）和登录方式皮肤
 */
public class ResultInitadaption {

    private String wyLogoImUrl, wyThemeColor, wyThemeFontColor, wyThemeBackGroundColor;
    private ResultInitConfigAdaptionSkin skin;

    public ResultInitConfigAdaptionSkin getSkin() {
        return skin;
    }
}

/*
 * Login skin section of the init response; its nested login-method model turns up to six optional
 * button configs into a map keyed by their type.
 */
package com.lorlenix.sdk.net.result.ResultInit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录界面皮肤，wyLoginMethod 存入同名 SharedPreferences 供 FirstLoginFragment 读取
 */
public class ResultInitConfigAdaptionSkin {

    private ResultInitSkinLogin wyLoginMethod;

    public ResultInitSkinLogin getWyLoginMethod() {
        return wyLoginMethod;
    }

    /**
     * 各登录方式的按钮配置，未配置的方式为 null（不显示）
     */
    public static class ResultInitSkinLogin {

        /**
         * One slot per login method; a slot that is absent from the response stays null.
         */
        private ConfigMap register, guest, mobile, weixin, one_click, box;

        /**
         * 以 type 为 key 返回已配置的登录方式
         */
        public Map<String, ConfigMap> getAllLoginConfig() {
            // LinkedHashMap keeps the fixed order register, guest, mobile, weixin, one_click, box.
            // With duplicate types the later value wins but keeps the first position: if guest and
            // mobile are both typed "mobile", you get one entry in guest's place holding mobile's
            // config.
            Map<String, ConfigMap> map = new LinkedHashMap<>();
            for (ConfigMap item : new ConfigMap[]{register, guest, mobile, weixin, one_click, box}) {
                if (item != null) {
                    // A null type becomes a null key, which LinkedHashMap accepts.
                    map.put(item.type, item);
                }
            }
            return map;
        }

        public static class ConfigMap {
            public String text;
            public String type;
            public String image;
            public String color;
        }
    }
}

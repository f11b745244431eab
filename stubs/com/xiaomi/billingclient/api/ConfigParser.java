// Stand-in for the Xiaomi billing SDK's ConfigParser: turns the float view config JSON into a PopupConfig.
package com.xiaomi.billingclient.api;

import com.xiaomi.billingclient.popup.manager.PopupConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    /** 不是 JSON 对象时返回 null */
    public static PopupConfig parseFloatConfig(String json) {
        try {
            return new PopupConfig(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}

// Stand-in for the Xiaomi billing SDK's ResponseParser: reads the JSON arrays the stand-in calls answer with.
package com.xiaomi.billingclient.core;

import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.SkuDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ResponseParser {
    public static List<SkuDetails> parseSkuDetails(String data) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new SkuDetails(item.optString("sku"), item.optString("type")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<Purchase> parsePurchases(String data) {
        List<Purchase> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // The element's fields are not read: each element becomes an empty Purchase,
                // unlike the SDK's Purchase, which holds that purchase's data.
                list.add(new Purchase());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}

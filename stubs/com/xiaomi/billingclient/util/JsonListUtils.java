// Stand-in for the Xiaomi billing SDK's JsonListUtils: a string list as a JSON array.
package com.xiaomi.billingclient.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class JsonListUtils {
    public static String toJson(ArrayList<String> list) {
        return new JSONArray(list).toString();
    }

    public static ArrayList<String> fromJson(String json) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}

/*
 * Converts JSON to objects with Gson, with JSON nulls in strings read as "" and any parse failure
 * giving null, and pretty-prints JSON for logs.
 */
package com.lorlenix.sdk.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * json和实体类的转换
 */
public class JsonUtils {

    /**
     * json转实体类, null字符串读成"". 解析失败返回null
     */
    public static <T> T jsonToObject(String json, Class<T> type) {
        try {
            return new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<T>()).create().fromJson(json, type);
        } catch (Exception e) {
            L.e("jsonToObject error:" + e);
            return null;
        }
    }

    /**
     * 格式化json用于打印日志, 不是json对象或数组时原样返回
     */
    public static String format(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject() && !element.isJsonArray()) {
                return json;
            }
            return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(element);
        } catch (Exception e) {
            return json;
        }
    }
}

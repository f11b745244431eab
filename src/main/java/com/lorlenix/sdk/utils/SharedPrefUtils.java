/*
 * Wraps one SharedPreferences file, named by the "wy_config" string resource, in a process-wide
 * singleton. It keeps a single Editor for every write. Values are stored as strings wherever the
 * preferences lack a type: bitmaps as Base64 PNG, maps and objects as JSON via Gson or org.json.
 * Most writes commit synchronously; putHashMapData uses apply. The two image methods download a
 * bitmap on a new thread and cache it under its URL.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefUtils {
    private SharedPreferences mAccountSp;
    private SharedPreferences.Editor mEditor;


    /**
     * The holder class is loaded only on the first getInstance() call, so the instance is created
     * lazily and the JVM guards its creation against races.
     */
    private static class InstanceHolder {
        private static final SharedPrefUtils INSTANCE = new SharedPrefUtils();
    }

    public static SharedPrefUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private SharedPrefUtils() {
        // Needs Utils to already provide a context and resources when getInstance() is first
        // called.
        mAccountSp = Utils.getContext().getSharedPreferences(Utils.getString(Utils.getIdentifier("wy_config", "string")), Context.MODE_PRIVATE);
        mEditor = mAccountSp.edit();
    }

     /**
      * 清除 SharedPreferences 指定字段
      */
    public void deleteData(String key){
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * 添加或修改 bitmap
     *
     * @param key 指定key
     * @param b   指定bitmap
     */
    public void putBitmap(@NonNull String key, @NonNull Bitmap b) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            b.compress(Bitmap.CompressFormat.PNG, 50, baos);
            // Base64 text lets the binary PNG fit in a string preference.
            String string = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
            mEditor.putString(key, string).commit();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap getBitmap(@NonNull String key) {
        Bitmap bitmap = null;

        String string = mAccountSp.getString(key, "");
        // An empty string means nothing is stored, so the method returns null; it also returns
        // null if the decoded bytes are not an image.
        if (!string.equals("")) {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string.getBytes(), Base64.NO_PADDING);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }
        return bitmap;
    }

    /**
     * 获取 boolean 值
     *
     * @param key   指定key
     * @param value 默认值
     */
    public boolean getBoolean(@NonNull String key, @NonNull boolean value) {
        return mAccountSp.getBoolean(key, value);
    }

    /**
     * 储存Map<String, V>
     *
     * @param key     存储标示
     * @param mapData 存储数据
     */
    public <K, V> void putHashMapData(String key, Map<K, V> mapData) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(mapData);
            mEditor.putString(key, json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs even after a serialisation error, so other pending edits on the shared editor are
        // still written, in the background.
        mEditor.apply();
    }

    /**
     * 取出map<String, V>
     *
     * @param key    存储标示
     * @param format 类型转换
     * @return map<String, V>
     */
    public <V> HashMap<String, V> getHashMapData(String key, Class<V> format) {
        String json = mAccountSp.getString(key, "");
        // A missing key gives null rather than an empty map.
        if ("".equals(json))
            return null;
        HashMap<String, V> mapData = new HashMap<String, V>();

        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        // The stored JSON must be an object; any other JSON shape throws here.
        JsonObject Jobject = parser.parse(json).getAsJsonObject();

        Set<Map.Entry<String, JsonElement>> entrySet = Jobject.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            // Each value is converted on its own into the requested type, so every entry must have
            // that one type.
            mapData.put(entry.getKey(), gson.fromJson(entry.getValue(), format));
        }

        return mapData;
    }

    /**
     * 添加或修改 Long 指定字段
     *
     * @param key   指定key
     * @param value 指定value
     */
    public void putLnog(@NonNull String key, @NonNull Long value) {
        mEditor.putLong(key, value).commit();
    }

    /**
     * 获取 SharedPreferences 指定字段
     *
     * @param key 指定key
     */
    public Long getLong(@NonNull String key) {
        // A missing key reads as 0, the same as a stored 0.
        return mAccountSp.getLong(key, 0);
    }

    /**
     * 添加或修改 布尔值 指定字段
     *
     * @param key   指定key
     * @param value 指定value
     */
    public void putBoolean(@NonNull String key, @NonNull boolean value) {
        mEditor.putBoolean(key, value).commit();
    }


    /**
     * 储存键值对通过 JSONArray 做转载
     *
     * @param key     指定key
     * @param hashMap 指定map
     */
    public void putMap(String key, LinkedHashMap<String, String> hashMap) {
        JSONArray jsonArrayData = new JSONArray();
        JSONObject jsonHashMapData = new JSONObject();

        Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            try {
                // A failure for one entry is ignored and that entry is skipped, while the others
                // are still stored.
                jsonHashMapData.put(next.getKey(), next.getValue());
            } catch (JSONException E) {
            }
        }

        // The map is wrapped in a one-element array; e.g. {a=1} is stored as [{"a":"1"}].
        jsonArrayData.put(jsonHashMapData);

        mEditor.putString(key, jsonArrayData.toString()).commit();
    }

    /**
     * 读取存储在 JsonArray 中的 map 键值对中
     *
     * @param key 指定key
     */
    public LinkedHashMap<String, String> getMap(String key) {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        String jsonHashMap = mAccountSp.getString(key, "");

        try {
            // If nothing is stored, "" fails to parse, and the caller gets an empty map after the
            // stack trace is printed.
            JSONArray jsonArray = new JSONArray(jsonHashMap);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                JSONArray names = jsonObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String string = names.getString(j);
                        // Entries from every object in the array are merged, and a later duplicate
                        // name overwrites an earlier one.
                        hashMap.put(string, jsonObject.getString(string));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * 存储 对象类型 对象
     *
     * @param key       指定key
     * @param valueData 指定 实体类
     */
    public <T> void putObject(@NonNull String key, @NonNull T valueData) {
        Gson gson = new Gson();
        String json = gson.toJson(valueData);

        mEditor.putString(key, json);
        //记录类名 用于区分
        mEditor.putString(key + "_class_name", valueData.getClass().getName()).commit();
    }

    /**
     * 读取 实体类型 数据
     *
     * @param key   指定key
     * @param clazz 指定实体类类型
     */
    public <T> T getObject(@NonNull String key, @NonNull Class<T> clazz) {
        Gson gson = new Gson();
        String json = mAccountSp.getString(key, null);
        //获取 类名
        String classItem = mAccountSp.getString(key + "_class_name", null);
        // Needs an exact class-name match: an object stored as a subclass gives null when asked
        // for as its superclass.
        if (json != null && classItem != null && classItem.equals(clazz.getName())) {
            try {
                return gson.fromJson(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 添加或修改 字符串 指定字段
     *
     * @param key   指定key
     * @param value 指定value
     */
    public void putString(@NonNull String key, @NonNull String value) {
        mEditor.putString(key, value).commit();
    }

    /**
     * 获取 SharedPreferences 指定字段
     *
     * @param key 指定key
     */
    public String getString(@NonNull String key) {
        return mAccountSp.getString(key, "");
    }

    /**
     * 获取 SharedPreferences 指定字段
     *
     * @param key   指定key
     * @param value 默认值
     */
    public String getString(@NonNull String key, @NonNull String value) {
        return mAccountSp.getString(key, value);
    }

    /**
     * 通过url 获取bitmap存储到 sp中
     */
    public void sharedPrefImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The URL is the cache key, so an image is downloaded only when nothing decodable is
            // stored under it yet.
            if (getBitmap(url) == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a new background thread; the result is written with a
                        // synchronous commit on that thread.
                        Bitmap httpBitmap = ImgUtils.getHttpBitmap(url);
                        SharedPrefUtils.this.putBitmap(url, httpBitmap);
                    }
                }).start();
            }
        }
    }

    /**
     * 通过url 获取原尺寸bitmap存储到 sp中
     */
    public void sharedPrefImageUrlNoChangeSize(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (getBitmap(url) == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap httpBitmap = ImgUtils.getHttpBitmapNoChangeSize(url);
                        SharedPrefUtils.this.putBitmap(url, httpBitmap);
                    }
                }).start();
            }
        }
    }
}

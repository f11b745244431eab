// Stand-in for the Xiaomi billing SDK's H5 billing calls: answers what the game asked for and holds no purchases.
package com.xiaomi.billingclient.core;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.billingclient.listener.H5ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5BillingApi {
    public static void init(Context context) {
    }

    /** 下单成功, 返回的支付信息交给 ClientPaymentWebActivity */
    public static void launchBillingFlow(Activity activity, String sku, String obfuscatedAccountId, String obfuscatedProfileId,
                                         String webHookUrl, H5ResultCallback callback) {
        Map<String, String> payInfo = new HashMap<>();
        payInfo.put("sku", sku);
        payInfo.put("obfuscatedAccountId", obfuscatedAccountId);
        payInfo.put("obfuscatedProfileId", obfuscatedProfileId);
        payInfo.put("webhook", webHookUrl);
        // Answers at once with the caller's own values as pay info, where the SDK returns pay info
        // from the order it places.
        callback.onSuccess(new JSONObject(payInfo).toString());
    }

    public static void querySkuDetails(Context context, String skuType, List<String> skuList, H5ResultCallback callback) {
        JSONArray array = new JSONArray();
        for (String sku : skuList) {
            Map<String, String> item = new HashMap<>();
            item.put("sku", sku);
            item.put("type", skuType);
            array.put(new JSONObject(item));
        }
        callback.onSuccess(array.toString());
    }

    public static void queryPurchases(Context context, String skuType, H5ResultCallback callback) {
        // A fixed empty array here, where the SDK lists the user's purchases.
        callback.onSuccess("[]");
    }

    public static void acknowledgePurchase(Context context, String purchaseToken, H5ResultCallback callback) {
        callback.onSuccess(purchaseToken);
    }

    public static void consumePurchase(Context context, String purchaseToken, H5ResultCallback callback) {
        callback.onSuccess(purchaseToken);
    }
}

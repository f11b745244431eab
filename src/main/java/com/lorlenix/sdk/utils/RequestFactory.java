/*
 * Builds the order-creation POST that HttpManager executes. The payment id, email and the current
 * user's id and token are nested into a JSON body with a timestamp, which is then gzipped and
 * signed over the compressed bytes. The singleton holds no state, so each request reads
 * ParamsConfig at call time.
 */
package com.lorlenix.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.net.ApiService;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 生成HttpManager执行的请求. Bodies are gzipped and signed the same way as in RetrofitUtils.
 */
public class RequestFactory {
    private static volatile RequestFactory sInstance;

    private RequestFactory() {
    }

    public static RequestFactory getInstance() {
        if (sInstance == null) {
            synchronized (RequestFactory.class) {
                if (sInstance == null) {
                    sInstance = new RequestFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * 创建订单请求: {order:{id, email}, user:{id, token}, timestamp}, posted to BaseUrlCreateOrder
     * (the stored value of the same name when not set).
     *
     * @param payId 支付id
     * @param email 用户邮箱
     */
    public Request createOrderRequest(String payId, String email) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("id", payId);
        order.put("email", email);
        Map<String, String> user = new LinkedHashMap<>();
        user.put("id", ParamsConfig.sCurrentUid);
        user.put("token", ParamsConfig.sCurrentToken);
        // LinkedHashMap keeps insertion order, so Gson writes order, user and timestamp in that
        // order, and the signed bytes are stable for the same inputs.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("order", order);
        body.put("user", user);
        // Whole seconds: 12345678 ms becomes "12345".
        body.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));

        String url = TextUtils.isEmpty(ParamsConfig.BaseUrlCreateOrder) ? SharedPrefUtils.getInstance().getString("BaseUrlCreateOrder") : ParamsConfig.BaseUrlCreateOrder;
        // The sign header is computed from these gzipped bytes, which are also the exact body
        // sent.
        byte[] gzip_json = GzipUtils.compressForGzip(new Gson().toJson(body));
        return new Request.Builder()
                .url(url)
                .header(ApiService.SIGN, GzipUtils.getReqSign(gzip_json))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzip_json))
                .build();
    }
}

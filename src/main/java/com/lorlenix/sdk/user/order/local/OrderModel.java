/*
 * Requests an order for a payment id and email, delivering the raw response to an Observer.
 */
package com.lorlenix.sdk.user.order.local;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * 下单请求
 */
public interface OrderModel {
    void requestOrder(String payId, String email, Observer<ResponseBody> observer);
}

/*
 * Implements OrderModel by building an order request from the pay id and email and running it,
 * handing the raw response body to the observer.
 */
package com.lorlenix.sdk.user.order.local;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.HttpManager;
import com.lorlenix.sdk.utils.RequestFactory;

public class OrderRequester implements OrderModel {
    @Override
    public void requestOrder(String payId, String email, Observer<ResponseBody> observer) {
        HttpManager.getInstance().execute(RequestFactory.getInstance().createOrderRequest(payId, email), observer);
    }
}

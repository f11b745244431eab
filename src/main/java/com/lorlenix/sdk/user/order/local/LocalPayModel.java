/*
 * Turns an order id and pay type into order-extra post data through ParamsUtils, and passes it
 * with the caller's observer to RetrofitUtils.orderExtra.
 */
package com.lorlenix.sdk.user.order.local;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;

public class LocalPayModel implements LocalPay.Model{
    @Override
    public void orderExtra(String order, String payType, Observer<ResponseBody> observer) {
        String postData = ParamsUtils.getInstance().generateOrderExtraParams(order,payType);
        RetrofitUtils.getInstance().orderExtra(postData,observer);
    }
}

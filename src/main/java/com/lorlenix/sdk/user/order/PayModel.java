/*
 * Builds create-order parameters from the payment info, with an empty first argument, and passes
 * them with the caller's observer to RetrofitUtils to send the request.
 */
package com.lorlenix.sdk.user.order;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import androidx.annotation.NonNull;

public class PayModel implements Pay.Model {

    @Override
    public void createOrder(@NonNull WyPayInfo paymentInfo, Observer<ResponseBody> wyObserver) {
        RetrofitUtils.getInstance().createOrder(ParamsUtils.getInstance().generateCreateOrderParams("", paymentInfo), wyObserver);
    }

}

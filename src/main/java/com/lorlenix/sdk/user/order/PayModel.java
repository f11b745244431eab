package com.lorlenix.sdk.user.order;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.annotations.NonNull;

public class PayModel implements Pay.Model {

    @Override
    public void createOrder(@NonNull WyPayInfo paymentInfo, Observer<ResponseBody> wyObserver) {
        // The first argument to generateCreateOrderParams is always empty here. The response goes
        // to wyObserver, and nothing is returned.
        RetrofitUtils.getInstance().createOrder(ParamsUtils.getInstance().generateCreateOrderParams("", paymentInfo), wyObserver);
    }

}

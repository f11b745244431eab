/*
 * Places an order by turning the pay info into request parameters and passing them, with the
 * caller's observer, to the shared Retrofit helper.
 */
package com.lorlenix.sdk.subscribe.MqttPopup.dialog;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import androidx.annotation.NonNull;

public class PopupModel implements Popup.Model{


    @Override
    public void createOrder(@NonNull WyPayInfo payInfo, Observer<ResponseBody> observer) {
        // Nothing is returned; the response or error reaches the caller only through the given
        // observer.
        RetrofitUtils.getInstance().createOrder(ParamsUtils.getInstance().generateCreateOrderParams("", payInfo),  observer);
    }
}

/*
 * Contracts for the popup's order flow: the model creates an order and reports the raw response to
 * an RxJava observer, and the view shows text messages.
 */
package com.lorlenix.sdk.subscribe.MqttPopup.dialog;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;
import androidx.annotation.NonNull;

public interface Popup {
    interface Model{
        void createOrder(@NonNull WyPayInfo payInfo, Observer<ResponseBody> backFunc);
    }
    interface View extends BaseView<Presenter> {
        void showMsg(String msg);
    }
    interface Presenter extends BasePresenter {

    }
}

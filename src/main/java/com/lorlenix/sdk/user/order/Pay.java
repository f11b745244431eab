/*
 * Contract between the pay dialog, its presenter and the order model: the view supplies payment
 * info and receives either the created order or a failure message, while the model sends the
 * create-order request to an observer.
 */
package com.lorlenix.sdk.user.order;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import androidx.annotation.NonNull;

public interface Pay {
    interface Model {
        void createOrder(@NonNull WyPayInfo paymentInfo, Observer<ResponseBody> wyObserver);

    }

    interface View extends BaseView<Presenter> {
        /**
         * 支付信息
         */
        WyPayInfo getPaymentInfo();

        /**
         * 用户ID
         */
        String getUid();

        /**
         * Both presenters call this for every failure, including network errors.
         */
        void payFail(String errorMsg);

        /**
         * 展示创建订单的数据
         */
        void showLocalPayFragment(ResultCreateOrderBody resultCreateOrderBody);

        void showMsg(String msg);

    }

    interface Presenter extends BasePresenter {
    }
}

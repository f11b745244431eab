/*
 * Runs the order-extra request for the chosen payment method and decides how the view continues.
 * The constructor registers itself with the view, so the view must exist before this is built.
 * payH5Url and payForm never reach the model; the observer holds them and passes them back to the
 * view. An ok response with a popup goes to popupType. Every other outcome falls through to
 * payNext: a non-ok status, a null body, a thrown exception or a network error.
 */
package com.lorlenix.sdk.user.order.local;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraBody;
import com.lorlenix.sdk.utils.L;

public class LocalPayPresenter implements LocalPay.Presenter{
    private LocalPay.View mView;
    private LocalPay.Model mModel;

    public LocalPayPresenter(LocalPay.Model model, LocalPay.View view) {
        this.mModel = model;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void orderExtra(String order, String payType, final String payH5Url, final String payForm) {
        mModel.orderExtra(order, payType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {}

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // getBody is read only after super.onNext has run on the response.
                super.onNext(responseBody);
                try {
                    ResultOrderExtraBody redsultOrderExtraBody = getBody(ResultOrderExtraBody.class);
                    if (redsultOrderExtraBody != null) {
                        // equals is called on getStatus(), so a null status throws, is caught
                        // below and still ends in payNext.
                        if (redsultOrderExtraBody.getStatus().equals("ok")) {
                            if (redsultOrderExtraBody.getPopup() != null) {
                                mView.popupType(redsultOrderExtraBody.getPopup(),payType,payH5Url,payForm);
                            } else {
                                mView.payNext(payType, payH5Url, payForm);
                            }
                        } else {
                            L.e(redsultOrderExtraBody.getErrmsg());
                            mView.payNext(payType, payH5Url, payForm);
                        }
                    } else {
                        mView.payNext(payType, payH5Url, payForm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.payNext(payType, payH5Url, payForm);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                mView.payNext(payType, payH5Url, payForm);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
}

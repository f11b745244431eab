/*
 * Requests an order through Pay.Model and turns the reply into either a success path or a failure
 * on Pay.View. On success it reports the order id to FusionUtil, copies up to four payment methods
 * into static ParamsConfig slots (first, second, platform currency, other) and then asks the view
 * to show the local pay fragment. A missing body, a non-ok status, a missing order, a thrown
 * exception or a network error each ends in a view.payFail call. The ParamsConfig fields are
 * global state that PayPresenter writes as well.
 */
package com.lorlenix.sdk.user.order;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

import java.util.List;

/**
 * Same create-order flow as PayPresenter. Slot rules changed in one class are not reflected in the
 * other.
 */
public class PayCreateOrderPresenter implements Pay.Presenter {
    /**
     * Source of the create-order request, set once in the constructor.
     */
    private Pay.Model mModel;
    /**
     * Supplies the payment info and receives either showLocalPayFragment or payFail.
     */
    private Pay.View mView;

    /**
     * Registers itself on the view through setPresenter, so the view holds this presenter before
     * any request; start must still be called to send the order.
     */
    public PayCreateOrderPresenter(Pay.View payView, Pay.Model payModel) {
        this.mView = payView;
        this.mModel = payModel;
        payView.setPresenter(this);
    }

    @Override
    public void start() {
        // Payment info is read from the view when start runs, not at construction, so info set on
        // the view in between is still used.
        mModel.createOrder(this.mView.getPaymentInfo(), new WyObserver<ResponseBody>("") {

            // The Disposable is not kept, so this presenter has no handle to cancel the request.
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // WyObserver's own onNext handling runs before the inherited getBody reads the
                // parsed result.
                super.onNext(responseBody);
                try {
                    // A null result falls through to the "resultCreateOrderBody is null" failure
                    // at the bottom.
                    ResultCreateOrderBody orderBody = getBody(ResultCreateOrderBody.class);
                    if (orderBody != null) {
                        // Only the literal status "ok" counts as success; a null status throws
                        // NullPointerException, which the catch turns into a request-failure
                        // message.
                        if (orderBody.getStatus().equals("ok")) {
                            // Both the order and its pay_method list must be present; if only the
                            // list is missing the view still gets the "getOrder() is null"
                            // failure.
                            if (orderBody.getOrder() != null && orderBody.getOrder().getPay_method() != null) {
                                if (orderBody.getOrder().getId() != null) {
                                    // The order id is reported only when present; pay methods are
                                    // processed either way.
                                    FusionUtil.getInstance().fusionCreateOrderAction(orderBody.getOrder().getId(),
                                            PayCreateOrderPresenter.this.mView.getPaymentInfo());
                                }

                                List<ResultCreateOrderPaymentMethod> paymentMethodList = orderBody.getOrder().getPay_method();
                                // Each method's slot is chosen by comparing its name with the
                                // names at list positions 0 to 3, so with distinct names the
                                // method at index i lands in slot i, and a fifth or later method
                                // matches nothing and is skipped. A method with a null name throws
                                // here and is reported through the catch.
                                for (ResultCreateOrderPaymentMethod method : paymentMethodList) {
                                    // Slot 0 blanks the image URLs of all three later slots, and
                                    // each later slot blanks those after it; with two methods, the
                                    // first clears all three, then the second sets
                                    // sSecondPayImageUrl and clears platform and other, leaving
                                    // only two image URLs non-empty.
                                    if (method.getName().equals(paymentMethodList.get(0).getName())) {
                                        if (method.getLogo() != null) {
                                            ParamsConfig.sFirstPayImageUrl = method.getLogo();
                                        }

                                        if (method.getName() != null) {
                                            ParamsConfig.sFirstPayText = method.getName();
                                        }

                                        if (method.getOrder_url() != null) {
                                            ParamsConfig.sFirstPayH5Url = method.getOrder_url();
                                        }

                                        if (method.getType() != null) {
                                            ParamsConfig.sFirstPayType = method.getType();
                                        }

                                        // Popup form is always overwritten, with "" when absent,
                                        // whereas logo, text, H5 URL and type keep their previous
                                        // value when null.
                                        if (method.getPopup() != null) {
                                            ParamsConfig.sFirstPayForm = method.getPopup();
                                        } else {
                                            ParamsConfig.sFirstPayForm = "";
                                        }

                                        ParamsConfig.sSecondPayImageUrl = "";
                                        ParamsConfig.sPlatfromCurrencyPayImageUrl = "";
                                        ParamsConfig.sOtherPayImageUrl = "";
                                    } else if (!method.getName().equals(paymentMethodList.get(1).getName())) {
                                        if (method.getName().equals(paymentMethodList.get(2).getName())) {
                                            if (method.getLogo() != null) {
                                                ParamsConfig.sPlatfromCurrencyPayImageUrl = method.getLogo();
                                            }

                                            if (method.getName() != null) {
                                                ParamsConfig.sPlatfromCurrencyPayText = method.getName();
                                            }

                                            if (method.getOrder_url() != null) {
                                                ParamsConfig.sPlatfromCurrencyPayH5Url = method.getOrder_url();
                                            }

                                            if (method.getType() != null) {
                                                ParamsConfig.sPlatfromCurrencyPayType = method.getType();
                                            }

                                            if (method.getPopup() != null) {
                                                ParamsConfig.sPlatfromCurrencyPayForm = method.getPopup();
                                            } else {
                                                ParamsConfig.sPlatfromCurrencyPayForm = "";
                                            }

                                            // Only the other slot's image URL is cleared, since it
                                            // is the one slot after platform currency.
                                            ParamsConfig.sOtherPayImageUrl = "";
                                        } else if (method.getName().equals(paymentMethodList.get(3).getName())) {
                                            if (method.getLogo() != null) {
                                                ParamsConfig.sOtherPayImageUrl = method.getLogo();
                                            }

                                            if (method.getName() != null) {
                                                ParamsConfig.sOtherPayText = method.getName();
                                            }

                                            if (method.getOrder_url() != null) {
                                                ParamsConfig.sOtherPayH5Url = method.getOrder_url();
                                            }

                                            if (method.getType() != null) {
                                                ParamsConfig.sOtherPayType = method.getType();
                                            }

                                            if (method.getPopup() != null) {
                                                ParamsConfig.sOtherPayForm = method.getPopup();
                                            } else {
                                                ParamsConfig.sOtherPayForm = "";
                                            }
                                        }
                                    } else {
                                        if (method.getLogo() != null) {
                                            ParamsConfig.sSecondPayImageUrl = method.getLogo();
                                        }

                                        if (method.getName() != null) {
                                            ParamsConfig.sSecondPayText = method.getName();
                                        }

                                        if (method.getOrder_url() != null) {
                                            ParamsConfig.sSecondPayH5Url = method.getOrder_url();
                                        }

                                        if (method.getType() != null) {
                                            ParamsConfig.sSecondPayType = method.getType();
                                        }

                                        if (method.getPopup() != null) {
                                            ParamsConfig.sSecondPayForm = method.getPopup();
                                        } else {
                                            ParamsConfig.sSecondPayForm = "";
                                        }

                                        // Clears the two slots after the second one; a third or
                                        // fourth method later in the loop fills them again.
                                        ParamsConfig.sPlatfromCurrencyPayImageUrl = "";
                                        ParamsConfig.sOtherPayImageUrl = "";
                                    }
                                }

                                // Called after the loop so ParamsConfig already holds this order's
                                // methods; the return skips the failure calls below.
                                PayCreateOrderPresenter.this.mView.showLocalPayFragment(orderBody);
                                return;
                            }

                            // Joins the localized request-failure string with a fixed suffix
                            // naming the missing order.
                            PayCreateOrderPresenter.this.mView.payFail(Utils.getString(Utils.getIdentifier("wy_pay_request_fail", "string"))
                                    + ",msg:resultCreateOrderBody.getOrder() is null");
                            return;
                        }

                        // The server's errmsg is logged and passed to payFail unchanged, without
                        // the localized prefix.
                        L.e(orderBody.getErrmsg());
                        PayCreateOrderPresenter.this.mView.payFail(orderBody.getErrmsg());
                        return;
                    }

                    PayCreateOrderPresenter.this.mView.payFail(Utils.getString(Utils.getIdentifier("wy_pay_request_fail", "string"))
                            + ",msg:" + "resultCreateOrderBody is null");
                } catch (Exception e) {
                    // Any exception from parsing, a null name or status, list indexing or
                    // showLocalPayFragment ends here and is reported with the exception text
                    // appended.
                    e.printStackTrace();
                    PayCreateOrderPresenter.this.mView.payFail(Utils.getString(Utils.getIdentifier("wy_pay_request_fail", "string")) + ",msg:" + e);
                }

            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                // Transport errors use the separate network-error string rather than the
                // request-failure one.
                PayCreateOrderPresenter.this.mView.payFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + th);
            }

            @Override
            public void onComplete() {
                // Nothing is done on completion; success and failure are both decided in onNext.
                super.onComplete();
            }

        });
    }

}

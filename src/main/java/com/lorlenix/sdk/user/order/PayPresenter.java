/*
 * Sends the create-order request built from the view's payment info and handles the reply: on
 * success it reports the order id to FusionUtil, copies the server's payment methods into four
 * static ParamsConfig slots and shows the local pay fragment; on any failure it calls
 * view.payFail. PayDialogFrame creates one with a new PayModel in onCreate and calls start at
 * once. PayCreateOrderPresenter writes the same global slot fields, so whichever presenter ran
 * last decides what they hold.
 */
package com.lorlenix.sdk.user.order;

import io.reactivex.annotations.NonNull;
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

public class PayPresenter implements Pay.Presenter {
    /**
     * Source of the create-order request.
     */
    private Pay.Model mModel;
    /**
     * Supplies payment info and receives the success or failure callback.
     */
    private Pay.View mView;

    /**
     * Hands itself to the view through setPresenter; no request is made until start.
     */
    public PayPresenter(Pay.View view, Pay.Model model) {
        mView = view;
        mModel = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // PayDialogFrame only starts this presenter when its payment info is non-null.
        mModel.createOrder(mView.getPaymentInfo(), new WyObserver<ResponseBody>("") {

            // The Disposable is discarded, so the request cannot be cancelled from this presenter.
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    // getBody is inherited from WyObserver and read after the superclass onNext
                    // has run.
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);
                    if (resultCreateOrderBody != null) {
                        // Status must be exactly "ok"; a null status throws and the catch reports
                        // it as a request failure.
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            // A missing pay_method list is treated the same as a missing order.
                            if (resultCreateOrderBody.getOrder() != null && resultCreateOrderBody.getOrder().getPay_method() != null) {
                                // The tracking call needs the id; without one, slot assignment and
                                // the fragment still proceed.
                                if (resultCreateOrderBody.getOrder().getId() != null) {
                                    //埋点----创建订单
                                    FusionUtil.getInstance().fusionCreateOrderAction(resultCreateOrderBody.getOrder().getId(), mView.getPaymentInfo());
                                }

                                List<ResultCreateOrderPaymentMethod> paymentMethodList = resultCreateOrderBody.getOrder().getPay_method();
                                // Slots are chosen by comparing each method's name with the names
                                // at positions 0, 1, 2 and 3 of the same list. With distinct
                                // names, three methods A, B, C map to first, second and platform
                                // currency, and get(3) is never reached; a fifth method matches
                                // nothing and is skipped. Methods sharing a name all go to the
                                // earliest slot holding it.
                                for (ResultCreateOrderPaymentMethod method : paymentMethodList) {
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

                                        // Popup is the only field reset to "" when absent; logo,
                                        // name, H5 URL and type keep any value from an earlier
                                        // order.
                                        if (method.getPopup() != null) {
                                            ParamsConfig.sFirstPayForm = method.getPopup();
                                        } else {
                                            ParamsConfig.sFirstPayForm = "";
                                        }
                                        // Blanks the image URLs of the later slots so a shorter
                                        // list than last time leaves no old logos; later
                                        // iterations refill the slots that are present.
                                        ParamsConfig.sSecondPayImageUrl = "";
                                        ParamsConfig.sPlatfromCurrencyPayImageUrl = "";
                                        ParamsConfig.sOtherPayImageUrl = "";
                                    } else if (method.getName().equals(paymentMethodList.get(1).getName())) {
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
                                        // The second slot clears only slots after it, keeping the
                                        // first slot's image.
                                        ParamsConfig.sPlatfromCurrencyPayImageUrl = "";
                                        ParamsConfig.sOtherPayImageUrl = "";
                                    } else if (method.getName().equals(paymentMethodList.get(2).getName())) {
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
                                        // The third slot clears only the fourth slot's image.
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

                                }

                                // Runs after the loop so ParamsConfig already holds this order's
                                // methods when the fragment is shown.
                                mView.showLocalPayFragment(resultCreateOrderBody);
                            } else {
                                // Same message whether the order or only its pay_method list is
                                // missing.
                                mView.payFail(Utils.getString(Utils.getIdentifier("wy_pay_request_fail", "string")) +
                                        ",msg:" + "resultCreateOrderBody.getOrder() is null");
                            }
                        } else {
                            // The server's errmsg is logged and handed to payFail without the
                            // localized prefix.
                            L.de(resultCreateOrderBody.getErrmsg());
                            mView.payFail(resultCreateOrderBody.getErrmsg());
                        }
                    } else {
                        // Reached when getBody returns null.
                        mView.payFail(Utils.getString(Utils.getIdentifier("wy_pay_request_fail", "string")) +
                                ",msg:" + "resultCreateOrderBody is null");
                    }
                } catch (Exception e) {
                    // Catches parsing errors, null names or status, list indexing and any
                    // exception from showLocalPayFragment, reporting them with the exception text
                    // appended.
                    e.printStackTrace();
                    mView.payFail(Utils.getString(Utils.getIdentifier("wy_pay_request_fail", "string")) +
                            ",msg:" + e);
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Transport failures use the network-error string instead of the request-failure
                // one.
                mView.payFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) +
                        ",msg:" + e);

            }

            @Override
            public void onComplete() {
                // No action on completion; success and failure are decided in onNext.
                super.onComplete();
            }

        });

    }
}

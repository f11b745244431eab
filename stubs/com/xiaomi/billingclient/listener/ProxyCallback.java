// Stand-in for the Xiaomi billing SDK's ProxyCallback: steps of a payment run by ProxyBillingActivity.
package com.xiaomi.billingclient.listener;

import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.Purchase;

import java.util.List;

public interface ProxyCallback {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);

    void onPaymentStarted();

    void onPaymentReturned();

    void onProxyFinished();

    void onProxyCreated();
}

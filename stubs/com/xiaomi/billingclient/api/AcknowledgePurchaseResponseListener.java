// Stand-in for the Xiaomi billing SDK's AcknowledgePurchaseResponseListener.
package com.xiaomi.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

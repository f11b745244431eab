// Stand-in for the Xiaomi billing SDK's ConsumeResponseListener.
package com.xiaomi.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

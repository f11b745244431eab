// Stand-in for the Xiaomi billing SDK's BillingClientStateListener.
package com.xiaomi.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}

// Stand-in for the Xiaomi store service's result callback.
package com.xiaomi.billingclient.remote;

public interface BillingCallback {
    void onSuccess(String data);

    void onFailure(int responseCode, String debugMessage);
}

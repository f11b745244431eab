// Stand-in for the Xiaomi billing SDK's login callback.
package com.xiaomi.billingclient.listener;

public interface LoginCallback {
    void onSuccess(String data);

    void onFailure();
}

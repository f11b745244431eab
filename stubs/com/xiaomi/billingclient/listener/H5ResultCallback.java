// Stand-in for the Xiaomi billing SDK's H5 call result callback.
package com.xiaomi.billingclient.listener;

public interface H5ResultCallback {
    void onSuccess(String data);

    void onFailure(int responseCode, String debugMessage);
}

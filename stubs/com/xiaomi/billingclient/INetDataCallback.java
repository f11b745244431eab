// Stand-in for the Xiaomi billing SDK's network callback: the store service answers a request made through it.
package com.xiaomi.billingclient;

public interface INetDataCallback {
    void onSuccess(String data);

    void onFailure(int code, String message);
}

// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth): pre-fetch (accelerateLoginPage) results.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}

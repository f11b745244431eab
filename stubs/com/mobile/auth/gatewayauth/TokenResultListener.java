// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth): token and environment check results.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

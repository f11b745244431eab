/*
 * Answers each hostname check by fetching HttpsURLConnection's default verifier at verify time, so
 * a later change to that default is picked up.
 */
package com.lorlenix.sdk.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// 使用系统默认的主机名校验
class TrustAllHostnameVerifier implements HostnameVerifier {
    final RetrofitUtils retrofitUtils;
    TrustAllHostnameVerifier(RetrofitUtils retrofitUtils) {
        this.retrofitUtils = retrofitUtils;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}

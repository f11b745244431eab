// Stand-in for the Xiaomi billing SDK's native payment proxy: runs the payment steps at once (see BillingEnv.finishPurchase).
package com.xiaomi.billingclient.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.billingclient.core.BillingEnv;
import com.xiaomi.billingclient.listener.ProxyCallback;

public class ProxyBillingActivity extends Activity {
    private static ProxyCallback proxyCallback;

    public static void setProxyCallback(ProxyCallback callback) {
        proxyCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proxyCallback.onProxyCreated();
        proxyCallback.onPaymentStarted();
        proxyCallback.onPaymentReturned();
        BillingEnv.finishPurchase(proxyCallback::onPurchasesUpdated);
        proxyCallback.onProxyFinished();
        finish();
    }
}

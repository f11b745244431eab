// Stand-in for the Xiaomi billing SDK's H5 payment page: ends the payment at once (see BillingEnv.finishPurchase).
package com.xiaomi.billingclient.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.billingclient.api.PurchasesUpdatedListener;
import com.xiaomi.billingclient.core.BillingEnv;

public class ClientPaymentWebActivity extends Activity {
    private static PurchasesUpdatedListener purchasesUpdatedListener;

    public static void setPurchasesUpdatedListener(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (purchasesUpdatedListener != null) {
            BillingEnv.finishPurchase(purchasesUpdatedListener);
        }
        finish();
    }
}

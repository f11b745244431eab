// Stand-in for the Xiaomi billing SDK's BillingEnv, plus how a launched purchase ends (no real store here).
package com.xiaomi.billingclient.core;

import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.PurchasesUpdatedListener;

import java.util.Collections;

public class BillingEnv {
    private static final BillingEnv INSTANCE = new BillingEnv();
    private static boolean purchasePaid;
    private String connectMode;
    private String packageName;
    private String servicePackage;

    public static BillingEnv getInstance() {
        return INSTANCE;
    }

    public void setConnectMode(String connectMode) {
        this.connectMode = connectMode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServicePackage(String servicePackage) {
        this.servicePackage = servicePackage;
    }

    public String getServicePackage() {
        return servicePackage;
    }

    /** 测试用: 之后发起的支付以已付款结束 */
    public static void setPurchasePaid(boolean paid) {
        purchasePaid = paid;
    }

    /** 支付结束: 默认用户取消(1)且无购买, setPurchasePaid(true) 后为成功(0)并带一笔购买 */
    public static void finishPurchase(PurchasesUpdatedListener listener) {
        if (purchasePaid) {
            listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).setDebugMessage("purchase success").build(),
                    Collections.singletonList(new Purchase()));
        } else {
            listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).setDebugMessage("user cancelled").build(),
                    Collections.<Purchase>emptyList());
        }
    }
}

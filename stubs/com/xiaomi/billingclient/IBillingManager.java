// Stand-in for the Xiaomi store's billing service interface (AIDL): the calls BillingClientImpl makes.
package com.xiaomi.billingclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.billingclient.remote.BillingCallback;

import java.util.List;

public interface IBillingManager extends IInterface {
    int getPluginVersion(int clientVersion) throws RemoteException;

    void setWebHookUrl(String url) throws RemoteException;

    void launchBillingFlow(String sku, String obfuscatedAccountId, String obfuscatedProfileId, BillingCallback callback) throws RemoteException;

    void querySkuDetails(String skuType, List<String> skuList, BillingCallback callback) throws RemoteException;

    void queryPurchases(String skuType, BillingCallback callback) throws RemoteException;

    void acknowledgePurchase(String purchaseToken, BillingCallback callback) throws RemoteException;

    void consumePurchase(String purchaseToken, BillingCallback callback) throws RemoteException;

    void doLogin(BillingCallback callback) throws RemoteException;

    void getLoginInfo(BillingCallback callback) throws RemoteException;

    void sendNetData(String url, String body, INetDataCallback callback) throws RemoteException;

    void sendEventData(String eventName, String data) throws RemoteException;

    void setScreenOrientation(int orientation) throws RemoteException;

    /** 服务端实现; 只认同进程的 binder */
    abstract class Stub extends Binder implements IBillingManager {
        private static final String DESCRIPTOR = "com.xiaomi.billingclient.IBillingManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBillingManager asInterface(IBinder binder) {
            return binder == null ? null : (IBillingManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Provides a process-wide billing client that binds to a remote payment service over AIDL. When
 * binding fails, it falls back to a web-based H5 path. startConnection requests the bind.
 * onServiceConnected then stores the IBillingManager proxy, links a death recipient, reads the
 * plugin version and reports setup finished. A refused or throwing bind instead turns on H5 mode
 * after a 300 ms delay. Most public billing calls check isReady first, then branch on H5 mode
 * versus the remote proxy, and post their asynchronous results through a main-thread handler. The
 * shared fields billingManager, connectionState, isH5Mode and pluginVersionCode decide readiness
 * and which payment flow runs. initialize must come before startConnection, because binding and
 * the H5 calls use the context it stores.
 */
package com.xiaomi.billingclient.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.xiaomi.billingclient.IBillingManager;
import com.xiaomi.billingclient.INetDataCallback;
import com.xiaomi.billingclient.api.AcknowledgePurchaseResponseListener;
import com.xiaomi.billingclient.api.BillingClientStateListener;
import com.xiaomi.billingclient.api.BillingFlowParams;
import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.ConsumeResponseListener;
import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.PurchasesResponseListener;
import com.xiaomi.billingclient.api.PurchasesUpdatedListener;
import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsParams;
import com.xiaomi.billingclient.api.SkuDetailsResponseListener;
import com.xiaomi.billingclient.config.SdkConfig;
import com.xiaomi.billingclient.listener.H5ResultCallback;
import com.xiaomi.billingclient.listener.LoginCallback;
import com.xiaomi.billingclient.listener.ProxyCallback;
import com.xiaomi.billingclient.remote.BillingCallback;
import com.xiaomi.billingclient.ui.ClientPaymentWebActivity;
import com.xiaomi.billingclient.ui.ProxyBillingActivity;
import com.xiaomi.billingclient.util.AppUtils;
import com.xiaomi.billingclient.util.CommonUtils;
import com.xiaomi.billingclient.util.TrackUtils;
import com.xiaomi.billingclient.popup.manager.FloatManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves the whole process; it is reached only through getInstance, because the
 * constructor is private.
 */
public class BillingClientImpl {
    private final String tag = "b";
    /**
     * Application context stored by initialize. Until then it is null, so a bind attempt throws
     * inside bindService, the exception is caught, and the client drops into the H5 fallback.
     */
    private Context context;

    /**
     * Listener from the latest startConnection. notifySetupFinished reports to it after a native
     * connect, after the H5 fallback, and after a rebind started by the death recipient.
     */
    private BillingClientStateListener stateListener;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Remote service proxy. It is non-null only between onServiceConnected and
     * resetBillingManager, and the native branches check it for null before each call.
     */
    private IBillingManager billingManager;

    /**
     * Written from binder and main-thread callbacks and read by isReady on caller threads, hence
     * volatile. Here 0 means not connected; STATE_CONNECTING is not assigned anywhere in this
     * class.
     */
    private volatile int connectionState;

    /**
     * Wall-clock time of the last launchBillingFlow that passed the throttle. Its starting value
     * of 0 lets the first launch through.
     */
    private long lastLaunchTime = 0;
    private static final long LAUNCH_INTERVAL_MS = 1500;
    /**
     * Weak reference, so the singleton does not keep the activity alive. While it is null,
     * isServiceUnavailable is true and no float view is attached or shown.
     */
    private WeakReference<Activity> floatViewActivity;

    /**
     * Plugin version reported by the remote service in notifyDispatchMode. It is 0 until a native
     * connection reports a value, and it keeps its last value after a disconnect.
     */
    private int pluginVersionCode;
    /**
     * The host app's own version code and name, read once by loadDeveloperVersion and passed to
     * the proxy activity in startLaunchPayment.
     */
    private int developerVersionCode;
    private String developerVersionName;
    /**
     * Set by the delayed task in startH5Fallback; it makes isReady true with no bound service.
     * endConnection clears it, and so does a later native connection in notifyDispatchMode.
     */
    private boolean isH5Mode;

    /**
     * Handler on the main looper. Listener results from remote and H5 callbacks are posted here,
     * so apps receive them on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Fires when the remote process dies. It unlinks itself, clears the connection, and binds
     * again with a null listener. The outcome still reaches the earlier stateListener, through
     * onServiceConnected on success or the H5 fallback on failure.
     */
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            CommonUtils.logD(tag, "DeathRecipient.binderDied");
            if (billingManager != null) {
                // Must run before resetBillingManager, which nulls the reference this unlink goes
                // through.
                billingManager.asBinder().unlinkToDeath(deathRecipient, 0);
            }
            BillingEnv.getInstance().setConnectMode("");
            TrackUtils.recordStep(5);
            resetBillingManager();
            bindService(null);
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CommonUtils.logD(tag, "onServiceConnected");
            // The proxy and the connected state are set before notifyDispatchMode. That way
            // isReady is already true when the setup listener fires inside it.
            billingManager = IBillingManager.Stub.asInterface(service);
            connectionState = ConnectionState.STATE_CONNECTED;
            notifyDispatchMode(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CommonUtils.logD(tag, "onServiceDisconnected");
            // Only clears the proxy and the state; no rebind starts here, unlike the
            // death-recipient path.
            resetBillingManager();
        }
    };

    /**
     * Handed to ProxyBillingActivity by both native launch paths. Each method reports a tracking
     * step; onPurchasesUpdated also forwards the final result straight to
     * purchasesUpdatedListener, without posting to mainHandler.
     */
    private final ProxyCallback proxyCallback = new ProxyCallback() {
        @Override
        public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> list) {
            reportStep(31);
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(billingResult, list);
            }
        }

        @Override
        public void onPaymentStarted() {
            reportStep(21);
        }

        @Override
        public void onPaymentReturned() {
            reportStep(22);
        }

        @Override
        public void onProxyFinished() {
            reportStep(23);
        }

        @Override
        public void onProxyCreated() {
            reportStep(20);
        }
    };

    /**
     * One builder shared by every buildResult call. Each call overwrites both the code and the
     * message before building.
     */
    private final BillingResult.Builder resultBuilder = BillingResult.newBuilder();

    /**
     * Zeroing connectionState makes isReady false unless H5 mode is on.
     */
    private void resetBillingManager() {
        billingManager = null;
        connectionState = 0;
    }

    private BillingClientImpl() {
        BillingEnv.getInstance();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionState {
        int STATE_CONNECTED = 2;
        int STATE_CONNECTING = 1;
    }

    /**
     * Plugins below MIN_PLUGIN_VERSION take the older launchPaymentFlow path and never get a float
     * view. LATEST_PLUGIN_VERSION is not read in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PluginVersion {
        int MIN_PLUGIN_VERSION = 113;
        int LATEST_PLUGIN_VERSION = 121;
    }

    /**
     * Lazy-holder idiom: the JVM creates INSTANCE the first time this holder class is initialised,
     * and class initialisation is thread-safe.
     */
    public static final class SingletonHolder {
        public static final BillingClientImpl INSTANCE = new BillingClientImpl();

        private SingletonHolder() {}
    }

    public static BillingClientImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Keeps the application context rather than the argument, so the singleton holds no activity.
     * It also publishes the package name to BillingEnv and reads the app's version, which
     * startLaunchPayment forwards later.
     */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        String packageName = this.context.getPackageName();
        BillingEnv.getInstance().setPackageName(packageName);
        loadDeveloperVersion(this.context);
    }

    public void setPurchasesUpdatedListener(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /**
     * The listener is stored before the readiness check, so later setup notifications, including
     * ones after a service death, go to the newest caller.
     */
    public void startConnection(BillingClientStateListener listener) {
        CommonUtils.logD(tag, "startConnection");
        stateListener = listener;
        if (isReady()) {
            // Already ready, in native or H5 mode: success is posted to the main thread, and no
            // second bind is made.
            mainHandler.post(() -> listener.onBillingSetupFinished(buildResult(
                    0, "Service connection is valid. No need to reConnect")));
            return;
        }
        BillingEnv.getInstance().setConnectMode("");
        TrackUtils.recordStep(1);
        bindService(listener);
    }

    /**
     * A true result from bindService only means the request was accepted; readiness comes later in
     * onServiceConnected. A false result or any exception switches to the H5 fallback. The
     * listener argument is not read here, because results go through stateListener.
     */
    private void bindService(BillingClientStateListener listener) {
        try {
            Intent bindIntent = createBindIntent();
            if (context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                CommonUtils.logD(tag, "bind service success");
                TrackUtils.recordStep(4);
                // The connect mode becomes "native" as soon as the request is accepted, before the
                // service actually connects.
                BillingEnv.getInstance().setConnectMode("native");
            } else {
                CommonUtils.logD(tag, "bind service fail");
                TrackUtils.recordStep(2);
                startH5Fallback();
            }
        } catch (Exception e) {
            TrackUtils.recordStep(3);
            CommonUtils.logD(tag, "bind service exception = " + e.getMessage());
            startH5Fallback();
        }
    }

    /**
     * Points the bind action at the first package if it is installed, otherwise at the second. The
     * choice is recorded in BillingEnv, and the launchSubscription methods call this method only
     * for that recording.
     */
    private Intent createBindIntent() {
        final Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.xiaomi.global.payment.BIND_SERVICE");
        if (CommonUtils.isAppInstalled(context, "com.xiaomi.mipicks")) {
            CommonUtils.logD(tag, "bind get apps");
            serviceIntent.setPackage("com.xiaomi.mipicks");
            BillingEnv.getInstance().setServicePackage("com.xiaomi.mipicks");
        } else {
            CommonUtils.logD(tag, "bind discover");
            serviceIntent.setPackage("com.xiaomi.discover");
            BillingEnv.getInstance().setServicePackage("com.xiaomi.discover");
        }
        return serviceIntent;
    }

    /**
     * H5 mode is cleared first, so the readiness test below reflects only the native binding. The
     * method returns unless the CommonUtils.isNull check on context and connection fails and a
     * native binding is ready.
     */
    public void endConnection() {
        isH5Mode = false;
        if (CommonUtils.isNull(context, serviceConnection) || !isReady()) {
            return;
        }

        CommonUtils.logD(tag, "endConnection");
        // unbindService does not trigger onServiceDisconnected, so the state is reset explicitly
        // just below.
        context.unbindService(serviceConnection);

        resetBillingManager();
    }

    /**
     * H5 mode alone counts as ready. Otherwise readiness needs the proxy to pass the CommonUtils
     * null check and connectionState to equal STATE_CONNECTED.
     */
    public boolean isReady() {
        return isH5Mode() || (!CommonUtils.isNull(billingManager, resultBuilder) && connectionState == ConnectionState.STATE_CONNECTED);
    }

    /**
     * Runs on each native connect. It turns off H5 mode, links the death recipient and asks the
     * service for its plugin version. A RemoteException leaves pluginVersionCode at its old value,
     * yet setup is still reported as successful.
     */
    private void notifyDispatchMode(IBinder service) {
        CommonUtils.logD(tag, "notifyDispatchMode");
        try {
            isH5Mode = false;
            service.linkToDeath(deathRecipient, 0);

            if (billingManager != null) {
                pluginVersionCode = billingManager.getPluginVersion(110);
            }
            CommonUtils.logD(tag, "pluginVersion = " + pluginVersionCode);
        } catch (RemoteException e) {
            CommonUtils.logD(tag, "notifyDispatchMode fail = " + e.getMessage());
        }
        // Setup is reported before the float view and the step event. reportStep can already send
        // its event, because billingManager is set.
        notifySetupFinished();
        showFloatView();
        reportStep(30);
    }

    /**
     * Attaches the float view only when the plugin is new enough and enableFloatView ran earlier.
     * Attaching happens only from notifyDispatchMode, so enabling after the connection takes
     * effect at the next connect.
     */
    private void showFloatView() {
        if (isServiceUnavailable()) {
            return;
        }
        FloatManager.getInstance().attachActivity(floatViewActivity);
    }

    /**
     * Called directly, not posted. On a native connect it runs inside the ServiceConnection
     * callback on the main thread; in H5 mode it runs from the delayed handler task.
     */
    private void notifySetupFinished() {
        if (stateListener != null) {
            stateListener.onBillingSetupFinished(buildResult(0, "service bind success"));
        }
    }

    /**
     * The returned result covers only the checks made here; the purchase outcome arrives later
     * through purchasesUpdatedListener. The checks run in this order: readiness, throttle, H5
     * branch, subscription support, then plugin version picks one of the two native flows.
     */
    public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
        if (!isReady()) {
            return getServiceUnavailableResult();
        }
        CommonUtils.logD(tag, "launchBillingFlow");
        SkuDetails skuDetails = params.getSkuDetails();

        // The throttle runs before the H5 branch, so both modes are rate-limited. A rejected call
        // does not move lastLaunchTime forward.
        if (isLaunchTooFast()) {
            return buildResult(6, "launch billing too fast, ignore this request");
        }

        if (isH5Mode()) {
            // The H5 path returns success at once. A server-side failure reaches the app only as a
            // later purchase update.
            H5BillingApi.launchBillingFlow(activity, skuDetails.getSku(), params.getObfuscatedAccountId(), params.getObfuscatedProfileId(), params.getWebHookUrl(), new H5ResultCallback() {
                @Override
                public void onSuccess(String data) {
                    showPaymentDialog();
                    // The web activity receives the listener through a static setter, because an
                    // intent carries no listener object.
                    ClientPaymentWebActivity.setPurchasesUpdatedListener(purchasesUpdatedListener);
                    Intent intent = new Intent(activity, ClientPaymentWebActivity.class);
                    intent.putExtra("payInfo", data);
                    activity.startActivity(intent);
                }

                @Override
                public void onFailure(int responseCode, String debugMessage) {
                    notifyPurchasesUpdated(buildResult(responseCode, debugMessage));
                }
            });
            return buildResult(0, "launch billing success");
        }

        // Reached only in native mode. Example: a subscription SKU is rejected with -2 when
        // CommonUtils.notSupportSubscription reports that the current plugin version lacks
        // support.
        if (isSubscriptionUnsupported(params.getSkuDetails().getType())) {
            return buildResult(-2, "Current client doesn't support subscriptions.");
        }

        // Example: plugin 112 takes launchPaymentFlow, which calls the remote service first, then
        // opens ProxyBillingActivity with the returned payInfo. Plugin 113 or later opens
        // ProxyBillingActivity directly with a Bundle of parameters.
        if (pluginVersionCode < PluginVersion.MIN_PLUGIN_VERSION) {
            launchPaymentFlow(activity, params);
        } else {
            startLaunchPayment(activity, params);
        }
        return buildResult(0, "launch billing success");
    }

    /**
     * Older-plugin path. It sets the webhook, asks the remote service to prepare the payment, and
     * opens ProxyBillingActivity only when that call succeeds; failures come back as a purchase
     * update. The step report runs before the null check, so with no proxy it is only recorded
     * locally.
     */
    private void launchPaymentFlow(final Activity activity, final BillingFlowParams params) {
        CommonUtils.logD(tag, "launchPaymentFlow = ");
        try {
            reportStep(7);
            if (billingManager == null) {
                return;
            }
            billingManager.setWebHookUrl(params.getWebHookUrl());
            billingManager.launchBillingFlow(params.getSkuDetails().getSku(), params.getObfuscatedAccountId(),
                    params.getObfuscatedProfileId(), new BillingCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // The interim "show payment dialog" update is posted before the proxy
                            // activity starts.
                            showPaymentDialog();
                            reportStep(15);
                            checkPaymentForeground(activity);

                            // proxyCallback is registered statically before launch, so the
                            // activity's results route back through it to
                            // purchasesUpdatedListener.
                            ProxyBillingActivity.setProxyCallback(proxyCallback);
                            Intent intent = new Intent(activity, ProxyBillingActivity.class);
                            intent.putExtra("packageName", activity.getPackageName());
                            intent.putExtra("payInfo", data);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onFailure(int i, String data) {
                            reportStep(16);
                            notifyPurchasesUpdated(buildResult(i, data));
                        }
                    });
        } catch (RemoteException e) {
            reportStep(17);
        }
    }

    private void startLaunchPayment(final Activity activity, final BillingFlowParams params) {
        CommonUtils.logD(tag, "startLaunchPayment = ");
        checkPaymentForeground(activity);
        showPaymentDialog();
        ProxyBillingActivity.setProxyCallback(proxyCallback);
        Intent intent = new Intent(activity, ProxyBillingActivity.class);
        intent.putExtra("packageName", activity.getPackageName());
        String skuType = params.getSkuDetails().getType();
        intent.putExtra("skuType", skuType);
        Bundle options = new Bundle();
        options.putString("devVersionName", developerVersionName);
        options.putInt("devVersionCode", developerVersionCode);
        options.putString("sku", params.getSkuDetails().getSku());
        // The replacement keys are added only for a subscription update; otherwise those extras
        // are absent rather than null.
        if (params.getSubscriptionUpdateParams() != null) {
            options.putString("oldPurchaseToken", params.getSubscriptionUpdateParams().getOldPurchaseToken());
            options.putInt("subscriptionReplaceMode", params.getSubscriptionUpdateParams().getSubscriptionReplacementMode());
        }
        options.putBoolean("isOfferPersonalized", params.isOfferPersonalized());
        options.putString("offerToken", params.getOfferToken());
        options.putString("obfuscatedAccountId", params.getObfuscatedAccountId());
        options.putString("obfuscatedProfileId", params.getObfuscatedProfileId());
        options.putString("webhook", params.getWebHookUrl());
        intent.putExtras(options);
        activity.startActivity(intent);
    }

    /**
     * Synchronized on the singleton, as are queryPurchasesAsync and sendEventData. reportStep
     * below calls sendEventData, which re-enters the same monitor; Java allows that.
     */
    public synchronized void querySkuDetailsAsync(SkuDetailsParams skuDetailsParams, final SkuDetailsResponseListener listener) {
        if (!isReady()) {
            // The not-ready result is delivered synchronously on the caller's thread, unlike the
            // posted results further down.
            listener.onSkuDetailsResponse(getServiceUnavailableResult(), Collections.<SkuDetails>emptyList());
            return;
        }
        CommonUtils.logD(this.tag, "querySkuDetailsAsync");
        if (isH5Mode()) {
            H5BillingApi.querySkuDetails(context, skuDetailsParams.getSkuType(), skuDetailsParams.getSkuList(), new H5ResultCallback() {
                @Override
                public void onSuccess(String data) {
                    notifySkuDetails(listener, buildResult(0, "query sku success"), ResponseParser.parseSkuDetails(data));
                }

                @Override
                public void onFailure(int responseCode, String debugMessage) {
                    notifySkuDetails(listener, buildResult(responseCode, debugMessage), Collections.<SkuDetails>emptyList());
                }
            });
            return;
        }
        try {
            reportStep(6);
            String skuType = skuDetailsParams.getSkuType();
            if (isSubscriptionUnsupported(skuType)) {
                CommonUtils.logD(this.tag, "no support subscription billing");
                notifySkuDetails(listener, buildResult(-2, "Current client doesn't support subscriptions."),
                        Collections.<SkuDetails>emptyList());
                return;
            }
            if (billingManager == null) {
                CommonUtils.logD(this.tag, "querySkuDetails.mBillingManager is null");
                return;
            }
            // Both callbacks post through notifySkuDetails. On success the data string is parsed
            // by ResponseParser; on failure the list is empty.
            billingManager.querySkuDetails(skuType, skuDetailsParams.getSkuList(), new BillingCallback() {
                @Override
                public void onSuccess(String data) {
                    reportStep(13);
                    notifySkuDetails(listener, buildResult(0, "query sku success"), ResponseParser.parseSkuDetails(data));
                }

                @Override
                public void onFailure(int responseCode, String debugMessage) {
                    reportStep(14);
                    notifySkuDetails(listener, buildResult(responseCode, debugMessage), Collections.<SkuDetails>emptyList());
                }
            });
        } catch (RemoteException e) {
            CommonUtils.logD(this.tag, "querySkuDetailsAsync exception :" + e.getMessage());
        }
    }

    /**
     * Same shape as the SKU query: readiness check, then the H5 or native branch, with results
     * posted to the main thread. Failures always come with an empty purchase list.
     */
    public synchronized void queryPurchasesAsync(final String skuType, final PurchasesResponseListener listener) {
        if (!isReady()) {
            listener.onQueryPurchasesResponse(getServiceUnavailableResult(), Collections.<Purchase>emptyList());
            return;
        }
        CommonUtils.logD(this.tag, "queryPurchasesAsync = ");
        if (isH5Mode()) {
            H5BillingApi.queryPurchases(context, skuType, new H5ResultCallback() {
                @Override
                public void onSuccess(String data) {
                    notifyQueryPurchases(listener, buildResult(0, "query purchases success"), ResponseParser.parsePurchases(data));
                }

                @Override
                public void onFailure(int responseCode, String debugMessage) {
                    notifyQueryPurchases(listener, buildResult(responseCode, debugMessage), Collections.<Purchase>emptyList());
                }
            });
        } else {
            try {
                reportStep(9);
                if (billingManager == null) {
                    return;
                }
                billingManager.queryPurchases(skuType, new BillingCallback() {
                    @Override
                    public void onSuccess(String data) {
                        reportStep(24);
                        notifyQueryPurchases(listener, buildResult(0, "query purchases success"), ResponseParser.parsePurchases(data));
                    }

                    @Override
                    public void onFailure(int responseCode, String debugMessage) {
                        reportStep(25);
                        notifyQueryPurchases(listener, buildResult(responseCode, debugMessage), Collections.<Purchase>emptyList());
                    }
                });
            } catch (RemoteException e) {
                CommonUtils.logD(this.tag, "queryPurchasesAsync exception :" + e.getMessage());
            }
        }
    }

    /**
     * Acknowledges the token through H5 or the remote service. The listener gets only a result
     * code and message, posted on the main thread.
     */
    public void acknowledgePurchase(final String purchaseToken, final AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            listener.onAcknowledgePurchaseResponse(getServiceUnavailableResult());
            return;
        }
        CommonUtils.logD(this.tag, "acknowledgePurchase = ");
        if (isH5Mode()) {
            H5BillingApi.acknowledgePurchase(context, purchaseToken, new H5ResultCallback() {
                @Override
                public void onSuccess(String data) {
                    notifyAcknowledgeResult(listener, buildResult(0, "acknowledge purchase success"));
                }

                @Override
                public void onFailure(int responseCode, String debugMessage) {
                    notifyAcknowledgeResult(listener, buildResult(responseCode, debugMessage));
                }
            });
        } else {
            try {
                reportStep(10);
                if (billingManager == null) {
                    return;
                }
                billingManager.acknowledgePurchase(purchaseToken, new BillingCallback() {
                    @Override
                    public void onSuccess(String data) {
                        reportStep(26);
                        notifyAcknowledgeResult(listener, buildResult(0, "acknowledge purchase success"));
                    }

                    @Override
                    public void onFailure(int responseCode, String debugMessage) {
                        reportStep(27);
                        notifyAcknowledgeResult(listener, buildResult(responseCode, debugMessage));
                    }
                });
            } catch (RemoteException e) {
                CommonUtils.logD(this.tag, "acknowledgePurchase exception :" + e.getMessage());
            }
        }
    }

    /**
     * On success the listener gets the original token back. On failure, and in the not-ready case,
     * it gets an empty string instead.
     */
    public void consumePurchase(final String purchaseToken, final ConsumeResponseListener listener) {
        if (!isReady()) {
            listener.onConsumeResponse(getServiceUnavailableResult(), "");
            return;
        }
        CommonUtils.logD(this.tag, "consumePurchase = ");
        if (isH5Mode()) {
            H5BillingApi.consumePurchase(context, purchaseToken, new H5ResultCallback() {
                @Override
                public void onSuccess(String data) {
                    notifyConsumeResult(listener, buildResult(0, "consume purchase success"), purchaseToken);
                }

                @Override
                public void onFailure(int responseCode, String debugMessage) {
                    notifyConsumeResult(listener, buildResult(responseCode, debugMessage), "");
                }
            });
        } else {
            try {
                reportStep(11);
                if (billingManager == null) {
                    return;
                }
                billingManager.consumePurchase(purchaseToken, new BillingCallback() {
                    @Override
                    public void onSuccess(String data) {
                        reportStep(28);
                        notifyConsumeResult(listener, buildResult(0, "consume purchase success"), purchaseToken);
                    }

                    @Override
                    public void onFailure(int responseCode, String debugMessage) {
                        reportStep(29);
                        notifyConsumeResult(listener, buildResult(responseCode, debugMessage), "");
                    }
                });
            } catch (RemoteException e) {
                CommonUtils.logD(this.tag, "consumePurchase exception :" + e.getMessage());
            }
        }
    }

    /**
     * Needs only the native proxy and does not consult isReady, so in H5 mode with no proxy it
     * returns without calling back. Failure reaches the callback with no code or message.
     */
    public void doLogin(final LoginCallback callback) {
        if (billingManager == null) {
            return;
        }
        try {
            // Login callbacks are not posted to mainHandler. They run on whatever thread delivers
            // the remote callback.
            billingManager.doLogin(new BillingCallback() {
                @Override
                public void onSuccess(String data) {
                    CommonUtils.logD(tag, "doLogin：onSuccess");
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(int responseCode, String debugMessage) {
                    CommonUtils.logD(tag, "doLogin：onFailure");
                    callback.onFailure();
                }
            });

        } catch (RemoteException e) {
            CommonUtils.logD(tag, "login exception :" + e.getMessage());
        }
    }

    /**
     * Same contract as doLogin: no proxy means no callback, and both outcomes run on the remote
     * callback's thread.
     */
    public void getLoginInfo(final LoginCallback callback) {
        if (billingManager == null) {
            return;
        }
        try {
            billingManager.getLoginInfo(new BillingCallback() {
                @Override
                public void onSuccess(String data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(int responseCode, String debugMessage) {
                    callback.onFailure();
                }
            });

        } catch (RemoteException e) {
            CommonUtils.logD(tag, "getLoginInfo exception :" + e.getMessage());
        }
    }

    // region 测支付是否在前台
    private void checkPaymentForeground(Activity activity) {
        reportStep(8);
        if (AppUtils.isForeground(activity.getApplicationContext())) {
            CommonUtils.logD(tag, "start payment is foreground");
            reportStep(18);
        } else {
            CommonUtils.logD(tag, "start payment is background");
            reportStep(19);
        }
    }
    // endregion

    // region 延迟检测
    private boolean isLaunchTooFast() {
        long now = System.currentTimeMillis();
        long interval = now - lastLaunchTime;
        CommonUtils.logD(tag, "launchBillingFlow.interval = " + interval);

        if (interval < LAUNCH_INTERVAL_MS) {
            return true;
        }

        lastLaunchTime = now;
        return false;
    }
    // endregion

    private void showPaymentDialog() {
        CommonUtils.logD(tag, "showPaymentDialog = ");
        if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(buildResult(10, "show payment dialog"), Collections.<Purchase>emptyList()));
        }
    }

    /**
     * The listener is read when the task runs, not when it is posted. A listener replaced in
     * between receives the result, and a cleared one drops it.
     */
    private void notifyPurchasesUpdated(final BillingResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(result, Collections.<Purchase>emptyList());
                }
            }
        });
    }

    /**
     * After the listener returns, the current float view is shown again if float views are
     * available and FloatManager reports one is active.
     */
    private void notifySkuDetails(final SkuDetailsResponseListener listener, final BillingResult result, final List<SkuDetails> skuDetails) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, skuDetails);
                if (!isServiceUnavailable() && FloatManager.getInstance().isActive()) {
                    FloatManager.getInstance().showCurrentFloat();
                }
            }
        });
    }

    private void notifyQueryPurchases(final PurchasesResponseListener listener, final BillingResult result, final List<Purchase> purchases) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, purchases);
            }
        });
    }

    private void notifyAcknowledgeResult(final AcknowledgePurchaseResponseListener listener, final BillingResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    private void notifyConsumeResult(final ConsumeResponseListener listener, final BillingResult result, final String purchaseToken) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, purchaseToken);
            }
        });
    }

    /**
     * Each call sets both fields on the shared builder before building. No field carries over from
     * the previous result.
     */
    private BillingResult buildResult(int responseCode, String debugMessage) {
        return resultBuilder
                .setResponseCode(responseCode)
                .setDebugMessage(debugMessage)
                .build();
    }

    /**
     * Only records the activity. Attaching happens at the next native connect, in showFloatView.
     */
    public void enableFloatView(Activity activity) {
        CommonUtils.logD(tag, "enableFloatView");
        floatViewActivity = new WeakReference<>(activity);
    }

    /**
     * Skipped when float views are unavailable, that is, with an old plugin or no enabled
     * activity.
     */
    public void dismissFloatView() {
        if (isServiceUnavailable()) {
            return;
        }
        FloatManager.getInstance().dismissAll();
    }

    /**
     * createBindIntent runs here only to record the service package in BillingEnv. If the action
     * intent resolves, the list opens for a result with the package name and reserve data;
     * otherwise the method only logs, and the caller gets nothing.
     */
    public void launchSubscriptionList(final Activity activity, final int requestCode, final String reserveData) {
        createBindIntent();
        Intent intent = CommonUtils.buildActionIntent("com.xiaomi.global.payment.MI_SUBSCRIPTION_LIST",
                                                "com.xiaomi.global.payment.MI_SUBSCRIPTION_LIST_DISCOVER");
        if (CommonUtils.isIntentAvailable(activity, intent)) {
            intent.putExtra("flag", "billingClient");
            Bundle bundle = new Bundle();
            bundle.putString("packageName", activity.getPackageName());
            bundle.putString("reserve_data", reserveData);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        } else {
            CommonUtils.logD(tag, "Current client doesn't support subscriptions.PluginVersionCode = " + pluginVersionCode);
        }
    }

    /**
     * An empty token returns before any intent is built. The rest follows launchSubscriptionList
     * and adds the purchase token to the extras.
     */
    public void launchSubscriptionDetail(final Activity activity, final int requestCode, String purchaseToken, final String reserveData) {
        if (CommonUtils.isEmpty(new String[]{purchaseToken})) {
            CommonUtils.logD(tag, "purchaseToken is empty");
            return;
        }
        createBindIntent();
        Intent intent = CommonUtils.buildActionIntent("com.xiaomi.global.payment.MI_SUBSCRIPTION_DETAIL",
                "com.xiaomi.global.payment.MI_SUBSCRIPTION_DETAIL_DISCOVER");
        if (CommonUtils.isIntentAvailable(activity, intent)) {
            intent.putExtra("flag", "billingClient");
            Bundle bundle = new Bundle();
            bundle.putString("packageName", activity.getPackageName());
            bundle.putString("purchaseToken", purchaseToken);
            bundle.putString("reserve_data", reserveData);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        } else {
            CommonUtils.logD(tag, "Current client doesn't support subscriptions.PluginVersionCode = " + pluginVersionCode);
        }
    }

    /**
     * True only for a subscription type when CommonUtils reports the current plugin version cannot
     * handle subscriptions. Other SKU types always pass.
     */
    private boolean isSubscriptionUnsupported(String type) {
        return CommonUtils.isSubscription(type) && CommonUtils.notSupportSubscription(pluginVersionCode);
    }

    /**
     * The single result used by every not-ready branch, so apps see the same code and message from
     * each call.
     */
    private BillingResult getServiceUnavailableResult() {
        return buildResult(-1, "Service is unavailable, connect to service first");
    }

    /**
     * Controls float views only, not billing calls. Example: in H5 mode before any native connect,
     * pluginVersionCode is 0, below 113, so float views stay off even after enableFloatView.
     */
    private boolean isServiceUnavailable() {
        return pluginVersionCode < PluginVersion.MIN_PLUGIN_VERSION || floatViewActivity == null;
    }

    private boolean isH5Mode() {
        return isH5Mode;
    }

    /**
     * H5 init is posted to the main thread, and readiness flips 300 ms later. Until then isReady
     * is false, so calls made in that gap get the unavailable result.
     */
    private void startH5Fallback() {
        TrackUtils.recordStep(4);
        BillingEnv.getInstance().setConnectMode("h5");
        mainHandler.post(() -> H5BillingApi.init(context));

        mainHandler.postDelayed(() -> {
            isH5Mode = true;
            notifySetupFinished();
        }, 300);
    }

    /**
     * The event reaches the remote service only while a proxy exists, through sendEventData. The
     * local record in TrackUtils is made every time.
     */
    private void reportStep(int stepType) {
        JSONObject step = TrackUtils.buildStepData(stepType);
        sendEventData("cashier_process", step);
        TrackUtils.recordStep(stepType);
    }

    /**
     * If lookup of the app's own package fails, developerVersionCode stays 0 and
     * developerVersionName stays null. Those values are still put into the launch bundle.
     */
    private void loadDeveloperVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            if (packageInfo == null) {
                return;
            }
            developerVersionCode = packageInfo.versionCode;
            developerVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            CommonUtils.logD(tag, "getDeveloperAppVersion exception :" + exception.getMessage());
        }
    }

    public void sendNetData(String url, String body, INetDataCallback callback) {
        // Copied to a local first, so a reset from another thread between the null check and the
        // call cannot make the call run on null.
        IBillingManager manager = billingManager;
        if (manager == null) {
            return;
        }
        try {
            manager.sendNetData(url, body, callback);
        } catch (RemoteException e) {
            CommonUtils.logD(tag, "sendNetData fail = " + e.getMessage());
        }
    }

    public int getPluginVersionCode() {
        return pluginVersionCode;
    }

    /**
     * Adds a uuid field to the caller's JSON object before sending, so the passed object is
     * changed. JSON and remote errors are logged and not rethrown.
     */
    public synchronized void sendEventData(String eventName, JSONObject data) {
        IBillingManager manager = billingManager;
        if (manager == null) {
            return;
        }
        try {
            data.put("uuid", AppUtils.getUuid(context));
            manager.sendEventData(eventName, data.toString());
        } catch (RemoteException | JSONException e) {
            CommonUtils.logE(tag, eventName + ": e = " + e.getMessage());
        }
    }

    /**
     * Returns silently when not ready. In H5 mode the orientation goes into static SdkConfig for
     * the web flow; in native mode it goes to the remote service.
     */
    public void setScreenOrientation(int orientation) {
        if (!isReady()) {
            return;
        }
        TrackUtils.recordStep(12);
        CommonUtils.logD(tag, "setScreenOrientation");
        if (isH5Mode()) {
            SdkConfig.screenOrientation = orientation;
            return;
        }
        if (billingManager == null) {
            return;
        }
        try {
            billingManager.setScreenOrientation(orientation);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

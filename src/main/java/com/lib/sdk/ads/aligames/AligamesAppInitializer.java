package com.lib.sdk.ads.aligames;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.config.NGAdConfig;
import cn.sirius.nga.config.NGCustomController;

import com.pelvotia.lib.ads.AdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Initializes the SDK once per process. An Activity is required, so the work may be deferred to
 * the first created Activity. Work passed to runWhenReady is queued until both init and start
 * succeed.
 */
public final class AligamesAppInitializer {

    private static final String TAG = "AligamesAppInitializer";
    /**
     * Volatile because these flags are read outside any lock and written from SDK callbacks.
     */
    private static volatile boolean initialized;
    private static volatile boolean initializing;
    private static volatile boolean lifecycleRegistered;
    private static final List<Runnable> pendingCallbacks = new ArrayList<>();

    private AligamesAppInitializer() {
    }

    public static boolean isReady() {
        return initialized;
    }

    public static void runWhenReady(Runnable callback) {
        if (callback == null) {
            return;
        }
        // The check and add share the lock that notifyReady drains under. Together with
        // initialized being set before the drain, a callback is never added after the drain and
        // lost.
        synchronized (pendingCallbacks) {
            if (initialized) {
                callback.run();
            } else {
                pendingCallbacks.add(callback);
            }
        }
    }

    private static void notifyReady() {
        List<Runnable> callbacks;
        synchronized (pendingCallbacks) {
            // The queue is copied and cleared under the lock. Callbacks run outside it, so slow
            // work does not block other threads calling runWhenReady.
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    public static void init(Context context) {
        String appId = AdConfig.get(context, "aligames_ad_appId", "");
        // With no appId nothing is registered. Queued callbacks then never run.
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "aligames ad config missing, appId is empty");
            return;
        }
        if (context instanceof Activity) {
            ensureReady((Activity) context);
            return;
        }

        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof Application)) {
            Log.e(TAG, "application context required for aligames ad sdk init");
            return;
        }

        registerActivityInitOnce((Application) appContext);
        Log.d(TAG, "aligames ad config ready, appId=" + appId + ", waiting for Activity to init SDK");
    }

    public static void ensureReady(Activity activity) {
        // Returns early while init is in flight. A failed init or start clears initializing, so a
        // later call retries.
        if (initialized || initializing || activity == null) {
            return;
        }

        String appId = AdConfig.get(activity, "aligames_ad_appId", "");
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "aligames ad config missing, appId is empty");
            return;
        }

        // Set before the asynchronous init, so repeat calls during the round trip return early.
        initializing = true;
        Log.d(TAG, "NGAdSdk init start, appId=" + appId);

        String appName = activity.getApplicationInfo()
                .loadLabel(activity.getPackageManager())
                .toString();
        NGAdConfig config = new NGAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setDebug(false)
                .setCustomController(new NGCustomController() {
                    @Override
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return true;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }
                })
                .build();

        // Ready only after init and then start both succeed. Either failure leaves initialized
        // false and the queue untouched, waiting for a retry.
        NGAdSdk.init(activity, config, new NGAdSdk.Callback() {
            @Override
            public void success() {
                NGAdSdk.start(new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        initialized = true;
                        initializing = false;
                        Log.d(TAG, "NGAdSdk init and start done, appId=" + appId);
                        notifyReady();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        initializing = false;
                        Log.e(TAG, "NGAdSdk.start failed: " + code + ", " + msg);
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                initializing = false;
                Log.e(TAG, "NGAdSdk.init failed: " + code + ", " + msg);
            }
        });
    }

    private static void registerActivityInitOnce(Application application) {
        // The class lock plus the flag register the lifecycle listener only once, however often
        // init is called.
        synchronized (AligamesAppInitializer.class) {
            if (lifecycleRegistered) {
                return;
            }
            lifecycleRegistered = true;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Runs for every created Activity and returns early once init has finished or
                    // is in progress.
                    ensureReady(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }
}

/*
 * A single Handler bound to the main looper, created when the class loads. runOnUiThread always
 * queues the runnable, optionally after a delay, even when it is called on the main thread.
 */
package com.lorlenix.sdk.ui.loading;

import android.os.Handler;
import android.os.Looper;

public class MainLooper extends Handler {

    private static final MainLooper instance = new MainLooper();

    private MainLooper() {
        super(Looper.getMainLooper());
    }

    public static MainLooper getInstance() {
        return instance;
    }


    public static void runOnUiThread(Runnable runnable) {
        instance.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        instance.postDelayed(runnable, delayMillis);
    }
}

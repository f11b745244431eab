/*
 * Runs the task inline when called on the main thread, so it finishes before run returns;
 * otherwise it hands the task to MainLooper.
 */
package com.lorlenix.sdk.ui.spinner;

import android.os.Looper;

import com.lorlenix.sdk.ui.loading.MainLooper;

/**
 * 在主线程执行：已在主线程则直接执行，否则投递到主线程
 */
public class UiThreadRunner {

    public static void run(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainLooper.runOnUiThread(runnable);
        }
    }
}

/*
 * Shows short or long toasts from any thread by posting the work to a Handler bound to the main
 * looper. Each method makes and shows its toast inside the posted Runnable, with the context from
 * Utils.
 */
package com.lorlenix.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils {
    /**
     * Created when the class loads; because it uses the main looper rather than the caller's, any
     * thread can post through it.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 安全地show一个长时间显示的toast
     */
    public static void showLong(@StringRes final int resId) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The string resource is looked up when the Runnable runs on the main thread, not
                // when showLong is called.
                Toast.makeText(Utils.getContext(), Utils.getString(resId), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 安全地show一个短时间显示的toast
     */
    public static void showShort(@StringRes final int resId) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), Utils.getString(resId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 安全地show一个长时间的toast
     */
    public static void showLong(final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same as the String showLong above, but with the short duration.
     */
    public static void showShort(final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

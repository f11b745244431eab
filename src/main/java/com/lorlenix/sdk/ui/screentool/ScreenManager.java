/*
 * Implements notch handling with the platform cutout APIs through one eagerly created instance.
 * setDisplayInNotch switches the window to short-edge cutout mode. getNotchInfo posts to the decor
 * view so it reads the root window insets after attachment, then always hands the callback a
 * non-null list.
 */
package com.lorlenix.sdk.ui.screentool;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.lorlenix.obf.DisplayCutoutUtils;

import java.util.ArrayList;

/**
 * 刘海屏处理，使用 Android P（28）起的系统接口
 */
public class ScreenManager implements INotchScreen {

    private static final ScreenManager sInstance = new ScreenManager();

    public static ScreenManager getInstance() {
        return sInstance;
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        DisplayCutoutUtils.setCutoutMode(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        // Changes to the returned attributes take effect only after setAttributes pushes them back
        // to the window.
        activity.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void getNotchInfo(Activity activity, final NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        // 窗口挂上后才有 insets
        decorView.post(new Runnable() {
            @Override
            public void run() {
                NotchScreenInfo info = new NotchScreenInfo();
                info.notchRects = new ArrayList<Rect>();
                // Below API 28, or when insets or cutout are null, the list stays empty, so
                // callers see the same result as for a screen with no notch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decorView.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        info.notchRects.addAll(cutout.getBoundingRects());
                    }
                }
                // Runs on the UI thread, since View.post delivers there.
                callback.onResult(info);
            }
        });
    }
}

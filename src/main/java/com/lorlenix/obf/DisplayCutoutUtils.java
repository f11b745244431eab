/*
 * Sets a window's cutout mode; below Android P the call does nothing, since
 * layoutInDisplayCutoutMode does not exist there.
 */
package com.lorlenix.obf;

import android.os.Build;
import android.view.WindowManager;

/**
 * 刘海屏显示模式
 */
public class DisplayCutoutUtils {

    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = mode;
        }
    }
}

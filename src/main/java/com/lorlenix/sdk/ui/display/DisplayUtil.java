/*
 * Reports the screen size and orientation and builds a Rect from them. getCenteredBounds calls
 * getScreenSize and isPortrait on the same Context. getScreenSize prefers the full display size
 * read through reflection and falls back to the DisplayMetrics size when that call fails.
 */
package com.lorlenix.sdk.ui.display;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtil {
    /**
     * 获取屏幕宽度和高度
     */
    public static int[] getScreenSize(Context context) {
        // Despite the name, index 0 receives the width and index 1 the height.
        int[] heightAndWidth = new int[2];
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        try {
            Point point = new Point();
            // getRealSize is looked up and called by reflection; any Throwable is swallowed and
            // the DisplayMetrics width and height read above are kept.
            Method method = Display.class.getMethod("getRealSize", Point.class);
            method.invoke(display, point);
            screenHeight = point.y;
            screenWidth = point.x;
        } catch (Throwable throwable) {

        } finally {
            heightAndWidth[0] = screenWidth;
            heightAndWidth[1] = screenHeight;
        }
        return heightAndWidth;
    }

    /**
     * 是否是竖屏
     */
    public static boolean isPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT gives true; landscape or an undefined orientation gives false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取居中的Rect
     *
     * @param width   实际宽度
     * @param height  实际高度
     */
    public static Rect getCenteredBounds(Context context, int width, int height) {
        int left = 0;
        int top = 0;
        int right = width;
        int bottom = height;

        int[] screenSize = getScreenSize(context);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        if (isPortrait(context)) {
            // In portrait the box is centred horizontally from the top: a screen width of 1080 and
            // a width of 600 give left 240 and right 840.
            left = (screenWidth - width) / 2;
            right = left + width;
            top = 0;
            bottom = height;
        } else {
            left = 0;
            // In landscape the box is centred vertically, with height as its horizontal extent and
            // width as its vertical extent: a screen height of 1080 and a width of 600 give top
            // 240 and bottom 840.
            right = height;
            top = (screenHeight - width) / 2;
            bottom = top + width;
        }
        return new Rect(left, top, right, bottom);
    }
}

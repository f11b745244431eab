/*
 * Declares notch handling for an activity: extending content into the cutout, and reporting cutout
 * rectangles through NotchScreenCallback rather than a return value.
 */
package com.lorlenix.sdk.ui.screentool;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

/**
 * 刘海屏
 */
public interface INotchScreen {

    /**
     * 内容延伸到刘海区域
     */
    void setDisplayInNotch(Activity activity);

    /**
     * 取刘海信息，结果在 callback 中返回
     */
    void getNotchInfo(Activity activity, NotchScreenCallback callback);

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    class NotchScreenInfo {
        // 刘海区域，没有刘海时为空列表
        public List<Rect> notchRects;
    }
}

/*
 * Keeps an activity's content view sized to the visible part of the window, so the soft keyboard
 * does not cover input fields. assistActivity builds an instance that registers a global layout
 * listener on the content frame's first child. On each layout pass, the listener measures the
 * visible display frame. Only when that height has changed does it rewrite the child's layout
 * height and request a new layout. The content frame must already hold a child when assistActivity
 * is called.
 */
package com.lorlenix.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 修复软键盘遮挡输入框的问题
 *
 */
public class AndroidBug5497Workaround {

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always resizes.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void  onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    /**
     * 布局高度动态重置
     */
    private void  possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Losing more than a quarter of the root height counts as the keyboard being open.
            // With root 2000 and visible 1200, the difference of 800 exceeds 500, so the height
            // becomes 1200. With visible 1900, the difference of 100 does not, so the height
            // returns to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘打开
                 frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘关闭
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 获取分配给活动的可用高度
     */
    private  int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}

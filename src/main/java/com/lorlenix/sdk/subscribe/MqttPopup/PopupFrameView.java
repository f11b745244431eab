/*
 * Keeps a stack of the PopupDialogFrame popups being shown, in a lazily created singleton. add
 * builds and shows a frame on the calling thread, then pushes it. remove posts to the main looper
 * and pops from the end, so the newest popup closes first. Both touch the list only while holding
 * the instance lock, and both return the instance for chaining.
 */
package com.lorlenix.sdk.subscribe.MqttPopup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lorlenix.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理当前显示的全局弹窗 (推送的 popup 消息及网页打开的弹窗)
 */
public class PopupFrameView {
    /**
     * Ordered oldest to newest; the last element is the one remove closes first.
     */
    private List<PopupDialogFrame> popupFrameLyList = new ArrayList<>();
    private static volatile PopupFrameView mInstance = null;

    private PopupFrameView() {

    }

    public static PopupFrameView get() {
        if (mInstance == null) {
            synchronized (PopupFrameView.class) {
                if (mInstance == null) {
                    mInstance = new PopupFrameView();
                }
            }
        }
        return mInstance;
    }

    /**
     * 每次新建并显示一个弹窗. closeDocker 为 true 时先关闭个人中心侧边栏; 没有支付类型和回调.
     */
    public PopupFrameView add(Activity activity, int width, int height, String url, boolean isShadeClose, boolean isAlpha, boolean isCloseButton, String landscape, boolean closeDocker, boolean isCanBack) {
        synchronized (this) {
            PopupDialogFrame frameLy = new PopupDialogFrame();
            frameLy.showPopupDialog(activity, width, height, url, isShadeClose, isAlpha, isCloseButton, landscape, closeDocker, isCanBack, "", null);
            popupFrameLyList.add(frameLy);
        }
        return this;
    }

    /**
     * 关闭最新的弹窗, isCloseAllView 为 true 时关闭全部. 在主线程执行; 没显示出来的弹窗只从列表移除.
     */
    public PopupFrameView remove(final boolean isCloseAllView) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (PopupFrameView.this) {
                    while (popupFrameLyList.size() > 0) {
                        // For example, with three frames and isCloseAllView false, only the third
                        // is removed; with true, the loop empties the list. An empty list does
                        // nothing.
                        PopupDialogFrame frameLy = popupFrameLyList.remove(popupFrameLyList.size() - 1);
                        if (frameLy.isAdded()) {
                            frameLy.onRemove();
                        }
                        if (!isCloseAllView) {
                            break;
                        }
                    }
                }
            }
        });
        return this;
    }
}

// Stand-in for the Xiaomi billing SDK's announcement notice: keeps the shown announcement until dismissed (nothing is drawn).
package com.xiaomi.billingclient.popup;

import android.app.Activity;

import com.xiaomi.billingclient.popup.manager.PopupConfig;

import java.lang.ref.WeakReference;

public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();
    private PopupConfig.Announcement showing;
    private OnDismissListener listener;

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void show(WeakReference<Activity> activityRef, PopupConfig.Announcement announcement, OnDismissListener listener) {
        showing = announcement;
        this.listener = listener;
    }

    /** 屏幕方向变化后重排; 替身无界面 */
    public void refresh() {
    }

    public PopupConfig.Announcement getShowing() {
        return showing;
    }

    public void dismiss() {
        OnDismissListener l = listener;
        showing = null;
        listener = null;
        if (l != null) {
            l.onDismiss();
        }
    }
}

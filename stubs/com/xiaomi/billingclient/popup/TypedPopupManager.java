// Stand-in for the Xiaomi billing SDK's typed popups and notice: keeps the shown item until dismissed (nothing is drawn).
package com.xiaomi.billingclient.popup;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class TypedPopupManager<T> {
    private T showing;
    private OnDismissListener listener;

    public void show(WeakReference<Activity> activityRef, T item, OnDismissListener listener) {
        showing = item;
        this.listener = listener;
    }

    /** 当前显示的项, 没有则为 null */
    public T getShowing() {
        return showing;
    }

    /** 关闭并通知 show 时给的监听 */
    public void dismiss() {
        OnDismissListener l = listener;
        showing = null;
        listener = null;
        if (l != null) {
            l.onDismiss();
        }
    }
}

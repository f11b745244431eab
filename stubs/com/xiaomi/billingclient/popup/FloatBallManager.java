// Stand-in for the Xiaomi billing SDK's float ball: keeps its announcement and state (nothing is drawn).
package com.xiaomi.billingclient.popup;

import android.app.Activity;

import com.xiaomi.billingclient.popup.manager.PopupConfig;

import java.lang.ref.WeakReference;

public class FloatBallManager {
    private static final FloatBallManager INSTANCE = new FloatBallManager();
    private PopupConfig.Announcement announcement;

    public static FloatBallManager getInstance() {
        return INSTANCE;
    }

    public void show(WeakReference<Activity> activityRef, PopupConfig.Announcement announcement) {
        this.announcement = announcement;
    }

    /** 按配置刷新球上的状态; 替身无界面 */
    public void update(String config) {
    }

    public void dismiss(boolean clear) {
        announcement = null;
    }

    /** 正在显示的公告, 没有则为 null */
    public PopupConfig.Announcement getAnnouncement() {
        return announcement;
    }
}

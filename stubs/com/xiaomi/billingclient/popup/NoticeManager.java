// Stand-in for the Xiaomi billing SDK's announcement notice: keeps the shown announcement until dismissed (nothing is drawn).
package com.xiaomi.billingclient.popup;

import com.xiaomi.billingclient.popup.manager.PopupConfig;

public class NoticeManager extends TypedPopupManager<PopupConfig.Announcement> {
    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    /** 屏幕方向变化后重排; 替身无界面 */
    public void refresh() {
    }
}

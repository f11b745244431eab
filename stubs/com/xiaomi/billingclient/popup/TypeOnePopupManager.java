// Stand-in for the Xiaomi billing SDK's type-one popup (see TypedPopupManager).
package com.xiaomi.billingclient.popup;

import com.xiaomi.billingclient.popup.manager.PopupConfig;

public class TypeOnePopupManager extends TypedPopupManager<PopupConfig.PopupItem> {
    private static final TypeOnePopupManager INSTANCE = new TypeOnePopupManager();

    public static TypeOnePopupManager getInstance() {
        return INSTANCE;
    }
}

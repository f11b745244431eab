// Stand-in for the Xiaomi billing SDK's type-three popup (see TypedPopupManager).
package com.xiaomi.billingclient.popup;

import com.xiaomi.billingclient.popup.manager.PopupConfig;

public class TypeThreePopupManager extends TypedPopupManager<PopupConfig.PopupItem> {
    private static final TypeThreePopupManager INSTANCE = new TypeThreePopupManager();

    public static TypeThreePopupManager getInstance() {
        return INSTANCE;
    }
}

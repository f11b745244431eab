// Stand-in for the Xiaomi billing SDK's type-two popup (see TypedPopupManager).
package com.xiaomi.billingclient.popup;

import com.xiaomi.billingclient.popup.manager.PopupConfig;

public class TypeTwoPopupManager extends TypedPopupManager<PopupConfig.PopupItem> {
    private static final TypeTwoPopupManager INSTANCE = new TypeTwoPopupManager();

    public static TypeTwoPopupManager getInstance() {
        return INSTANCE;
    }
}

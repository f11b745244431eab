// Stand-in for the Xiaomi billing SDK's type-two popup (see TypedPopupManager).
package com.xiaomi.billingclient.popup;

public class TypeTwoPopupManager extends TypedPopupManager {
    private static final TypeTwoPopupManager INSTANCE = new TypeTwoPopupManager();

    public static TypeTwoPopupManager getInstance() {
        return INSTANCE;
    }
}

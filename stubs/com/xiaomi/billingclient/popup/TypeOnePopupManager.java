// Stand-in for the Xiaomi billing SDK's type-one popup (see TypedPopupManager).
package com.xiaomi.billingclient.popup;

public class TypeOnePopupManager extends TypedPopupManager {
    private static final TypeOnePopupManager INSTANCE = new TypeOnePopupManager();

    public static TypeOnePopupManager getInstance() {
        return INSTANCE;
    }
}

// Stand-in for the Xiaomi billing SDK's type-three popup (see TypedPopupManager).
package com.xiaomi.billingclient.popup;

public class TypeThreePopupManager extends TypedPopupManager {
    private static final TypeThreePopupManager INSTANCE = new TypeThreePopupManager();

    public static TypeThreePopupManager getInstance() {
        return INSTANCE;
    }
}

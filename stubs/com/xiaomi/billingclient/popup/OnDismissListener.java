// Stand-in for the Xiaomi billing SDK's popup dismiss listener.
package com.xiaomi.billingclient.popup;

public interface OnDismissListener {
    void onDismiss();
}

// Stand-in for the Aliyun number authentication SDK (com.mobile.auth.gatewayauth): delegate of a custom auth page layout (the page is never shown here).
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}

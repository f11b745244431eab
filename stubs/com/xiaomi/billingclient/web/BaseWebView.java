// Stand-in for the Xiaomi billing SDK's BaseWebView: a plain WebView.
package com.xiaomi.billingclient.web;

import android.content.Context;
import android.webkit.WebView;

public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
    }
}

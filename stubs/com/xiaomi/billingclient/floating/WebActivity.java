// Stand-in for the Xiaomi billing SDK's float web page: shows extra_url, and frees the popup queue when closed.
package com.xiaomi.billingclient.floating;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.billingclient.popup.manager.FloatManager;
import com.xiaomi.billingclient.web.BaseWebView;

public class WebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseWebView webView = new BaseWebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("extra_url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatManager.getInstance().setWebShowing(false);
    }
}

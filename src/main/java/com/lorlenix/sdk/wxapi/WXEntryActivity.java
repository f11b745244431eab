/*
 * Receives the open SDK's callbacks by handing each launch intent to the API held by WySDK, which
 * then calls onReq or onResp. The activity finishes after each callback, or at once when no API
 * exists or the intent is not handled.
 */
package com.lorlenix.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.utils.SharedPrefUtils;

/**
 * 微信回调页：授权成功后保存 code，回到登录页时 FirstLoginFragment.onResume 读取并登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (WySDK.getWyApi() == null || !WySDK.getWyApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a successful authorization response stores its code; errors and other response
            // types just close the page.
            SharedPrefUtils.getInstance().putString(FirstLoginFragment.WX_SHAREDPRE_FILE_NAME, ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}

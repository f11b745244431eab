package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes the release of the back key so it does not leave the page.
 */
class BackKeyListener implements View.OnKeyListener {
    BackKeyListener(ChangePwdFragment changePwdFragment) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
    }
}

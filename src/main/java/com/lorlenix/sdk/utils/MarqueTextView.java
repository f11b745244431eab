/*
 * Attaches an editor-action listener to an EditText that hides the soft keyboard on any IME
 * action, such as Done.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框键盘处理
 */
public class MarqueTextView {

    /**
     * 点击键盘上的完成等动作时收起键盘
     */
    public static void packUpKeyBoard(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Returning true consumes every actionId, so default handling such as moving focus
                // to the next field does not run.
                return true;
            }
        });
    }
}

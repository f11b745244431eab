/*
 * Shows a full-screen dialog, pinned to the top of the window, whose single text view carries
 * either caller-supplied text or one of two preset permission hints. A constructor records the
 * text, a type string and whether the dialog may be cancelled. onCreate inflates the layout, sizes
 * the window and then calls initView, which fills the text view from those fields.
 */
package com.lorlenix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.lorlenix.sdk.utils.Utils;

public class PermissionHintDialog extends Dialog {

    private Context mContext;
    /**
     * "1" and "2" select a preset message; any other value, including this default, keeps the
     * given content, or else the layout's own text.
     */
    private String mShowType = "0";
    private boolean mCancelAble = true;
    private TextView contentTxt;
    private String content;

    public PermissionHintDialog(Context context) {
        super(context);
        mContext = context;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * Runs from onCreate after setContentView, because the text view only exists once the layout
     * is inflated. Given content is set first, and a type of "1" or "2" then overwrites it. So
     * type "1" with content "hello" shows the phone-permission string in black, not "hello".
     */
    private void initView() {
        contentTxt = findViewById(Utils.getIdentifier("wy_test_env_tv", "id"));
        if (content != null) {
            contentTxt.setText(content);
        }
        switch (mShowType) {
            case "1":
                contentTxt.setText(Utils.getString(Utils.getIdentifier("wy_test_evn_phone_permission", "string")));
                contentTxt.setTextColor(Utils.getColor(Utils.getIdentifier("wy_black_text_color", "color")));
                break;
            case "2":
                contentTxt.setText(Utils.getString(Utils.getIdentifier("wy_test_evn_write_permission", "string")));
                contentTxt.setTextColor(Utils.getColor(Utils.getIdentifier("wy_black_text_color", "color")));
                break;
        }
        // Only the constructor taking cancelAble changes this flag. The others keep the default
        // true, which lets the back key dismiss the dialog.
        setCancelable(mCancelAble);
    }


    public PermissionHintDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public PermissionHintDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public PermissionHintDialog(Context context, boolean cancelAble, int themeResId, String type) {
        super(context, themeResId);
        this.mContext = context;
        this.mShowType = type;
        this.mCancelAble = cancelAble;
    }

    protected PermissionHintDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("wy_test_frame_layout", "layout"));
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.TOP);
            // Both -1 values are MATCH_PARENT, so the window fills the screen's width and height.
            getWindow().setLayout(-1, -1);
            getWindow().setWindowAnimations(Utils.getIdentifier("wy_fragment_dialog_up_down_animation", "style"));
        }
        setCanceledOnTouchOutside(false);
        initView();
    }
}

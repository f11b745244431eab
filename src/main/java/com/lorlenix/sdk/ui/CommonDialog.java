/*
 * Shows a message dialog with an optional title and one or two buttons, and reports the pressed
 * button to an OnCloseListener. Texts come from the constructors and the chained setters and are
 * read once, in onCreate, which inflates the layout and fills the views in initView. Setters
 * called after the dialog is first shown therefore change nothing on screen. Every button click
 * also re-applies DeviceUtils.setHideVirtualKey to the window of WyMiddle.mainActivity when that
 * activity exists.
 */
package com.lorlenix.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;

public class CommonDialog extends Dialog implements View.OnClickListener{
    /**
     * Told confirm false for the cancel button and true for the submit button; may be null, in
     * which case clicks are not reported.
     */
    private OnCloseListener listener;
    private String title;
    private String content;
    private String positiveName;
    private String negativeName;
    private Context mContext;
    /**
     * Passed to setCancelable in initView, so back-key cancelling follows this flag, while
     * touching outside never cancels because onCreate turns that off.
     */
    private boolean mCancelAble = true;
    private boolean mShowHead = true;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView titleTxt;
    private View middleView;

    /**
     * Sets content to an empty string so initView can read its length; no theme, listener or title
     * is set here.
     */
    public CommonDialog(Context context) {
        super(context);
        this.mContext = context;
        this.content = "";
    }

    public CommonDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public CommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommonDialog(Context context, boolean cancelable, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        mCancelAble = cancelable;
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }


    /**
     * Must run after setContentView, because every view is looked up in the inflated layout by
     * resource name through Utils.getIdentifier.
     */
    private void initView(){
        contentTxt = (TextView) findViewById(Utils.getIdentifier("wy_common_dialog_msg", "id"));
        titleTxt = (TextView) findViewById(Utils.getIdentifier( "wy_common_dialog_title", "id"));
        submitTxt = (TextView) findViewById(Utils.getIdentifier( "wy_common_dialog_sure", "id"));
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(Utils.getIdentifier( "wy_common_dialog_cancel", "id"));
        cancelTxt.setOnClickListener(this);
        middleView = findViewById(Utils.getIdentifier( "wy_common_dialog_view", "id"));

        contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Messages under 20 characters are centred; longer ones keep the layout's gravity and can
        // scroll.
        if (content.length()<20){
            contentTxt.setGravity(Gravity.CENTER);
        }
        // Turns each literal backslash followed by n into a real line break, so text that arrives
        // as a, backslash, n, b shows a and b on two lines.
        content = content.replace("\\n","\n");
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }
        // Without a negative label, the cancel button and its divider are both hidden, leaving
        // only the submit button.
        if (!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }else{
            cancelTxt.setVisibility(View.GONE);
            middleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }else {
            titleTxt.setVisibility(View.GONE);
        }
        this.setCancelable(mCancelAble);
        ViewMagageUtils.themeColor(cancelTxt);
        ViewMagageUtils.themeColor(submitTxt);
    }


    /**
     * Cancel reports false and then always dismisses. Submit reports true but does not dismiss, so
     * the listener must close the dialog itself, and with no listener the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == Utils.getIdentifier("wy_common_dialog_cancel", "id")){
            if (null != listener) listener.onClick(this, false);
            this.dismiss();
        }else if (v.getId() == Utils.getIdentifier("wy_common_dialog_sure", "id")){
            if (null != listener) {
                listener.onClick(this, true);
            }
        }
        // Runs after every click, including one that matches neither id, so the main activity's
        // virtual keys are hidden again.
        Activity activity = WyMiddle.mainActivity;
        Window window = null;
        if (activity != null){
            window = activity.getWindow();
        }
        if (window != null){
            DeviceUtils.setHideVirtualKey(window);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("wy_dialog_common", "layout"));
        setCanceledOnTouchOutside(false);
        initView();
    }
    /**
     * Receives the dialog itself, so after a confirm the listener can dismiss it.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * 设置取消按钮的显示内容
     */
    public CommonDialog setNegativeButton(String name) {
        negativeName = name;
        return this;
    }

    /**
     * 设置确定按钮的显示内容
     */
    public CommonDialog setPositiveButton(String name) {
        positiveName = name;
        return this;
    }

    /**
     * Overloads Dialog.setTitle for String arguments: the text is shown in the layout's own title
     * view during initView rather than in the window title, and the dialog is returned for
     * chaining.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }


}

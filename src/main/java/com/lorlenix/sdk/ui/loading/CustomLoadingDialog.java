/*
 * A plain loading Dialog: a SpinnerDrawable spins in an ImageView, with an optional tip line and a
 * second text line beneath it. The setters and the flag only record values, and onCreate copies
 * them into the views when Dialog first builds the content, so values set after that point do not
 * reach the views through this class. cancel also informs the LoadingUtil.DismissListener, and
 * stop halts the spinner.
 */
package com.lorlenix.sdk.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.sdk.ui.spinner.SpinnerDrawable;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

/**
 * 普通的一个loading
 */
public class CustomLoadingDialog extends Dialog {
    /**
     * When true, onCreate hides the second text line; false leaves it as the layout defines it.
     */
    private boolean newTextGone;
    private LoadingUtil.DismissListener mDismissListener;
    private String mMessage;
    private String mNewText;

    private ImageView mProgressBar;

    private SpinnerDrawable mProgressDrawable;

    /**
     * Sentinel for no custom tip colour, so setTextColor(Integer.MIN_VALUE) has no effect.
     */
    private int color = Integer.MIN_VALUE;

    public CustomLoadingDialog(@NonNull Context context) {
        this(context, Utils.getStyleId("wy_loading_theme"));
    }

    /**
     * The listener runs after the base cancel and only on this path, not on dismiss().
     */
    @Override
    public void cancel() {
        super.cancel();
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("wy_loading_layout", "layout"));
        TextView tipsTx = findViewById(Utils.getIdentifier("wy_loading_tips_tx", "id"));
        TextView newText = findViewById(Utils.getIdentifier("wy_loading_tx", "id"));
        mProgressBar = findViewById(Utils.getIdentifier("wy_loading_circle_iv", "id"));
        mProgressDrawable = new SpinnerDrawable();
        // The colour is set before the drawable is attached to the ImageView and started.
        mProgressDrawable.setColor(Utils.getColor(Utils.getIdentifier("wy_white", "color")));
        mProgressBar.setImageDrawable(mProgressDrawable);
        if (mProgressDrawable != null) {
            mProgressDrawable.start();
        } else {
            Drawable drawable = mProgressBar.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                mProgressBar.animate().rotation(100 * 360).setDuration(100 * 1000);
            }
        }
        if (newTextGone) {
            newText.setVisibility(View.GONE);
        }
        // A null or empty message hides the tip view rather than showing it blank.
        if (TextUtils.isEmpty(mMessage)) {
            tipsTx.setVisibility(View.GONE);
        } else {
            tipsTx.setVisibility(View.VISIBLE);
            tipsTx.setText(mMessage);
        }
        // With no second text, the layout's default text stays.
        if (!TextUtils.isEmpty(mNewText)){
            newText.setText(mNewText);
        }
        if (color != Integer.MIN_VALUE) {
            tipsTx.setTextColor(color);
        }

    }

    public void setDismissListener(LoadingUtil.DismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    public void setNewText(String mNewText) {
        this.mNewText = mNewText;
    }

    public void setNewTextGone(boolean newTextGone) {
        this.newTextGone = newTextGone;
    }

    public void setText(String text) {
        mMessage = text;
    }

    public void setText(int res) {
        // Looks up the string in the resources of the dialog's Context and stores it like
        // setText(String).
        setText(getContext().getResources().getString(res));
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public CustomLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Does nothing until onCreate has assigned the drawable and the ImageView; after that it stops
     * the SpinnerDrawable.
     */
    public void stop() {
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        } else if (mProgressBar != null) {
            Drawable drawable = mProgressBar.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                mProgressBar.animate().rotation(0).setDuration(300);
            }
        }
    }
}

/*
 * A Dialog that shows a spinning SpinnerDrawable above an optional tip line and a second text
 * line. The setters only store values in fields, and onCreate, which Dialog runs when it first
 * builds its content, copies them into the views, so they must be set before the first show to
 * appear. cancel also notifies the listener registered with setDismissListener, and stop halts the
 * spinner.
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

public class CustomGlobalLoadingDialog extends Dialog {
    /**
     * When true, onCreate hides the second text line; false leaves the visibility the layout
     * defines.
     */
    private boolean newTextGone;
    private String mMessage;

    private String mNewText;
    private ImageView mProgressBar;
    private SpinnerDrawable mProgressDrawable;
    private GlobalLoadingUtil.DismissListener mGlobalDismissListener;

    /**
     * Integer.MIN_VALUE means no custom tip colour, so a colour with exactly that value is never
     * applied.
     */
    private int color = Integer.MIN_VALUE;

    public CustomGlobalLoadingDialog(@NonNull Context context) {
        this(context, Utils.getStyleId("wy_loading_theme"));
    }

    /**
     * Only cancel notifies the listener, after the base cancel has run; a plain dismiss() does not
     * reach it.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (mGlobalDismissListener != null) {
            mGlobalDismissListener.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("wy_loading_layout", "layout"));
        TextView tipsTx = findViewById(Utils.getIdentifier("wy_loading_tips_tx", "id"));
        TextView newText = findViewById(Utils.getIdentifier("wy_loading_tx", "id"));
        mProgressBar = findViewById(Utils.getIdentifier("wy_loading_circle_iv", "id"));
        // A new SpinnerDrawable gets its colour before it is set on the ImageView and started
        // below.
        mProgressDrawable = new SpinnerDrawable();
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
        // A null or empty message hides the tip view entirely instead of showing it blank.
        if (TextUtils.isEmpty(mMessage)) {
            tipsTx.setVisibility(View.GONE);
        } else {
            tipsTx.setVisibility(View.VISIBLE);
            tipsTx.setText(mMessage);
        }
        // An empty second text leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(mNewText)) {
            newText.setText(mNewText);
        }
        if (color != Integer.MIN_VALUE) {
            tipsTx.setTextColor(color);
        }

    }

    public void setDismissListener(GlobalLoadingUtil.DismissListener dismissListener) {
        this.mGlobalDismissListener = dismissListener;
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
        // The resource id is resolved against the dialog's own Context and then stored like
        // setText(String).
        setText(getContext().getResources().getString(res));
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public CustomGlobalLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Before onCreate has run, both view fields are null and nothing happens; after it runs, the
     * SpinnerDrawable is stopped.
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

/*
 * Base fragment that wires an optional back button and customer-service phone label found by
 * resource name, and detects the soft keyboard. While resumed it listens for layout passes and
 * compares the bottom edge of the visible window frame with the previous pass; a smaller value
 * calls keyboardPopsUp, which subclasses override. onAttach stores the host activity, and the show
 * and hide helpers commit visibility changes allowing state loss.
 */
package com.lorlenix.sdk.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.Nullable;

public class BaseFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public static final int LOGIN = 0;

    /**
     * Created on the thread that constructs the fragment, so posted work runs on that thread's
     * looper.
     */
    protected Handler mHandler = new Handler();
    protected Activity mActivity;
    /**
     * 0 means no baseline yet; the first layout pass only records one.
     */
    private int mPreBottom = 0;
    private int mCurBottom = 0;

    public ImageView mBackIv;
    public TextView mCustomerServicePhoneTv;
    public void backFragment() {
        getFragmentManager().popBackStack();
    }

    public void hideFragment() {
        if (!isHidden()) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    protected void keyboardPopsUp() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views are optional; layouts without these ids leave the fields null and the blocks
        // below are skipped.
        mBackIv = getView().findViewById(Utils.getIdentifier("wy_back_iv", "id"));
        mCustomerServicePhoneTv = getView().findViewById(Utils.getIdentifier("wy_customer_service_phone_tv", "id"));
        if (mBackIv != null) {
            mBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backFragment();
                }
            });
        }
        if (mCustomerServicePhoneTv != null) {
            // An empty configured phone blanks the label instead of formatting the string resource
            // with nothing.
            if (TextUtils.isEmpty(ParamsConfig.sCustomerServerPhone)) {
                mCustomerServicePhoneTv.setText("");
            } else {
                String customServicePhone = Utils.getString(Utils.getIdentifier("wy_customer_service_phone", "string"), ParamsConfig.sCustomerServerPhone);
                mCustomerServicePhoneTv.setText(customServicePhone);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.mActivity = (Activity) context;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Returning true consumes every touch, so a view using this listener stops touches from
        // reaching anything else.
        return true;
    }

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        View content = getView();
        // 可见区域底部上移即视为软键盘弹出
        if (content != null) {
            content.getWindowVisibleDisplayFrame(r);
        }

        // If the fragment has no view, r stays all zeros and the bottom recorded is 0.
        mCurBottom = r.bottom;
        if (mPreBottom == 0) {
            mPreBottom = mCurBottom;
            return;
        }
        // Example: a bottom of 1920 followed by 1100 calls keyboardPopsUp; going back to 1920
        // calls nothing and only updates the stored value.
        if (mCurBottom <= mPreBottom) {
            if (mCurBottom < mPreBottom) {
                keyboardPopsUp();
            }
        }
        mPreBottom = mCurBottom;
    }

    @Override
    public void onPause() {
        super.onPause();
        View content = getView();
        // Paired with the registration in onResume, so layout callbacks arrive only while resumed;
        // getView must be non-null in both.
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        View content = getView();
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void showFragment() {
        if (isHidden()) {
            getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
        }
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}

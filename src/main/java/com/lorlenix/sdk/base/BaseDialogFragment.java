/*
 * Base dialog fragment that makes its dialog window immersive. On start it adds translucent and
 * full-screen window flags, after the activity is created it hides system UI on the dialog's decor
 * view, and on destroy it hides the virtual keys on the host window again. Subclasses inflate
 * through getRootView, which stores the view that obtainView later searches, so getRootView must
 * run first. show adds the fragment with a commit that tolerates state loss.
 */
package com.lorlenix.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorlenix.obf.DisplayCutoutUtils;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.L;
import androidx.annotation.RequiresApi;

public class BaseDialogFragment extends DialogFragment {
    Context mContext;

    View rootView;

    boolean mDismissed;
    boolean mShownByMe;


    /*
     * 设置 Android P 以上，刘海屏全屏
     * */
    public static void setDialogAndroidP(Dialog dialog) {
        // Below Android P the method does nothing, not even logging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // P上，刘海屏展示
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // SHORT_EDGES lets the window extend into the cutout on the short screen edges;
                // the changed attributes only take effect once written back on the next line.
                DisplayCutoutUtils.setCutoutMode(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                dialog.getWindow().setAttributes(layoutParams);
            } else {
                L.e("dialog全屏设置失败,dialog或window为空");
            }
        }
    }

    public View getRootView(ViewGroup container, int resource) {
        mContext = getActivity();

        // attachToRoot is false, so the container only supplies layout params and the caller
        // returns the view as the fragment content.
        rootView = LayoutInflater.from(mContext).inflate(resource, container, false);

        return rootView;
    }


    public <T extends View> T obtainView(int id) {

        // Returns null until getRootView has run, and also when the id is not in the inflated
        // layout; T is an unchecked cast, so a wrong type fails at the caller's assignment.
        if (rootView == null) {
            return null;
        }

        T view = rootView.findViewById(id);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment shown as a dialog has a dialog window to adjust; in that case getDialog
        // is expected to be non-null here.
        if (this.getShowsDialog()) {
            DeviceUtils.hideWhenSystemUiVisible(getDialog().getWindow().getDecorView());
            DeviceUtils.hideBottomUIMenu(getDialog().getWindow().getDecorView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Window window = null;
        // Falls back to WyMiddle.mainActivity when the fragment is already detached, so the host
        // window still gets its virtual keys hidden; if both are null nothing is done.
        if (getActivity() != null) {
            window = getActivity().getWindow();
        } else if (WyMiddle.mainActivity != null) {
            window = WyMiddle.mainActivity.getWindow();
        }
        if (window != null) {
            DeviceUtils.setHideVirtualKey(window);
        }
    }


    // 5.0以上设置状态栏、导航栏及全屏的窗口标志
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Applied on every start, so the flags are set again each time the dialog becomes
            // visible.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        // commitAllowingStateLoss avoids the IllegalStateException a normal commit throws after
        // the host state was saved; with a null manager or transaction the dialog is not shown and
        // only a log line is written.
        if (manager != null) {
            FragmentTransaction ft = manager.beginTransaction();
            if (ft != null) {
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } else {
                L.de("BaseDialogFragment show: ft is null");
            }
        } else {
            L.de("BaseDialogFragment show: manager is null");
        }
    }
}
